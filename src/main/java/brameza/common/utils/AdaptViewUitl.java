package brameza.common.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 按 1080 像素宽的设计稿把控件、图标缩放到当前屏幕。
 * 例如设计稿上 76x76 的按钮在 720 像素宽的屏幕上为 50x50。
 */
public class AdaptViewUitl {

    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;

    /** 设计稿宽度 */
    private static final float DESIGN_WIDTH = 1080f;

    private static float scale(Activity activity) {
        return ScreenSizeUtil.getScreenSize(activity)[0] / DESIGN_WIDTH;
    }

    /**
     * 设置控件的宽高；控件还没有布局参数时按 layoutType（LinearLayout、RelativeLayout、FrameLayout）新建
     */
    private static void setSize(View view, int width, int height, String layoutType) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            if ("RelativeLayout".equals(layoutType)) {
                params = new RelativeLayout.LayoutParams(width, height);
            } else if ("FrameLayout".equals(layoutType)) {
                params = new FrameLayout.LayoutParams(width, height);
            } else if ("LinearLayout".equals(layoutType)) {
                params = new LinearLayout.LayoutParams(width, height);
            } else {
                params = new ViewGroup.LayoutParams(width, height);
            }
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /**
     * 小控件：宽高都按屏幕宽度比例缩放
     *
     * @param width      设计稿宽度（像素）
     * @param height     设计稿高度（像素）
     * @param layoutType 父布局类型
     */
    public static void AdaptSmallView(Activity activity, View view, float width, float height, String layoutType) {
        if (activity == null || view == null) {
            return;
        }
        float s = scale(activity);
        setSize(view, Math.round(width * s), Math.round(height * s), layoutType);
    }

    /**
     * 大图（如横幅）：宽度占满屏幕，高度保持设计稿的宽高比
     */
    public static void AdaptHugeView(Activity activity, View view, float width, float height, String layoutType) {
        if (activity == null || view == null || width <= 0) {
            return;
        }
        int screenWidth = ScreenSizeUtil.getScreenSize(activity)[0];
        setSize(view, screenWidth, Math.round(screenWidth * height / width), layoutType);
    }

    /**
     * 宽度占满父布局，只按比例缩放高度
     */
    public static void AdaptSpecialView(Activity activity, View view, float height, String layoutType) {
        if (activity == null || view == null) {
            return;
        }
        setSize(view, ViewGroup.LayoutParams.MATCH_PARENT, Math.round(height * scale(activity)), layoutType);
    }

    /**
     * 按比例缩放图标并设置为文字控件的复合图标
     *
     * @param drawableId 图标资源
     * @param position   1 左、2 上、3 右、4 下
     * @param view       TextView 及其子类（Button、EditText、RadioButton等）
     * @param width      设计稿宽度
     * @param height     设计稿高度
     */
    public static void AdaptDrawableImg(Activity activity, int drawableId, int position, View view, float width, float height) {
        if (!(view instanceof TextView)) {
            return;
        }
        Drawable drawable = scaledDrawable(activity, drawableId, width, height);
        TextView tv = (TextView) view;
        Drawable[] old = tv.getCompoundDrawables();
        switch (position) {
            case LEFT:
                tv.setCompoundDrawables(drawable, old[1], old[2], old[3]);
                break;
            case TOP:
                tv.setCompoundDrawables(old[0], drawable, old[2], old[3]);
                break;
            case RIGHT:
                tv.setCompoundDrawables(old[0], old[1], drawable, old[3]);
                break;
            case BOTTOM:
                tv.setCompoundDrawables(old[0], old[1], old[2], drawable);
                break;
            default:
                break;
        }
    }

    /**
     * 同时设置左右两个图标；资源为 -1 或 0 时该侧不显示图标
     */
    public static void AdaptLeftAndRightDrawableImg(Activity activity, View view, int leftId, float leftWidth,
                                                    float leftHeight, int rightId, float rightWidth, float rightHeight) {
        if (!(view instanceof TextView)) {
            return;
        }
        Drawable left = (leftId == -1 || leftId == 0) ? null : scaledDrawable(activity, leftId, leftWidth, leftHeight);
        Drawable right = (rightId == -1 || rightId == 0) ? null : scaledDrawable(activity, rightId, rightWidth, rightHeight);
        TextView tv = (TextView) view;
        Drawable[] old = tv.getCompoundDrawables();
        tv.setCompoundDrawables(left, old[1], right, old[3]);
    }

    /**
     * 取资源图标，宽度按屏幕缩放，高度保持设计稿宽高比
     */
    private static Drawable scaledDrawable(Activity activity, int drawableId, float width, float height) {
        Drawable drawable = activity.getResources().getDrawable(drawableId);
        int w = Math.round(width * scale(activity));
        int h = height == 0 ? 0 : Math.round(w * height / width);
        drawable.setBounds(0, 0, w, h);
        return drawable;
    }
}
