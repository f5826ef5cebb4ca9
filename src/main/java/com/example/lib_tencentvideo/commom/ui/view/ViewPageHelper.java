package com.example.lib_tencentvideo.commom.ui.view;

import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * Puts an MScroller into a ViewPager in place of its own scroller, so the pager's scroll duration
 * can be switched off for jumps made in code.
 */
public class ViewPageHelper {

    /** ViewPager's own interpolator, copied so flings keep their usual feel. */
    private static final Interpolator PAGER_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private final ViewPager viewPager;
    private final MScroller scroller;

    public ViewPageHelper(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.scroller = new MScroller(viewPager.getContext(), PAGER_INTERPOLATOR);
        install();
    }

    public MScroller getScroller() {
        return scroller;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private void install() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // the pager keeps its own scroller; page changes then slide as usual
        }
    }
}
