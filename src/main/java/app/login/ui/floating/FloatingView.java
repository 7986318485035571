package app.login.ui.floating;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * The float ball: a small round view on the activity's window at its right edge. A tap asks the
 * listener to open the user center.
 */
public class FloatingView extends View implements View.OnClickListener {
    public final Activity activity;
    public final int size;
    public final int rightPadding;
    public final FloatingViewListener listener;
    public boolean attached;

    /**
     * size and rightPadding are in pixels; a size of 0 means the default of 48dp.
     */
    public FloatingView(Activity activity, int size, int rightPadding, FloatingViewListener listener) {
        super(activity);
        this.activity = activity;
        this.size = size > 0 ? size : (int) (48 * activity.getResources().getDisplayMetrics().density);
        this.rightPadding = rightPadding;
        this.listener = listener;
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(0xCC2196F3);
        setBackground(oval);
        setOnClickListener(this);
    }

    public void attach() {
        if (attached) {
            return;
        }
        // Not focusable, so the game keeps the keyboard and touches outside the ball.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.x = rightPadding;
        activity.getWindowManager().addView(this, params);
        attached = true;
    }

    /**
     * Takes the ball off the window; does nothing when it is not on it.
     */
    public void reset() {
        if (attached) {
            attached = false;
            activity.getWindowManager().removeView(this);
        }
    }

    @Override
    public void onClick(View view) {
        listener.onUserCenterOpen();
    }

    public interface FloatingViewListener {
        void onUserCenterOpen();
    }
}
