package com.app.synjones.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 布局工具：在代码里改控件的外边距
 */
public class LayoutUtils {

    /**
     * 设置控件的左、上、右、下外边距
     */
    public static void setLayY(View view, int left, int top, int right, int bottom) {
        if (view == null) return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    /**
     * 设置外边距，并给 RelativeLayout 中的控件加一条对齐规则（如 RelativeLayout.ALIGN_PARENT_RIGHT）
     */
    public static void setLayY(View view, int left, int top, int right, int bottom, int rule) {
        if (view == null) return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).addRule(rule);
        }
        setLayY(view, left, top, right, bottom);
    }
}
