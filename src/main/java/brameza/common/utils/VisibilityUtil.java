/*
 * Two static helpers set a view to VISIBLE or GONE; a null view throws.
 */
package brameza.common.utils;

import android.view.View;

/**
 * Description: 控件显隐
 */
public class VisibilityUtil {
    /**
     * 设置控件显示
     */
    public static void setVisibility(View v) {
        v.setVisibility(View.VISIBLE);
    }

    /**
     * 设置控件隐藏
     */
    public static void setInvisibility(View v) {
        // GONE also drops the view from layout, so siblings can take its space.
        v.setVisibility(View.GONE);
    }
}
