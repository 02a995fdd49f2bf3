package cn.norrovia.utils;

import cn.norrovia.core.ULConfig;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * Json取值与cop/配置读取的工具
 */
public class ULTool {

    private static JsonValue getJsonValue(JsonObject json, String key) {
        return json == null ? null : json.get(key);
    }

    /**
     * 取字符串值, 非字符串返回其json文本; json或key不存在时返回默认值
     */
    public static String GetJsonVal(JsonObject json, String key, String defaultValue) {
        JsonValue value = getJsonValue(json, key);
        if (value == null) {
            return defaultValue;
        }
        return value.isString() ? value.asString() : value.toString();
    }

    /**
     * 取布尔值, 也接受"true"/"false"文本
     */
    public static boolean GetJsonValBoolean(JsonObject json, String key, boolean defaultValue) {
        JsonValue value = getJsonValue(json, key);
        if (value == null) {
            return defaultValue;
        }
        return Boolean.parseBoolean(value.isString() ? value.asString() : value.toString());
    }

    public static JsonObject GetJsonValObject(JsonObject json, String key, JsonObject defaultValue) {
        JsonValue value = getJsonValue(json, key);
        return value != null && value.isObject() ? value.asObject() : defaultValue;
    }

    /**
     * 先取cop, 再取配置文件, 都没有时返回默认值
     */
    public static String getCopOrConfigString(String key, String defaultValue) {
        JsonObject config = ULConfig.getConfigJsonObject();
        return GetJsonVal(GetJsonValObject(config, "cop", null), key, GetJsonVal(config, key, defaultValue));
    }

    public static JsonObject getCopOrConfigObject(String key, JsonObject defaultValue) {
        JsonObject config = ULConfig.getConfigJsonObject();
        return GetJsonValObject(GetJsonValObject(config, "cop", null), key, GetJsonValObject(config, key, defaultValue));
    }

    public static String[] getStrArray(String... strings) {
        return strings;
    }

    /**
     * 合并两个json: a的成员加上b的成员; cover为false时a已有的键保留a的值
     */
    public static JsonObject mergeJson(JsonObject a, JsonObject b, boolean cover) {
        JsonObject target = new JsonObject().merge(a);
        if (b != null) {
            for (JsonObject.Member member : b) {
                if (cover || target.get(member.getName()) == null) {
                    target.set(member.getName(), member.getValue());
                }
            }
        }
        return target;
    }
}
