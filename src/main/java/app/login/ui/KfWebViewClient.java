/*
 * WebView client for the payment page. http and https links load inside the WebView. Any other
 * scheme is handed to the system as an ACTION_VIEW intent, and a toast appears if no app can open
 * it.
 */
package app.login.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sytavel.sdk.R;
import com.sytavel.sdk.utils.ToastUtils;

public class KfWebViewClient extends WebViewClient {
    public final Context context;

    public KfWebViewClient(KfWebView kfWebView, Context context) {
        this.context = context;
    }

    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (!url.startsWith("http") && !url.startsWith("https")) {
            try {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // startActivity throws when no activity can handle the URI. The catch turns that
                // into the pay_client_tips toast, and the link is still marked as handled.
                this.context.startActivity(i);
            } catch (Exception e) {
                ToastUtils.showToast(context, context.getString(R.string.pay_client_tips));
            }

            return true;
        } else {
            return false;
        }
    }
}
