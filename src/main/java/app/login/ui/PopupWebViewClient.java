/*
 * Serves popup windows created by UserCenterChromeClient. Any navigation a popup attempts is
 * loaded in the UserCenterView's main WebView instead, and returning true stops the popup from
 * loading it.
 */
package app.login.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PopupWebViewClient extends WebViewClient {
    public final UserCenterChromeClient chromeClient;

    public PopupWebViewClient(UserCenterChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        UserCenterView.getWebView(chromeClient.userCenterView).loadUrl(url);
        return true;
    }
}
