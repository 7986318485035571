/*
 * Close button of the web payment page: runs KfWebView.close, which may query the order before
 * removing the view.
 */
package app.login.ui;

import android.view.View;

public class KfWebCloseListener implements View.OnClickListener {
    public final KfWebView kfWebView;

    public KfWebCloseListener(KfWebView kfWebView) {
        this.kfWebView = kfWebView;
    }

    public void onClick(View view) {
        KfWebView.close(this.kfWebView);
    }
}
