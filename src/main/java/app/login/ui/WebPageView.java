/*
 * Shows a given URL under a given title in the SDK web layout. It uses the same JavaScript, popup
 * and private cache settings as the user center. WebPageClient keeps navigation in this WebView,
 * and WebPageChromeClient handles popups and the "close" prompt. Both that prompt and the close
 * button end in detachAndDestroy.
 */
package app.login.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavel.sdk.R;

import app.sdk.base.SdkFrameView;

public class WebPageView extends SdkFrameView {
    public String url;
    public String title;
    public ImageView closeButton;
    public TextView titleView;
    public WebView webView;

    public WebPageView(Context context, String title, String url) {
        super(context);
        this.url = url;
        this.title = title;
        //加载内容布局
        LayoutInflater.from(context).inflate(R.layout.handzonesdk_webview, this, true);
        closeButton = findViewById(R.id.btn_close);
        titleView = findViewById(R.id.text_name);
        webView = findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        // These two settings route page popups to WebPageChromeClient.onCreateWindow, whose
        // PopupClient loads them here.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Same folder as UserCenterView, so both views use one store for web data.
        final String databaseDir = this.context.getFilesDir().getAbsolutePath() + "/hzsdkwebcache";
        webSettings.setDatabasePath(databaseDir);
        webSettings.setAppCachePath(databaseDir);
        webSettings.setAppCacheEnabled(true);
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebPageChromeClient(this, context));

        titleView.setText(this.title);
        // Loading starts after both clients are attached, so the first page already goes through
        // them.
        webView.loadUrl(this.url);
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    public static WebView getWebView(WebPageView webPageView) {
        return webPageView.webView;
    }

    public static void detachAndDestroy(WebPageView webPageView) {
        ViewParent parent = webPageView.getParent();
        // The WebView is destroyed only while the view sits in a ViewGroup; a second call, after
        // removal, does nothing.
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webPageView);
            webPageView.webView.removeAllViews();
            webPageView.webView.destroy();
        }
    }
}
