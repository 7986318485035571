/*
 * Loads each navigation in the requesting WebView itself and returns true; the constructor's
 * argument is unused.
 */
package app.login.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebPageClient extends WebViewClient {

    public WebPageClient(WebPageView webPageView) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
