/*
 * Swaps ViewPager's private scroller, by reflection, for a Scroller that multiplies every scroll
 * duration by a factor. Both constructors do the swap. setScrollDurationFactor later changes the
 * factor on that one scroller instance.
 */
package com.evvinor.brave.clipzzap.model;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page-change animation can be slowed down by a factor.
 */
public class ViewPagerCustomDuration extends ViewPager {
    private ScrollerCustomDuration mScroller = null;

    public ViewPagerCustomDuration(Context context) {
        super(context);
        postInitViewPager();
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }

    /**
     * ViewPager keeps its Scroller private, so it is swapped for one that stretches the duration.
     */
    private void postInitViewPager() {
        try {
            // Names of ViewPager's internal fields; if either is missing, the catch leaves the
            // stock scroller in place and mScroller null.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            // Reuses ViewPager's own static interpolator, so only the timing changes, not the
            // easing curve.
            mScroller = new ScrollerCustomDuration(getContext(), (Interpolator) interpolator.get(null));
            scroller.set(this, mScroller);
        } catch (Exception e) {
        }
    }

    public void setScrollDurationFactor(double scrollFactor) {
        // Null when the swap failed; the factor is then ignored.
        if (mScroller != null) {
            mScroller.mScrollFactor = scrollFactor;
        }
    }

    static class ScrollerCustomDuration extends Scroller {
        /**
         * 1 leaves every duration as ViewPager asks.
         */
        double mScrollFactor = 1;

        ScrollerCustomDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // A factor of 2 turns a 600 ms scroll into 1200 ms; the int cast drops any fraction.
            super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
        }
    }
}
