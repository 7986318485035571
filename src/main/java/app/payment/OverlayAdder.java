package app.payment;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Adds a full-screen overlay to the activity's window.
 */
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
        // A null view or activity does nothing. Add failures, such as a view that is already
        // attached, are swallowed.
        if (view != null && activity != null) {
            try {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // -1 is MATCH_PARENT. -2 is PixelFormat.TRANSPARENT. 1024 is FLAG_FULLSCREEN.
                params.height = -1;
                params.width = -1;
                params.format = -2;
                params.flags = params.flags | 1024;
                if (translucent) {
                    params.windowAnimations = android.R.style.Animation_Translucent;
                }
                activity.getWindowManager().addView(view, params);
            } catch (Exception e) {

            }
        }
    }
}
