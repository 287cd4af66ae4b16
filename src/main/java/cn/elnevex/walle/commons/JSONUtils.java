package cn.elnevex.walle.commons;

import java.util.Collection;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * JSON操作工具类
 */
public class JSONUtils {

    /**
     * 将JSON字符串转换成指定类型的对象
     * 
     * @param json
     * @param clazz
     *            类名
     * @return 指定类型的对象
     * @throws RuntimeException
     */
    public static <T> T toBean(String json, Class<T> clazz)
            throws RuntimeException {
        // Unchecked cast; json-lib throws RuntimeException on malformed JSON.
        return (T) JSONObject.toBean(JSONObject.fromObject(json), clazz);
    }

    /**
     * 将JSON字符串转换成指定类型的集合
     * 
     * @param json
     * @param clazz
     *            类名
     * @return 集合
     * @throws RuntimeException
     */
    public static <T> Collection<T> toCollection(String json, Class<T> clazz)
            throws RuntimeException {
        return JSONArray.toCollection(JSONArray.fromObject(json), clazz);
    }

    /**
     * 将对象（集合或数组按JSON数组）转换成JSON字符串
     * 
     * @param obj
     * @return JSON字符串
     */
    public static String toJSON(Object obj) {
        // Collections and object arrays must go through JSONArray; JSONObject.fromObject would
        // reject them.
        if (obj instanceof Collection || obj instanceof Object[]) {
            return JSONArray.fromObject(obj).toString();
        }

        return JSONObject.fromObject(obj).toString();
    }
}
