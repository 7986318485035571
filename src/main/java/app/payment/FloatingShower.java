package app.payment;

import app.login.ui.floating.FloatingView;

import android.app.Activity;

/**
 * Shows the floating view at x, y.
 */
public class FloatingShower implements Runnable {
    public final UiManager manager;
    public final Activity activity;
    public final int x;
    public final int y;

    public FloatingShower(UiManager manager, Activity activity, int x, int y) {
        this.manager = manager;
        this.activity = activity;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        // The previous floating view is reset before it is replaced.
        if (manager.loadingView != null) {
            manager.loadingView.reset();
        }
        manager.loadingView = new FloatingView(activity, x, y, new UserCenterOpenListener(this));
        // Reset once before attaching.
        manager.loadingView.reset();
        manager.loadingView.attach();
    }
}
