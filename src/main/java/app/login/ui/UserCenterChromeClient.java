/*
 * Bridges the user-center page to native code. Page JavaScript calls prompt() with a command as
 * the message and its argument as the default value. onJsPrompt dispatches the command to
 * UserManager, SdkCallbackDispatcher, ReviewHelper, the binding managers or UserCenterView, and
 * answers with a string that prompt() returns. Popups are redirected into the main WebView, and
 * file-chooser requests are parked on UserCenterView while storage permission is checked.
 */
package app.login.ui;

import app.sdk.SdkCallbackDispatcher;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.sytavel.sdk.SytavelSDK;
import com.sytavel.sdk.model.HZShareInfo;
import com.sytavel.sdk.model.HZUserInfoModel;

import org.json.JSONObject;

import app.payment.FacebookManager;
import app.payment.GoogleSignInManager;
import app.payment.ReviewFailureHandler;
import app.payment.ReviewHelper;
import app.payment.ReviewInfoListener;
import app.user.UserManager;

public class UserCenterChromeClient extends WebChromeClient {
    public final Context context;
    public final UserCenterView userCenterView;

    public UserCenterChromeClient(UserCenterView userCenterView, Context context) {
        this.userCenterView = userCenterView;
        this.context = context;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The child WebView is never added to the layout; its PopupWebViewClient sends any
        // navigation into the main view. Sending resultMsg hands the child over, and returning
        // true reports that a window was supplied.
        final WebView child = new WebView(context);
        child.setWebViewClient(new PopupWebViewClient(this));
        WebView.WebViewTransport trans = (WebView.WebViewTransport) resultMsg.obj;
        trans.setWebView(child);
        resultMsg.sendToTarget();
        return true;
    }

    // JavaScript的调用
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // This is the answer the page's prompt() returns; commands that set nothing answer with an
        // empty string.
        String res = "";
        // Only https pages on the user-center host may issue commands; any other URL, or a null
        // one, gets an empty answer and no effect.
        if (!isUserCenterPage(url)) {
            result.confirm(res);
            return true;
        }
        switch (message) {
            case "changPassword":
                // An empty password is ignored; a non-empty one is saved for the logged-in user
                // name.
                if (!defaultValue.isEmpty()) {
                    HZUserInfoModel userInfoModel = UserManager.getInstance().getUserInfo();
                    UserManager.getInstance().updatePassword(userInfoModel.loginUserName, defaultValue);
                }
                break;

            case "close":
                UserCenterView.closeView(userCenterView);
                break;

            case "switchAccount":
                UserCenterView.closeView(userCenterView);
                if (SdkCallbackDispatcher.getInstance().callback != null) {
                    SdkCallbackDispatcher.getInstance().callback.onSwitchAccount();
                }
                break;

            case "getSdkVersion":
                res = "12";
                break;

            case "giftTaskRateView":
                // 请求应用内评论
                UserCenterView.setPendingScript(userCenterView, defaultValue);
                ReviewHelper reviewHelper = ReviewHelper.getInstance();
                Activity activity = (Activity) context;
                if (reviewHelper.reviewManager == null) {
                    reviewHelper.reviewManager = ReviewManagerFactory.create(activity);
                }
                Task<ReviewInfo> reviewInfoRequest = reviewHelper.reviewManager.requestReviewFlow();
                reviewInfoRequest.addOnCompleteListener(new ReviewInfoListener(reviewHelper, activity));
                reviewInfoRequest.addOnFailureListener(new ReviewFailureHandler(reviewHelper, activity));
                res = "success";
                break;
            case "giftTaskRate":
                // Runs the stored script at once. runPendingScript also sets giftRatePending, so
                // the next onResume after a leave reports the time away.
                UserCenterView.setPendingScript(userCenterView, defaultValue);
                UserCenterView.triggerPendingScript(userCenterView);
                break;
            case "goShareTask":
                try {
                    HZShareInfo hzShareInfo = new HZShareInfo();
                    // The argument must be a JSON object with the string fields name, icon, text
                    // and url; a parse error or a missing key answers "fail". With no callback
                    // set, nothing happens and the answer stays empty.
                    JSONObject jsonObject = new JSONObject(defaultValue);
                    hzShareInfo.name = jsonObject.getString("name");
                    hzShareInfo.icon = jsonObject.getString("icon");
                    hzShareInfo.text = jsonObject.getString("text");
                    hzShareInfo.url = jsonObject.getString("url");
                    if (SdkCallbackDispatcher.getInstance().callback != null) {
                        SdkCallbackDispatcher.getInstance().shareGameTriggered = true;
                        SdkCallbackDispatcher.getInstance().callback.onShareGame(hzShareInfo);
                    }
                } catch (Exception ignored) {
                    res = "fail";
                }
                break;
            case "openUrl":
                UserCenterView.runScript(userCenterView, defaultValue);
                break;
            case "bindfb":
                // The answer echoes the command. The page is refreshed later, when
                // UserCenterView.sendEvent receives onBindFaceBookCompleted.
                FacebookManager.getInstance().startBind();
                res = "bindfb";
                break;
            case "relieveBindfb":
                // 解绑fb
                UserManager.getInstance().clearFbAccount(UserManager.getInstance().getUserInfo().loginUserName);
                break;
            case "bindgoogle":
                // Follows the same pattern as bindfb; completion arrives as onBindGoogleCompleted.
                GoogleSignInManager.getInstance().startBind();
                res = "bindgoogle";
                break;
            case "relieveBindgoogle":
                // 解绑google
                UserManager.getInstance().clearGoogleAccount(UserManager.getInstance().getUserInfo().loginUserName);
                break;
            case "updateLang":
                // 语言换了通知界面
                if (!TextUtils.isEmpty(defaultValue)) {
                    // The language is applied to the SDK before the callback is told; an empty or
                    // null value changes nothing.
                    SytavelSDK.getInstance().setAppLanguage((Activity) context, defaultValue);
                    if (SdkCallbackDispatcher.getInstance().callback != null) {
                        SdkCallbackDispatcher.getInstance().callback.onUpdateLanguage(defaultValue);
                    }
                }
                break;
            case "updateTheme":
                // 切换主题
                if (!TextUtils.isEmpty(defaultValue)) {
                    SytavelSDK.getInstance().setAppTheme((Activity) context, defaultValue, true);
                }
                break;
            default:
                break;
        }
        // Returning true after confirm stops WebView from showing its own prompt dialog.
        result.confirm(res);
        return true;
    }

    /**
     * Scheme and host are compared case-insensitively, and the path and query are ignored. An http
     * URL on the user-center host is rejected, and so is an https URL on another host.
     */
    private static boolean isUserCenterPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme()) && "www.gameportal.example".equalsIgnoreCase(uri.getHost());
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbacks,
                                     FileChooserParams fileChooserParams) {
        // The callback is stored before the permission check, so either the chooser result or a
        // denial can answer it; returning true means WebView waits for that answer.
        UserCenterView.setCallbacksForUris(userCenterView, filePathCallbacks);
        UserCenterView.requestStoragePermission(userCenterView);
        return true;
    }
}
