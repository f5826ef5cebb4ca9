/*
 * Turns a server reply of the form {"success": bool, "msg": string, "obj": ...} into a ComResult.
 * GetNormalResult keeps obj as raw JSON, GetOneItem maps obj to one entity and GetItemList maps an
 * array to a list, the last two through getObjFromJson, which fills a new instance by reflection.
 * A null or empty reply gives the network message, and any parse or type error gives the JSON
 * error message.
 */
package brameza.core.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.core.domain.ComResult;

public class JsonHelper {
    /**
     * Keys of the reply envelope; each public method reads these three.
     */
    protected static String successTag = "success";
    protected static String msgTag = "msg";
    protected static String objTag = "obj";
    /**
     * obj is compared case-insensitively with this text, so a JSON null or the string "null" both
     * count as no data.
     */
    protected static String nullTag = "null";
    protected static String dataNull = "数据获取为空";

    protected static String jsonError = "json数据解析错误";
    protected static String netException = "网络异常，请稍后再试";
    protected static String systemException = "系统异常，请稍后再试";

    /**
     * A missing or unreadable obj is only logged; the result still carries success and msg. A
     * missing success or msg key throws and gives jsonError.
     */
    public static ComResult GetNormalResult(String result) {
        try {
            if (!StringUtil.isNullOrEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    ComResult comResult = new ComResult(json.getBoolean(successTag), json.getString(msgTag));
                    try {
                        comResult.setObject(json.get(objTag));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return comResult;

                } catch (Exception ex) {
                    return new ComResult(false, jsonError);
                }
            } else {
                // Null or empty input is read as a network failure, not a parse failure.
                return new ComResult(false, netException);
            }
        } catch (Exception e) {
            return new ComResult(false, jsonError);
        }
    }

    /**
     * 获取一个实体
     *
     * @param result    json数据
     * @param itemClass 返回的实体类型
     * @return 一个实体ComResult
     */
    public static ComResult GetOneItem(String result, Class<?> itemClass) {
        try {
            if (!StringUtil.isNullOrEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    boolean isok = json.getBoolean(successTag);
                    String msg = json.getString(msgTag);
                    if (isok) {
                        Object objTag2 = json.get(objTag);
                        // get throws when the obj key is absent, so a missing key gives jsonError,
                        // while {"success":true,"msg":"ok","obj":null} gives success true with the
                        // dataNull message.
                        if (objTag2 != null && !objTag2.toString().equalsIgnoreCase(nullTag)) {
                            // getJSONObject throws if obj is an array or a plain value, which ends
                            // in jsonError.
                            Object obj = getObjFromJson(json.getJSONObject(objTag), itemClass);
                            return new ComResult(isok, msg, obj);
                        } else {
                            return new ComResult(isok, dataNull);
                        }
                    } else {
                        // On success false the server's own msg is passed through unchanged.
                        return new ComResult(false, msg);
                    }
                } catch (Exception ex) {
                    return new ComResult(false, jsonError);
                }
            } else {
                return new ComResult(false, netException);
            }
        } catch (Exception e) {
            return new ComResult(false, jsonError);
        }
    }

    public static ComResult GetItemList(String result, Class<?> itemClass) {
        try {
            if (!StringUtil.isNullOrEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    boolean isok = json.getBoolean(successTag);
                    String msg = json.getString(msgTag);
                    if (isok) {
                        Object objTag2 = json.get(objTag);
                        if (objTag2 != null && !objTag2.toString().equalsIgnoreCase(nullTag)) {
                            // Throws if obj is not an array, giving jsonError.
                            JSONArray objArray = json.getJSONArray(objTag);
                            int count = objArray.length();
                            // For an empty array objList stays null, so callers get success true
                            // with a null object, not an empty list.
                            List<Object> objList = null;
                            if (count > 0) {
                                objList = new ArrayList<Object>();
                                for (int i = 0; i < count; i++) {

                                    Object obj = getObjFromJson(objArray.getJSONObject(i), itemClass);
                                    // Items whose instance could not be created are dropped, so
                                    // the list can be shorter than the array.
                                    if (obj != null) {
                                        objList.add(obj);
                                    }
                                }
                            }
                            return new ComResult(isok, msg, objList);
                        } else {
                            return new ComResult(isok, dataNull);
                        }
                    } else {
                        return new ComResult(false, msg);
                    }
                } catch (Exception ex) {
                    return new ComResult(false, jsonError);
                }
            } else {
                return new ComResult(false, netException);
            }
        } catch (Exception e) {
            return new ComResult(false, jsonError);
        }
    }

    /**
     * 按字段名从json中取值，通过setter填充到新建的实体
     *
     * @return 实体对象，创建失败时为null
     */
    private static Object getObjFromJson(JSONObject OneJson, Class<?> itemClass) {
        try {
            // Needs a public no-argument constructor; otherwise this throws and the method returns
            // null.
            Object obj = Class.forName(itemClass.getName().toString()).newInstance();
            // Only fields declared on the class itself are filled; inherited fields are skipped.
            Field[] fields = itemClass.getDeclaredFields();
            for (Field field : fields) {
                try {
                    String name = field.getName();
                    // Builds the setter name, e.g. field "cardNo" gives "setCardNo".
                    String funNname = name.substring(0, 1).toUpperCase() + name.substring(1);
                    // The setter must be declared on the same class and take exactly the field's
                    // type.
                    Method method = obj.getClass().getDeclaredMethod("set" + funNname, field.getType());
                    method.setAccessible(true);
                    // getString throws when the key is absent, so that field keeps its default
                    // value.
                    String value = OneJson.getString(name);
                    // A String argument is always passed, so a setter taking another type fails
                    // here and is skipped; each field fails on its own and a partly filled object
                    // is still returned.
                    method.invoke(obj, value.trim());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
