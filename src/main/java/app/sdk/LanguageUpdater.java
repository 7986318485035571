/*
 * Runnable that switches the SDK language. It stores the code on the shared user info and in
 * preferences under "sytavel_sdk_local". It then applies userInfo.getLocale() to the activity's
 * resource configuration. Without user info it reports a not-login SDK error and changes nothing;
 * other exceptions are caught and dropped.
 */
package app.sdk;

import app.net.PrefsHelper;
import app.user.UserManager;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.SytavelSdkDefines;
import com.sytavel.sdk.model.HZUserInfoModel;
import com.sytavel.sdk.utils.LogUtils;

public class LanguageUpdater implements Runnable {
    public final String language;
    public final Activity activity;

    public LanguageUpdater(SytavelSDK sdk, String language, Activity activity) {
        this.language = language;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            HZUserInfoModel userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo == null) {
                SdkCallbackDispatcher.getInstance().onSdkFail(SytavelSdkDefines.SYTAVEL_SDK_ERROR_NOT_LOGIN, "请先初始化后接入");
                return;
            }
            userInfo.lang = language;
            PrefsHelper.instance.putString("sytavel_sdk_local", language);
            // The throwaway WebView is created and destroyed before the configuration update, so
            // any WebView setup runs before the new locale is applied rather than after it.
            new WebView(activity).destroy();
            Resources resources = activity.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(userInfo.getLocale());
            LogUtils.i("setLocale: " + configuration.locale.toString());
            // updateConfiguration changes these Resources only. Views that are already inflated
            // keep their text until they are rebuilt.
            resources.updateConfiguration(configuration, displayMetrics);
        } catch (Exception e) {
        }
    }
}
