/*
 * Static helpers used across the SDK for runtime permissions, mapping locale to language,
 * dispatching requests, building URLs, device strings, time conversion and gated logging.
 * sendRequest reads the current user's language from UserManager, so POST requests carry a locale
 * only once user info exists.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.user.UserManager;

import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.model.HZUserInfoModel;
import com.sytavel.sdk.utils.LogUtils;

import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class SdkUtils {
    /**
     * Below API 23 this returns true without checking anything. Otherwise it returns false as soon
     * as any permission is not granted, and true for an empty list.
     */
    public static boolean checkPermissions(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean requestPermissions(Activity activity, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Results arrive in the activity's onRequestPermissionsResult with request code 101;
            // below API 23 nothing is requested and false is returned.
            activity.requestPermissions(permissions, 101);
            return true;
        }
        return false;
    }

    /*
     * return zh_CN/en_US/zh_TW
     */
    public static String getSdkLanguage(Context context) {
        String local = getLocale(context);
        // For example, "zh-HK" gives "zh_TW", "zh-SG" gives "zh_CN", and "fr-FR" gives "en_US".
        if (TextUtils.equals(local, "zh-HK") || TextUtils.equals(local, "zh-TW") || TextUtils.equals(local, "zh-MO")) {
            return "zh_TW";
        } else if (local.startsWith("zh-")) {
            return "zh_CN";
        } else {
            return "en_US";
        }
    }

    public static void sendRequest(String address, String method,
                                   Map<String, Object> params,
                                   JsonCallback callback) {
        HZUserInfoModel info = UserManager.getInstance().getUserInfo();
        if (null != info && method.equals("POST")) {
            address = address + "?locale=" + info.lang;
        }
        // Each call starts a new thread. If user info is null, getUserInfo has already reported a
        // not-initialized failure before the request is sent.
        new Thread(new HttpRequestTask(params, address, method, callback)).start();
    }

    /**
     * Keys and values are appended as their toString forms, without URL encoding, in the map's
     * iteration order. A map {a=1, b=2} gives url?a=1&b=2, and an empty map returns url unchanged.
     */
    public static String buildUrl(String url, Map paramsMap) {
        StringBuilder sb = new StringBuilder(url);
        boolean isFirst = true;
        for (Object key : paramsMap.keySet()) {
            if (isFirst) {
                isFirst = false;
                sb.append("?");
            } else {
                sb.append("&");
            }

            sb.append(key);
            sb.append("=");
            sb.append(paramsMap.get(key));
        }
        return sb.toString();
    }

    public static String getDeviceModel() {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    }

    public static int toSeconds(Date date) {
        // Drops the last three digits of the millisecond count, giving whole seconds: 5123 ms
        // gives 5, and anything under 1000 ms gives 0.
        if (date == null) return 0;
        String millis = String.valueOf(date.getTime());
        int end = millis.length() - 3;
        if (end > 0) {
            return Integer.valueOf(millis.substring(0, end));
        }
        return 0;
    }

    public static String randomString(int length) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        // 36 characters, lowercase letters and digits, with one picked uniformly for each
        // position.
        String str = "zxcvbnmlkjhgfdsaqwertyuiop1234567890";
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(random.nextInt(str.length()));
            sb.append(ch);
        }
        return sb.toString();
    }

    public static String getLocale(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//高版本
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {//低版本
            locale = context.getResources().getConfiguration().locale;
        }
        // A Chinese locale for Taiwan gives "zh-TW"; a locale with no country gives a trailing
        // hyphen, as in "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static void log(String content) {
        if(SytavelSDK.getInstance().openLog) {
            LogUtils.i("HZLOG:" + content);
        }
    }
}
