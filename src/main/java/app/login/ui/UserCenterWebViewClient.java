/*
 * Keeps link taps inside the user center's WebView: each url is loaded in the same view, and
 * returning true stops the system from handling it.
 */
package app.login.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class UserCenterWebViewClient extends WebViewClient {
    public UserCenterWebViewClient(UserCenterView userCenterView) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
