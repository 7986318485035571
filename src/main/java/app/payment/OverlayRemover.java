/*
 * Runnable that removes a view from the activity's window manager. It skips the call when the view
 * or the window manager is null. Exceptions, such as removing a view that was never added, are
 * caught.
 */
package app.payment;

import android.app.Activity;
import android.view.View;

public class OverlayRemover implements Runnable {
    public final View view;
    public final Activity activity;

    public OverlayRemover(UiManager manager, View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (!(this.view == null || this.activity.getWindowManager() == null)) {
                this.activity.getWindowManager().removeView(this.view);
            }
        } catch (Exception e) {

        }
    }
}
