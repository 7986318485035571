package app.login.ui.floating;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.sytavel.sdk.R;

/**
 * The float ball: a small round view on the activity's window at its right edge, with the word
 * "User center" on it. A tap asks the listener to open the user center.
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
        oval.setColor(0xCC1565C0);
        setBackground(oval);
        setOnClickListener(this);
    }

    /**
     * Draws the user center string in white, a line for each word, as large as fits the ball.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        String[] lines = getResources().getString(R.string.user_center).split(" ");
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 4f);
        float widest = 0;
        for (String line : lines) {
            widest = Math.max(widest, paint.measureText(line));
        }
        paint.setTextSize(Math.min(getHeight() / 4f, paint.getTextSize() * getWidth() * 0.7f / widest));
        float y = (getHeight() - paint.getFontSpacing() * lines.length) / 2 - paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, getWidth() / 2f, y, paint);
            y += paint.getFontSpacing();
        }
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
