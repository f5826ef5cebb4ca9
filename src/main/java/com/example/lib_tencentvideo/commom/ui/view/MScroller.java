package com.example.lib_tencentvideo.commom.ui.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller for VideoViewPager that can finish a scroll at once: while noDuration is set, every
 * scroll it is asked to run takes 0 ms, so a page jump shows the new video without a slide.
 */
public class MScroller extends Scroller {

    private boolean noDuration;

    public MScroller(Context context) {
        super(context);
    }

    public MScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setNoDuration(boolean noDuration) {
        this.noDuration = noDuration;
    }

    public boolean isNoDuration() {
        return noDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, noDuration ? 0 : duration);
    }
}
