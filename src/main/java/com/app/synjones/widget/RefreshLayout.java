/*
 * Extends SwipeRefreshLayout so that it stops intercepting gestures that are mostly horizontal.
 * Those horizontal swipes pass to child views instead of starting a refresh.
 */
package com.app.synjones.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RefreshLayout extends SwipeRefreshLayout {
    public RefreshLayout(@NonNull Context context) {
        super(context);
    }

    public RefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Position of the last ACTION_DOWN; later moves are measured from this point, not from the
     * previous event.
     */
    float lastx = 0.0f;
    float lasty = 0.0f;

    /**
     * Set once a gesture has moved at least 100 px horizontally; it is reset only by the next down
     * event.
     */
    boolean ismovepic = false;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            lastx = event.getX();
            lasty = event.getY();
            ismovepic=false;
            return super.onInterceptTouchEvent(event);

        } else {

            action = MotionEventCompat.getActionMasked(event);
            int d_x = (int) Math.abs(event.getX() - lastx);
            int d_y = (int) Math.abs(event.getY() - lasty);
            // For example, dx 120 and dy 30 set the flag. A later move with dx 50 and dy 200 is
            // still refused at the check below.
            if (d_x > d_y) {
                if (d_x >= 100) {
                    ismovepic=true;
                }
                return false;
            } else {
                // This keeps a gesture that was once horizontal from later becoming a refresh.
                if(ismovepic) return false;

                return super.onInterceptTouchEvent(event);
            }
        }

    }
}
