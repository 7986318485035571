/*
 * Chrome client for the web payment page. It lets the page open popup windows and receives
 * messages the page sends through JavaScript prompt() calls. A "zfOrderNo" message stores the
 * payment order number on the KfWebView. "backGame" and "close" both run KfWebView.close. "zfDone"
 * and any other message do nothing.
 */
package app.login.ui;

import android.content.Context;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.net.SdkUtils;

public class KfWebChromeClient extends WebChromeClient {
    public final KfWebView kfWebView;
    public final Context context;

    public KfWebChromeClient(KfWebView kfWebView, Context context) {
        this.kfWebView = kfWebView;
        this.context = context;
    }

    /**
     * Builds a fresh WebView for the popup, wired to KfPopupWebViewClient, and passes it back
     * through the WebViewTransport in resultMsg. Returning true tells WebView that the window was
     * created.
     */
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView appWebView = new WebView(this.context);
        appWebView.setWebViewClient(new KfPopupWebViewClient(this));
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(appWebView);
        resultMsg.sendToTarget();
        return true;
    }

    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        // The prompt text is the message name and defaultValue is its payload. For example,
        // prompt("zfOrderNo", "123") stores "123" as the order number.
        switch (message) {
            case "zfDone":
                break;
            case "zfOrderNo":
                KfWebView.setPayOrderNo(kfWebView, defaultValue);
                SdkUtils.log("支付订单号:" + KfWebView.getPayOrderNo(kfWebView));
                break;
            case "backGame":
                SdkUtils.log("回到游戏");
                KfWebView.close(kfWebView);
                break;
            case "close":
                SdkUtils.log("关闭界面");
                KfWebView.close(kfWebView);
                break;
            default:
                break;
        }
        // Every prompt is confirmed with an empty string and reported as handled, so no native
        // prompt dialog ever appears.
        result.confirm("");
        return true;
    }
}
