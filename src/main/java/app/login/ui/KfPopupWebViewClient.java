/*
 * Client for WebViews opened as popups by the web payment page. It never lets the popup load
 * anything itself: every URL the popup tries to open is loaded in the owning KfWebView's main
 * WebView instead.
 */
package app.login.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class KfPopupWebViewClient extends WebViewClient {
    public final KfWebChromeClient chromeClient;

    public KfPopupWebViewClient(KfWebChromeClient kfWebChromeClient) {
        this.chromeClient = kfWebChromeClient;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        KfWebView.getWebView(chromeClient.kfWebView).loadUrl(url);
        // Returning true cancels the load in the popup WebView, so only the main WebView shows the
        // page.
        return true;
    }
}
