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
    /** The user center string, a line for each word, and the white paint fitted to the ball once. */
    public final String[] lines;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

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
        lines = activity.getString(R.string.user_center).split(" ");
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(this.size / 4f);
        float widest = 0;
        for (String line : lines) {
            widest = Math.max(widest, textPaint.measureText(line));
        }
        textPaint.setTextSize(Math.min(this.size / 4f, textPaint.getTextSize() * this.size * 0.7f / widest));
    }

    /**
     * Draws the user center string in white, a line for each word, centred in the ball.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float y = (size - textPaint.getFontSpacing() * lines.length) / 2 - textPaint.ascent();
        for (String line : lines) {
            canvas.drawText(line, size / 2f, y, textPaint);
            y += textPaint.getFontSpacing();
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
