/*
 * Runnable that replaces the manager's floating view. Any existing view is reset first. A new one
 * is then built from the stored size and right padding, with a listener that opens the user
 * center, and the new view is reset and attached.
 */
package app.payment;

import app.login.ui.floating.FloatingView;

import android.app.Activity;

/**
 * Shows the floating view with the given size and right padding.
 */
public class FloatingShower implements Runnable {
    public final UiManager manager;
    public final Activity activity;
    public final int size;
    public final int rightPadding;

    public FloatingShower(UiManager manager, Activity activity, int size, int rightPadding) {
        this.manager = manager;
        this.activity = activity;
        this.size = size;
        this.rightPadding = rightPadding;
    }

    @Override
    public void run() {
        if (manager.floatingView != null) {
            manager.floatingView.reset();
        }
        manager.floatingView = new FloatingView(activity, size, rightPadding, new UserCenterOpenListener(this));
        manager.floatingView.reset();
        manager.floatingView.attach();
    }
}
