/*
 * Reads typed values from JSONObject and HashMap without throwing: strings, ints, booleans, colors
 * and nested JSON, falling back to an empty string, 0, false or null. Integer reads go through
 * getAsInteger, which also decides getBoolean's numeric case.
 */
package com.solvero.appbase.util.common;

import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * JSON 与 Map 取值工具: 键不存在、值为空或类型不符时返回默认值, 不抛异常
 */
public class ParserUtil {

    public static String getString(JSONObject obj, String key) {
        // isNull is true for a missing key and for JSON null, so both read as an empty string.
        if (obj == null || obj.isNull(key)) {
            return "";
        }
        return obj.optString(key);
    }

    public static String getString(HashMap<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        // Non-string values go through String.valueOf: 12 becomes "12".
        return value == null ? "" : String.valueOf(value);
    }

    public static int getInteger(JSONObject obj, String key) {
        return obj == null ? 0 : getAsInteger(obj.opt(key));
    }

    public static int getInteger(HashMap<String, Object> map, String key) {
        return map == null ? 0 : getAsInteger(map.get(key));
    }

    public static boolean getBoolean(JSONObject obj, String key) {
        if (obj == null) {
            return false;
        }
        Object value = obj.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Otherwise true only for the text true in any case or a nonzero int: "1" and 2.7 are
        // true; "0", 0.5, "abc" and a missing key are false.
        return "true".equalsIgnoreCase(String.valueOf(value)) || getAsInteger(value) != 0;
    }

    /**
     * 颜色值如 "#FF0000", 无法解析时返回 0 (透明)
     */
    public static int getColor(JSONObject obj, String key) {
        String value = getString(obj, key);
        try {
            // Empty text skips parsing; unknown text makes parseColor throw
            // IllegalArgumentException, which is caught below.
            return TextUtils.isEmpty(value) ? 0 : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static JSONObject getJSONObject(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONObject(key);
    }

    public static JSONObject getJSONObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static JSONArray getJSONArray(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONArray(key);
    }

    public static JSONObject getAsJSONObject(String json) {
        try {
            // Malformed text throws JSONException and null input throws NullPointerException; both
            // return null.
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /**
     * 数字或数字字符串转 int ("12" -> 12, "3.5" -> 3), 其它返回 0
     */
    public static int getAsInteger(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Parsing as double lets "3.5" through, and the cast drops the fraction toward
                // zero, so "-2.9" gives -2; values beyond int range clamp to Integer.MAX_VALUE or
                // MIN_VALUE.
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
