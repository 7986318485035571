/*
 * Runnable that closes the manager's current view. It calls refresh, passes the view to
 * removeView, then clears currentView. With no current view it does nothing.
 */
package app.payment;

import android.app.Activity;

public class ViewCloser implements Runnable {
    public final Activity activity;
    public final UiManager manager;

    public ViewCloser(UiManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (manager.currentView != null) {
            manager.currentView.refresh();
            manager.removeView(activity, manager.currentView);
            manager.currentView = null;
        }
    }
}
