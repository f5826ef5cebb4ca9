package brameza.common.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 图片资源工具
 */
public class ImageUtil {

    /**
     * 按名称查找 drawable 资源
     *
     * @param name      资源名（可带扩展名，如 icon.png）
     * @param context   上下文
     * @param defaultId 找不到时返回的资源
     */
    public static int GetResourceId(String name, Context context, int defaultId) {
        if (TextUtils.isEmpty(name) || context == null) {
            return defaultId;
        }
        String resName = name.trim();
        int dot = resName.lastIndexOf('.');
        if (dot > 0) {
            resName = resName.substring(0, dot);
        }
        int id = context.getResources().getIdentifier(resName.toLowerCase(), "drawable", context.getPackageName());
        return id == 0 ? defaultId : id;
    }
}
