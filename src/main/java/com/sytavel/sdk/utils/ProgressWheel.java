/*
 * Draws a white quarter-circle arc and, once startSpinning is called, redraws itself without end,
 * moving the arc a little on every frame. onDraw both paints the arc and drives the animation,
 * because it invalidates the view again while the spinning flag is set. Only that flag passes
 * through instance-state saving, carried by the nested SavedState parcel; the angle does not.
 */
package com.sytavel.sdk.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import app.net.ProgressWheelCreator;

/**
 * The spinning wheel of the loading overlay: an arc that turns while spinning.
 */
public class ProgressWheel extends View {
    /**
     * The stroke style, width and colour are set once in the constructor; onDraw reads the stroke
     * width back as its inset.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every onDraw call and refilled from the current size, so drawing a frame creates
     * no new rectangle.
     */
    public final RectF bounds = new RectF();
    public float angle;
    public boolean spinning;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The width is 4 dp turned into pixels; at a density of 2.0 the stroke is 8 px wide.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    /**
     * Only sets the flag and asks for a draw; from then on each onDraw call schedules the next
     * one.
     */
    public void startSpinning() {
        spinning = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the arc's path, so insetting by the full width keeps the drawn
        // line inside the view's edges.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Sweeps 90 degrees from the current angle, with useCenter false, so only the curved
        // stroke is drawn and no wedge.
        canvas.drawArc(bounds, angle, 90, false, paint);
        // The angle wraps below 360 as it advances; for example, 356 becomes (356 + 8) % 360 = 4.
        if (spinning) {
            // each frame turns the arc a little and asks for the next one
            angle = (angle + 8) % 360;
            invalidate();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The angle is not saved, so a restored wheel starts from the angle a new instance has,
        // which is 0.
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.spinning = spinning;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State that did not come from this class is handed to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // Only the flag is set here; nothing calls invalidate, so spinning starts again at the
        // view's next draw.
        spinning = saved.spinning;
    }

    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new ProgressWheelCreator();
        public boolean spinning;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            // This has to read exactly what writeToParcel writes, and in the same order: the
            // superclass data first, then 1 for spinning or 0 for not.
            spinning = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(spinning ? 1 : 0);
        }
    }
}
