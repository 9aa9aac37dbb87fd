/*
 * Makes a SeekBar stand upright by swapping width and height wherever the superclass sees them,
 * and by rotating the canvas before the superclass draws. Touches are handled here rather than by
 * the superclass: a touch's height becomes a value, with the bottom as zero and the top as the
 * maximum. That value goes through setProgress, which refreshes the drawing each time. A
 * registered change listener is also kept here, so a drag can be bracketed by start and stop
 * calls.
 */
package com.evvinor.brave.clipzzap;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar turned upright: drawn rotated, its maximum at the top, and set by a touch's height.
 */
public class VerticalSeekBar extends SeekBar {
    /**
     * Kept next to the superclass's copy so onTouchEvent can send the start and stop calls itself.
     */
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The superclass measured itself as if lying flat, so swapping its result reports the
        // upright size to the parent.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        // After a turn of -90 degrees the drawing would fall above the view; shifting by the
        // height brings it back inside the view's bounds.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Passes the current size back through onSizeChanged, which swaps it again for the
        // superclass, so the superclass redoes its layout for the new value.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        listener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The height is the divisor below, so nothing is set while the view has no height.
        if (!isEnabled() || getHeight() == 0) {
            return false;
        }
        // the listener is told of the drag, so that a volume change made by it isn't taken for one
        // made elsewhere
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onStartTrackingTouch(this);
        }
        // Height 200, maximum 100, touch at y 50: that is 150 from the bottom, so progress is
        // round(100*150/200) = 75. A y outside 0..200 is clamped first, so a drag past either end
        // gives 100 or 0.
        float fromBottom = getHeight() - Math.max(0, Math.min(event.getY(), getHeight()));
        setProgress(Math.round(getMax() * fromBottom / getHeight()));
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onStopTrackingTouch(this);
        }
        return true;
    }
}
