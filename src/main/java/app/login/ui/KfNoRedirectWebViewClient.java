package app.login.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class KfNoRedirectWebViewClient extends WebViewClient {
    public KfNoRedirectWebViewClient(UserCenterView userCenterView) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
