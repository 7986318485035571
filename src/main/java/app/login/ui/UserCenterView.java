/*
 * Hosts the user-center web page and the native side of its commands. The constructor configures
 * the WebView, attaches UserCenterWebViewClient and UserCenterChromeClient, and loads a URL built
 * from the current user, token, login modes and the role data in extraData. The chrome client
 * writes pendingScript and the file callbacks through the static helpers. sendEvent takes
 * lifecycle, binding, review, file-chooser and permission events and answers the page through
 * callJs. The rating task ties these together: runPendingScript sets giftRatePending, and the next
 * onResume after onUserLeaveHint reports the time away.
 */
package app.login.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.R;
import com.sytavel.sdk.model.HZUserInfoModel;
import com.sytavel.sdk.utils.LogUtils;
import com.sytavel.sdk.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.Map;

import app.sdk.base.SdkFrameView;
import app.net.PrefsHelper;
import app.net.SdkUtils;
import app.payment.ReviewHelper;
import app.payment.UiManager;
import app.user.UserManager;

public class UserCenterView extends SdkFrameView {
    public ImageView closeButton;
    public TextView titleView;
    public WebView webView;
    /**
     * Set by onUserLeaveHint; cleared only by an onResume that handles a pending rating check.
     */
    public Boolean hasLeft = false;
    /**
     * Script from the page for the rating task. runPendingScript runs it, either at once for
     * giftTaskRate or on the gotoGooglePlayStore event.
     */
    public String pendingScript;
    /**
     * Pending web file-chooser answers. Each is answered once and then nulled, so
     * cancelFileChooser cannot answer the same request twice.
     */
    public ValueCallback<Uri> fileCallback;
    public ValueCallback<Uri[]> fileCallbacks;
    /**
     * True from runPendingScript until the next onResume after a leave consumes it.
     */
    public Boolean giftRatePending = false;

