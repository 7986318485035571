/*
 * Runnable that hands the manager's loading view to removeView and then clears the reference, so a
 * later LoadingShower inflates a fresh one. With no loading view, running it does nothing.
 */
package app.payment;

import android.app.Activity;

public class LoadingHider implements Runnable {
    public final Activity activity;
    public final UiManager manager;

    public LoadingHider(UiManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (manager.loadingView != null) {
            manager.removeView(this.activity, manager.loadingView);
            manager.loadingView = null;
        }
    }
}
