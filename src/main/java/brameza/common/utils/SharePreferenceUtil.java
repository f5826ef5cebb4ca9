package brameza.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * SharedPreferences 读写工具，一个实例对应一个配置文件
 */
public class SharePreferenceUtil {

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Context context;

    /**
     * @param context 上下文
     * @param file    配置文件名
     */
    public SharePreferenceUtil(Context context, String file) {
        this.context = context;
        sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public boolean saveSharedPreferences(String key, String value) {
        editor.putString(key, value);
        return editor.commit();
    }

    public boolean saveSharedPreferences(String key, int value) {
        editor.putInt(key, value);
        return editor.commit();
    }

    public boolean saveSharedPreferences(String key, boolean value) {
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public boolean saveSharedPreferences(String key, long value) {
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * 读取字符串，不存在时返回 null
     */
    public String loadStringSharedPreference(String key) {
        try {
            return sp.getString(key, null);
        } catch (ClassCastException e) {
            Object value = sp.getAll().get(key);
            return value == null ? null : value.toString();
        }
    }

    /**
     * 读取布尔值，不存在时返回 false
     */
    public boolean loadBooleanSharedPreference(String key) {
        try {
            return sp.getBoolean(key, false);
        } catch (ClassCastException e) {
            return Boolean.parseBoolean(String.valueOf(sp.getAll().get(key)));
        }
    }

    /**
     * 读取整数，不存在时返回 0
     */
    public int loadIntSharedPreference(String key) {
        try {
            return sp.getInt(key, 0);
        } catch (ClassCastException e) {
            try {
                return Integer.parseInt(String.valueOf(sp.getAll().get(key)).trim());
            } catch (NumberFormatException ex) {
                return 0;
            }
        }
    }

    public long loadLongSharedPreference(String key) {
        return sp.getLong(key, 0L);
    }

    /**
     * 读取配置文件中的全部键值
     *
     * @param file 配置文件名（为空或与本实例相同时读本实例的文件）
     */
    public Map<String, ?> loadAllSharePreference(String file) {
        if (file == null || file.length() == 0) {
            return sp.getAll();
        }
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getAll();
    }

    /**
     * 删除一个键
     */
    public boolean removeKey(String key) {
        editor.remove(key);
        return editor.commit();
    }

    /**
     * 清空本配置文件
     */
    public boolean removeAllKey() {
        editor.clear();
        return editor.commit();
    }

    /**
     * 对象序列化后以 Base64 字符串保存（对象须实现 Serializable）
     */
    public void saveObjByBase64ToShared(String key, Object obj) {
        if (obj == null) {
            removeKey(key);
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.close();
            String base64 = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
            saveSharedPreferences(key, base64);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("SharePreferenceUtil", "保存对象失败:" + key + " " + e.getMessage());
        }
    }

    /**
     * 读取以 Base64 保存的对象，不存在或无法还原时返回 null
     */
    public Object loadObjByBase64ToShared(String key) {
        String base64 = loadStringSharedPreference(key);
        if (base64 == null || base64.length() == 0) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Object obj = ois.readObject();
            ois.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
