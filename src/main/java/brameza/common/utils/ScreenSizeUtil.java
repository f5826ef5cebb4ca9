package brameza.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具
 */
public class ScreenSizeUtil {

    /**
     * @return {宽, 高}，单位像素
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 屏幕宽度相对 1080 像素设计稿的缩放比例
     */
    public static float getScale(Context context) {
        return getScreenSize(context)[0] / 1080f;
    }
}
