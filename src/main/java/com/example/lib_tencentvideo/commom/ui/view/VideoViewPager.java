/*
 * Makes a horizontal pager also work as a vertical drag handle for a bound bottom list layout,
 * while every touch still reaches ViewPager's own paging. After bindView, vertical moves write the
 * list's bottom margin directly. ACTION_UP then snaps the list to 0 (shown) or -videoHeight
 * (hidden) through doAnim, and quick short touches are reported as taps. The touch handler,
 * doAnim, show, hide and isBottomShow all share the margin params object and isAniming. bindView
 * must run before show or hide, and until it does, touches only page.
 */
package com.example.lib_tencentvideo.commom.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.blankj.utilcode.util.SizeUtils;
import com.orhanobut.logger.Logger;

public class VideoViewPager extends ViewPager {



    private static final String TAG = "VideoViewPager";
    private int mTouchSlop;
    /**
     * Only ACTION_DOWN sets lastX and lastY, so move offsets are the total travel of the gesture,
     * not per-event deltas.
     */
    private int lastY;
    private int lastX;
    private ConstraintLayout mLayBottomVideoList;
    /**
     * The bound layout's own params object, changed in place and reapplied with setLayoutParams;
     * its bottomMargin is the show/hide state.
     */
    private ViewGroup.MarginLayoutParams mlp;
    /**
     * The last vertical offset from ACTION_MOVE, after the upward adjustment; ACTION_UP chooses
     * the snap target from it and then zeroes it.
     */
    private int newOffset;
    /**
     * Pixel travel between shown and hidden; the 0.2 and 0.4 thresholds scale with it.
     */
    private int videoHeight = SizeUtils.dp2px(360);
    private long downTime;
    private int downX;
    private ViewPageHelper helper=new ViewPageHelper(this);
    /**
     * True while doAnim's animator runs; touches during that time skip the margin logic.
     */
    private boolean isAniming;

    public void setOnAnimationChangedListener(OnAnimationChangedListener onAnimationChangedListener) {
        this.onAnimationChangedListener = onAnimationChangedListener;
    }

    private OnAnimationChangedListener onAnimationChangedListener;


    public VideoViewPager(@NonNull Context context) {
        this(context, null);
    }

