/*
 * Serves popup windows created by WebPageChromeClient. Any navigation a popup attempts is loaded
 * in the parent WebPageView's WebView instead, and returning true stops the popup from loading it.
 */
package app.login.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PopupClient extends WebViewClient {
    public final WebPageChromeClient chromeClient;

    public PopupClient(WebPageChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebPageView.getWebView(chromeClient.webPageView).loadUrl(url);
        return true;
    }
}
