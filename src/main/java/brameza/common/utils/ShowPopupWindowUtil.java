/*
 * Shows a view in a PopupWindow centred over an anchor, through one shared singleton. The three
 * show overloads share the pop and state fields: state 1 with pop showing makes the next call of
 * any overload close that popup instead of opening one. Outside touches close the popup without
 * resetting state, so each toggle also checks isShowing. Static helpers read the status-bar height
 * and convert between pixels and dp.
 */
package brameza.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

public class ShowPopupWindowUtil {
    private PopupWindow pop;
    private View view;
    private int state;
    private ListView lv;
    private static ShowPopupWindowUtil showPopupWindowUtil;

    private ShowPopupWindowUtil() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ShowPopupWindowUtil getInstance() {
        return showPopupWindowUtil == null ? showPopupWindowUtil = new ShowPopupWindowUtil() : showPopupWindowUtil;
    }

    public PopupWindow show(Context context, View anchorView, View view, ListView lv, int screenWidth, int screenHight) {
        this.view = anchorView;

        // On the first call state is 0, so the && stops before pop, still null, is read. After an
        // outside-touch dismiss, state is still 1 but isShowing is false, so a new popup is built.
        if (state == 1 && pop.isShowing()) {
            state = 0;
            pop.dismiss();
        } else {
            // Width is 4/5 of screenWidth in integer math, multiplied first: 1080 gives 864.
            // Height follows the content.
            pop = new PopupWindow(view, screenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            ColorDrawable dw = new ColorDrawable(0);
            pop.setBackgroundDrawable(dw);
            pop.setTouchable(true);
            pop.setOutsideTouchable(true);
            pop.setFocusable(true);
            pop.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            state = 1;
            // ACTION_OUTSIDE dismisses and consumes the touch; any other event returns false, so
            // the popup handles it normally.
            pop.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        pop.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
        return pop;
    }



    public PopupWindow show(Context context, View anchorView, View view) {
        this.view = anchorView;

        if (state == 1 && pop.isShowing()) {
            state = 0;
            pop.dismiss();
        } else {
            // -1 for both sizes is MATCH_PARENT, so this popup fills the window.
            pop = new PopupWindow(view, -1, -1, true);
            //设置PopupWindow背景为透明，否则点击外部无效
            ColorDrawable dw = new ColorDrawable(0x00000000 );
            pop.setBackgroundDrawable(dw);
            pop.setTouchable(true);  //设置PopupWindow可触摸
            pop.setOutsideTouchable(true);  //设置非PopupWindow区域可触摸
            pop.setFocusable(true);  //设置PopupWindow获得焦点
            int statusBarHeight = getStatusBarHeight(anchorView.getContext());
            // The anchor's context is cast to Activity, so an anchor whose context is not an
            // Activity throws ClassCastException here.
            AdaptViewUitl.AdaptSpecialView((Activity) anchorView.getContext(), anchorView, 150f, "FrameLayout");
            //将背景往下推距离现在状态栏的高度
            view.setPadding(0,statusBarHeight,0,0);
            // Content is padded down by the status-bar height and the popup is shifted by it too:
            // a 72 px bar gives 72 for both.
            pop.showAtLocation(anchorView, Gravity.CENTER, 0, statusBarHeight);
            state = 1;
            pop.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        pop.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
        return pop;
    }

    /**
     * 获得状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, and the method then returns 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    public PopupWindow show(Context context, View anchorView, View view, int screenWidth, int screenHight) {
        this.view = anchorView;
        if (state == 1 && pop.isShowing()) {
            state = 0;
            pop.dismiss();
        } else {
            // Width is 2/3 of screenWidth, so 1080 gives 720. The screenHight height is replaced
            // by WRAP_CONTENT before showing.
            pop = new PopupWindow(view, 2 * screenWidth / 3, screenHight, true);
            ColorDrawable dw = new ColorDrawable(0);
            pop.setBackgroundDrawable(dw);
            pop.setTouchable(true);
            pop.setOutsideTouchable(true);
            pop.setFocusable(true);
            pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            state = 1;
            pop.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        pop.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
        return pop;
    }


    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative values: 45 px at density 2.0 is 22.5 +
        // 0.5, giving 23.
        return (int) (pxValue / scale + 0.5f);

    }

    public static int dip2px(Context context, float dpValue) {

        // Returned unchanged if reading the density throws, for example when context is null.
        int px //px 像素
                = 15;
        try {
            float scale = context.getResources().getDisplayMetrics().density;
            // Same rounding as px2dip, reversed: 10 dp at density 2.75 is 27.5 + 0.5, giving 28.
            px = (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return px;
    }
}
