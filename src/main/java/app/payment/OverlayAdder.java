/*
 * Runnable that adds a view to the activity's window manager as a full-screen, match-parent
 * overlay with a transparent pixel format. When translucent is true it uses the platform's
 * translucent window animation. It does nothing when the view or the activity is null, and any
 * exception from addView is caught and dropped.
 */
package app.payment;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class OverlayAdder implements Runnable {
    public final View view;
    public final Activity activity;
    public final boolean translucent;

    public OverlayAdder(UiManager manager, View view, Activity activity, boolean translucent) {
        this.view = view;
        this.activity = activity;
        this.translucent = translucent;
    }

    @Override
    public void run() {
        if (view != null && activity != null) {
            try {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The TRANSPARENT format lets the content behind the overlay show wherever the
                // view draws nothing.
                params.format = PixelFormat.TRANSPARENT;
                params.flags = params.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
                if (translucent) {
                    params.windowAnimations = android.R.style.Animation_Translucent;
                }
                activity.getWindowManager().addView(view, params);
            } catch (Exception e) {

            }
        }
    }
}