    public VideoViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        //设置非滑动动画，优化视频播放
        MScroller scroller=helper.getScroller();
        // The flag is set only around this call and cleared right after, so it affects only page
        // changes made through this method.
        scroller.setNoDuration(true);
        super.setCurrentItem(item, smoothScroll);
        scroller.setNoDuration(false);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //动画执行时 将不处理事件
        if (isAniming) {
            return super.onTouchEvent(event);
        }
        // Until bindView supplies params, touches go straight to ViewPager.
        if (mlp == null) {
            return super.onTouchEvent(event);
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        int offsetX = 0;
        int offsetY = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                downTime = System.currentTimeMillis();
                downX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                offsetX = x - lastX;
                offsetY = y - lastY;
                //纵向滑动
                if (Math.abs(offsetX) < Math.abs(offsetY)) {
                    // Downward drag while the list is shown or partly hidden: the margin follows
                    // the finger. With videoHeight 1000, a 300 px drag gives -300; the margin is
                    // clamped at -1000.
                    if (offsetY > 0 && mlp.bottomMargin <= 0 && mlp.bottomMargin > -videoHeight) {
                        mlp.bottomMargin = -offsetY;
                        if (-mlp.bottomMargin > videoHeight) {
                            mlp.bottomMargin = -videoHeight;
                        }
                    } else if (offsetY < 0 && mlp.bottomMargin < 0) {
                        // Upward drag while hidden: the first 20% of travel is absorbed. With
                        // videoHeight 1000, a -500 px drag gives margin -700 and offsetY -300. A
                        // -100 px drag gives margin -1100 and offsetY +100, so ACTION_UP treats it
                        // as a downward release and snaps the list hidden.
                        mlp.bottomMargin = (int) (-videoHeight + Math.abs(offsetY)-0.2*videoHeight);
                        if (mlp.bottomMargin > 0) {
                            mlp.bottomMargin = 0;
                        }
                        offsetY = (int) (offsetY + 0.2 * videoHeight);
                    }
                    mLayBottomVideoList.setLayoutParams(mlp);
                    newOffset = offsetY;
                    Logger.i("---> mlp.bottomMargin :" + mlp.bottomMargin + " -----> offsetY:" + offsetY + "-----> lastY:" + lastY + "----->(int) event.getY():" + (int) event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                //根据滑动距离决定展开或收起底部列表
                if (newOffset > 0) {
                    // After a downward release, a margin within 40% of videoHeight snaps to shown;
                    // anything further snaps to hidden.
                    if (mlp.bottomMargin < 0) {
                        if (Math.abs(mlp.bottomMargin) < videoHeight * 0.4) {
                            doAnim(mlp.bottomMargin, 0);
                        } else {
                            doAnim(mlp.bottomMargin, -videoHeight);
                        }
                    }
                } else if (newOffset < 0) {

                    // With videoHeight 1000, a raw -350 px drag leaves newOffset -150 and stays
                    // hidden, while -500 leaves -300 and opens. An already shown list is animated
                    // to 0 again.
                    if (mlp.bottomMargin < 0) {
                        if (Math.abs(newOffset) <= videoHeight * 0.2) {

                            doAnim(mlp.bottomMargin, -videoHeight);
                        } else {

                            doAnim(mlp.bottomMargin, 0);
                        }
                    } else {

                        doAnim(mlp.bottomMargin, 0);
                    }
                }
                Logger.i("ACTION_UP---> mlp.bottomMargin :" + mlp.bottomMargin);

                //页面滑动时间小于200ms，认为是点击
                if (System.currentTimeMillis() - downTime < 200 && Math.abs(downX - event.getX()) < 10) {
                    // A tap means under 200 ms since ACTION_DOWN and under 10 px of horizontal
                    // travel; vertical travel is not checked.
                    if (onClickListener != null) {
                        onClickListener.onClick();
                    }
                    Logger.i("ACTION_UP---,点击事件被触发:");
                }

                // Reset so that a later gesture with no vertical move does not snap using this
                // gesture's offset.
                lastX = 0;
                lastY = 0;
                newOffset = 0;

                break;
        }
        // Every path ends in ViewPager's handler, so horizontal paging keeps working alongside the
        // vertical drag.
        return super.onTouchEvent(event);
    }

    /**
     * Animates the margin over 100 ms, reapplying params on each frame. The end callback reports
     * shown only when the final margin is exactly 0.
     */
    private void doAnim(int startY, int endY) {
        ValueAnimator animator = ValueAnimator.ofInt(startY, endY);
        animator.setDuration(100);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                Logger.i("---> <--- animatedValue :" + animatedValue + "---> <--- startY:" + startY + "---> <--- endY:" + endY);

                mlp.bottomMargin = animatedValue;
                mLayBottomVideoList.setLayoutParams(mlp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                isAniming = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAniming = false;

                if (onAnimationChangedListener != null) {
                    onAnimationChangedListener.onAnimationEnd(mlp.bottomMargin == 0);
                }
            }
        });
        animator.start();
    }

    /**
     * The cast needs the parent to supply margin params; later drags change this stored object.
     */
    public void bindView(ConstraintLayout mLayBottomVideoList) {
        this.mLayBottomVideoList = mLayBottomVideoList;
        mlp = (ViewGroup.MarginLayoutParams) mLayBottomVideoList.getLayoutParams();
    }

    public void setViewHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public interface OnAnimationChangedListener {
        void onAnimationEnd(boolean isShow);

        void onAnimationChanged(int offsetY);
    }

    /**
     * Always starts from the fully hidden margin, so a partly dragged list jumps to hidden before
     * opening.
     */
    public void show() {
        if (mLayBottomVideoList.getVisibility() == GONE) {
            mLayBottomVideoList.setVisibility(VISIBLE);
        }
        doAnim(-videoHeight, 0);
    }

    public void hide() {
        doAnim(0, -videoHeight);
    }

    /**
     * Only a margin of exactly 0 counts as shown, so a list caught mid-drag or mid-animation reads
     * as hidden.
     */
    public boolean isBottomShow() {
        if (mlp != null) {
            return mlp.bottomMargin == 0;
        }
        return false;
    }

    private OnClickListener onClickListener;

    public void setOnCustomClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Separate from View.OnClickListener; only the tap test in onTouchEvent calls it.
     */
    public interface OnClickListener {
        void onClick();
    }
}
