/*
 * Chrome client for the generic WebPageView. Popups get a child WebView whose PopupClient loads
 * their navigations in the page's own WebView. JavaScript prompt() acts as a command channel.
 */
package app.login.ui;

import android.content.Context;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebPageChromeClient extends WebChromeClient {
    public final Context context;
    public final WebPageView webPageView;

    public WebPageChromeClient(WebPageView view, Context context) {
        this.webPageView = view;
        this.context = context;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        final WebView child = new WebView(context);
        child.setWebViewClient(new PopupClient(this));
        WebView.WebViewTransport trans = (WebView.WebViewTransport) resultMsg.obj;
        trans.setWebView(child);
        resultMsg.sendToTarget();
        return true;
    }

    /*
     *  JavaScript的调用
     *  当前只支持了 close函数
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Every prompt, from any page, gets an empty answer. "close" detaches and destroys the
        // view, which does nothing when the view has no parent.
        switch (message) {
            case "close":
                WebPageView.detachAndDestroy(webPageView);
                break;
            default:
                break;
        }
        result.confirm("");
        return true;
    }


}
