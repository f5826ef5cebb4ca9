package com.app.synjones.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出时，把绑定的控件上移到键盘上方（offset 为额外留出的距离），键盘收起时复位。
 * 用法：InputManagerHelper.attachToActivity(this).bind(view).offset(0);
 */
public class InputManagerHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;
    private View bindView;
    private int offset;

    private InputManagerHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static InputManagerHelper attachToActivity(Activity activity) {
        return new InputManagerHelper(activity);
    }

    public InputManagerHelper bind(View view) {
        this.bindView = view;
        return this;
    }

    public InputManagerHelper offset(int offset) {
        this.offset = offset;
        return this;
    }

    @Override
    public void onGlobalLayout() {
        if (bindView == null) return;
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int keyboardHeight = rootView.getHeight() - visible.bottom;
        if (keyboardHeight <= 0) {
            if (bindView.getTranslationY() != 0) bindView.setTranslationY(0);
            return;
        }
        int[] location = new int[2];
        bindView.getLocationOnScreen(location);
        // 控件原本（未平移时）的底边
        int bottom = (int) (location[1] - bindView.getTranslationY()) + bindView.getHeight() + offset;
        int overlap = bottom - visible.bottom;
        float translation = overlap > 0 ? -overlap : 0;
        if (bindView.getTranslationY() != translation) {
            bindView.setTranslationY(translation);
        }
    }
}
