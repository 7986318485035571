/*
 * Close-button handler for WebPageView: a click detaches the page from its parent and destroys its
 * WebView.
 */
package app.login.ui;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final WebPageView webPageView;

    public CloseClickListener(WebPageView webPageView) {
        this.webPageView = webPageView;
    }

    @Override
    public void onClick(View view) {
        WebPageView.detachAndDestroy(webPageView);
    }
}
