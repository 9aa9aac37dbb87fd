/*
 * A FrameLayout that takes every touch event away from its children: onInterceptTouchEvent always
 * returns true, so its children receive no touches. Each event that reaches the interception step
 * is first passed to the optional TouchEvent callback set with setOnTouchListenerNew; with no
 * callback set, the event is simply intercepted.
 */
package com.evvinor.brave.clipzzap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MyViewGroup extends FrameLayout {

    Context mContext;
    TouchEvent listener;

    public MyViewGroup(Context context) {
        super(context);
        mContext = context;
    }

    public MyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MyViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (listener != null) {
            listener.onTouch(ev);
        }
        return true;
    }

    public void setOnTouchListenerNew(TouchEvent listenr) {
        listener = listenr;
    }

    public interface TouchEvent {
        public void onTouch(MotionEvent ev);
    }
}