    public UserCenterView(Context context, final Map<String, Object> extraData) {
        super(context, extraData);
        LayoutInflater.from(context).inflate(R.layout.handzonesdk_webview, this, true);
        closeButton = findViewById(R.id.btn_close);
        titleView = findViewById(R.id.text_name);
        webView = findViewById(R.id.webView);

        titleView.setText(context.getString(R.string.user_center));

        closeButton.setOnClickListener(new UserCenterCloseListener(this));

        WebSettings webSettings = webView.getSettings();
        // These two settings route page popups to UserCenterChromeClient.onCreateWindow, which
        // redirects them into this WebView.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // The web database and app cache share one folder in the app's private files directory,
        // the same path that WebPageView uses.
        final String databaseDir = this.context.getFilesDir().getAbsolutePath() + "/hzsdkwebcache";
        webSettings.setDatabasePath(databaseDir);
        webSettings.setAppCachePath(databaseDir);
        webSettings.setAppCacheEnabled(true);

        webView.setWebViewClient(new UserCenterWebViewClient(this));
        webView.setWebChromeClient(new UserCenterChromeClient(this, context));

        // Clears ReviewHelper's rated flag each time a user center is built.
        ReviewHelper.getInstance().rated = false;

        try {
            HZUserInfoModel userInfoModel = UserManager.getInstance().getUserInfo();
            String token = UserManager.getInstance().token;
            // rolename, server, roleId, roleLevel and vip must all be in extraData. server,
            // rolename, gameName, the user name and the token must be non-null for URLEncoder.
            // Otherwise the exception is caught below and printed, and no page loads.
            String rolename = extraData.get("rolename").toString();
            String server = extraData.get("server").toString();
            String roleId = extraData.get("roleId").toString();
            String roleLevel = extraData.get("roleLevel").toString();
            String vip = extraData.get("vip").toString();
            String userId = userInfoModel.userId;
            StringBuilder loginModes = new StringBuilder();
            // Mode ids are joined with commas and the trailing comma is removed: modes 1 and 3
            // give "1,3," and then "1,3"; no modes give an empty value.
            for (int id : UserManager.getInstance().getLoginModes()) {
                loginModes.append(id).append(",");
            }
            if (loginModes.length() > 0) {
                loginModes.deleteCharAt(loginModes.length() - 1);
            }
            //获取用户中心。
            String url = "https://www.gameportal.example/portal/usercenter/index.html?" +
                    "gameId=" + userInfoModel.gameId +
                    "&gameName=" + URLEncoder.encode(userInfoModel.gameName, "UTF-8") +
                    "&userName=" + URLEncoder.encode(userInfoModel.loginUserName, "UTF-8") +
                    "&server=" + URLEncoder.encode(server, "UTF-8") +
                    "&roleId=" + roleId +
                    "&rolename=" + URLEncoder.encode(rolename, "UTF-8") +
                    "&vip=" + vip +
                    "&token=" + URLEncoder.encode(token, "UTF-8") +
                    "&roleLevel=" + roleLevel +
                    "&userId=" + userId +
                    "&channel=" + "1" +
                    "&loginModes=" + loginModes +
                    "&lang=" + SytavelSDK.getInstance().getAppLanguage() +
                    "&theme=" + SytavelSDK.getInstance().getAppTheme();
            // 日志中隐藏token
            LogUtils.i("UserCenter:" + url.replaceAll("token=[^&]*", "token=***"));
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops empty or null scripts. Otherwise it posts an OpenUrlRunnable built from this view, the
     * script and the activity through runOnUiThread. That call runs it at once on the UI thread or
     * queues it from another thread. The context must be an Activity.
     */
    public final void runScriptOnUi(final String script) {
        if (TextUtils.isEmpty(script)) {
            return;
        }
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new OpenUrlRunnable(this, script, activity));
    }

    @Override
    public void sendEvent(String eventName, Map<String, Object> eventData) {
        switch (eventName) {
            case "onUserLeaveHint":
                // Every leave hint overwrites leaveTime, so the check measures from the most
                // recent leave.
                if (!hasLeft) {
                    hasLeft = true;
                }
                PrefsHelper.instance.putLong("leaveTime", System.currentTimeMillis());
                break;
            case "onResume":
                // Acts only when a leave was seen and a rating script ran. For example, leaving at
                // 1000 ms and resuming at 6000 ms calls giftRateTaskCheck('5000'). Without
                // giftRatePending, both hasLeft and leaveTime stay as they are.
                if (hasLeft) {
                    long lastTimestamp = PrefsHelper.instance.getLong("leaveTime", 0L);
                    long curTimestamp = System.currentTimeMillis();
                    LogUtils.i("leaveTime  == " + PrefsHelper.instance.getLong("leaveTime", 0L));
                    LogUtils.i("resumeTime  == " + curTimestamp);
                    if (giftRatePending) {
                        giftRatePending = false;
                        hasLeft = false;
                        callJs("giftRateTaskCheck", (curTimestamp - lastTimestamp));
                    }
                }
                break;
            case "onShareSuccess":
                //一键分享任务,分享完成后调用该方法
                callJs("finishTask");
                break;
            case "onBindFaceBookCompleted":
                // Both binding completions ask the page to reload its data through refresh().
                callJs("refresh");
                break;
            case "onBindGoogleCompleted":
                callJs("refresh");
                break;
            case "onRateViewSuccess":
                //评论调用
                callJs("callShowGiftCode");
                break;
            case "onRateViewGet":
                //评论reward调用
                callJs("giftRateTaskReViewShowGet");
                break;
            case "gotoGooglePlayStore":
                // Runs the stored rating script and sets giftRatePending, so the onResume after
                // the following leave hint reports the time away.
                runPendingScript();
                break;
            case "onChooseFileResult":
                // resultCode must be present as an Integer, or the unboxing throws; a null data
                // Intent yields a null answer.
                int resultCode = (int) eventData.get("resultCode");
                Intent data = (Intent) eventData.get("data");
                // Answer for the single-Uri callback: the data Uri, but only when the result is OK
                // and data is present.
                Uri results = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                if (fileCallbacks != null) {
                    Uri[] result = null;
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();

                        // Several picks arrive as ClipData, one Uri per item.
                        if (clipData != null) {
                            result = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                result[i] = item.getUri();
                            }
                        }

                        // A non-null data string replaces the ClipData list with that one Uri. On
                        // cancel or missing data, result stays null, which tells WebView that
                        // nothing was chosen.
                        if (dataString != null)
                            result = new Uri[]{Uri.parse(dataString)};
                    }
                    fileCallbacks.onReceiveValue(result);
                    // Nulled after delivery so that cancelFileChooser cannot answer this request
                    // again.
                    fileCallbacks = null;
                } else if (fileCallback != null) {
                    fileCallback.onReceiveValue(results);
                    fileCallback = null;
                }
                break;
            case "onChooseFileCancel":
                cancelFileChooser();
                break;
            case "onRequestPermissionsResult":
                String[] permissions = (String[]) eventData.get("permissions");
                int[] grantResults = (int[]) eventData.get("grantResults");
                // Only the first grant result counts. When it is granted, the chooser opens only
                // if WRITE_EXTERNAL_STORAGE is among the permissions. A denial or an empty result
                // shows a toast and answers the pending callback with null.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (String permission : permissions) {
                        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            openImageChooser();
                            break;
                        }
                    }
                } else {
                    ToastUtils.showToast((Activity) context, context.getString(R.string.photo_fail_tips));
                    cancelFileChooser();
                }
                break;
        }
    }

    public final void callJs(String method, Object... args) {
        // Builds a javascript: URL with each argument's toString in single quotes, separated by
        // commas. callJs("giftRateTaskCheck", 5000L) loads javascript:giftRateTaskCheck('5000'),
        // and callJs("refresh") loads javascript:refresh(). A null argument throws.
        StringBuilder script = new StringBuilder();
        script.append("javascript:");
        script.append(method);
        script.append("(");
        for (int i = 0; i < args.length; i++) {
            script.append("'");
            script.append(args[i].toString());
            script.append("'");
            if (i < (args.length - 1)) {
                script.append(",");
            }
        }
        script.append(")");
        webView.loadUrl(script.toString());
    }

    public static String setPendingScript(UserCenterView userCenterView, String script) {
        // Only stores the script and returns it; nothing runs until runPendingScript.
        userCenterView.pendingScript = script;
        return script;
    }

    public static void runScript(UserCenterView userCenterView, String script) {
        userCenterView.runScriptOnUi(script);
    }

    public static void closeView(UserCenterView userCenterView) {
        // The WebView is emptied and destroyed before UiManager closes the view, so it must not be
        // used afterwards.
        userCenterView.webView.removeAllViews();
        userCenterView.webView.destroy();
        UiManager.getInstance().closeView((Activity) userCenterView.context);
    }

    public final void runPendingScript() {
        // The flag is set even when pendingScript is empty and runScriptOnUi does nothing.
        giftRatePending = true;
        runScriptOnUi(pendingScript);
    }

    public static void triggerPendingScript(UserCenterView userCenterView) {
        userCenterView.runPendingScript();
    }

    public static WebView getWebView(UserCenterView userCenterView) {
        return userCenterView.webView;
    }

    //将选择的文件设置给web
    public static ValueCallback setCallbacksForUris(UserCenterView userCenterView, ValueCallback callbacks) {
        // Only the multi-Uri slot is filled here, so the answer comes from the ClipData or
        // data-string branch of onChooseFileResult.
        userCenterView.fileCallbacks = callbacks;
        return callbacks;
    }

    public final void openImageChooser() {
        Activity activity = (Activity) context;
        // Limits the picker to openable image content. The stored callback is answered later in
        // sendEvent, by onChooseFileResult or onChooseFileCancel.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 10000);
    }

    public final void cancelFileChooser() {
        // At most one callback is cancelled per call, the single-Uri one first; null tells WebView
        // that no file was chosen.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        } else if (fileCallbacks != null) {
            fileCallbacks.onReceiveValue(null);
            fileCallbacks = null;
        }
    }

    public static void requestStoragePermission(UserCenterView userCenterView) {
        String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        Activity activity = (Activity) userCenterView.context;
        // Without the permission, opening the chooser waits for sendEvent's
        // onRequestPermissionsResult case, which either opens it or cancels.
        if (!SdkUtils.checkPermissions(activity, storagePermission)) {
            //如果没有权限
            SdkUtils.requestPermissions(activity, storagePermission);
        } else {
            //如果有权限
            userCenterView.openImageChooser();
        }
    }
}
