/*
 * Converts between JSON, Maps and model objects through the shared Gson. parse2HashMapOrArrayList
 * turns JSONObject and JSONArray trees into HashMap and ArrayList level by level, and serializes
 * any other object with Gson first; hashMap2Model goes the other way by writing a map to JSON and
 * reading it as a model.
 */
package com.solvero.appbase.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 模型、JSON 与 HashMap/ArrayList 之间的转换, 都经过 GsonUtil (只处理 @Expose 字段)
 */
public class JsonUtil {

    public static <T> T fromJSONObject(JSONObject obj, Class<T> clazz) {
        if (obj == null) {
            return null;
        }
        try {
            // Any parse or type error is logged and returns null, so null means either no input or
            // unusable JSON.
            return GsonUtil.getGson().fromJson(obj.toString(), clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T hashMap2Model(Map<?, ?> map, Class<T> clazz) {
        if (map == null) {
            return null;
        }
        // Map keys must match the model's serialized names, and only @Expose fields are filled;
        // errors here are not caught.
        return GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(map), clazz);
    }

    public static String toJson(Object obj) {
        return GsonUtil.getGson().toJson(obj);
    }

    /**
     * JSONObject/JSONArray 或模型 转为 HashMap/ArrayList (逐层), 其它值原样返回
     */
    public static Object parse2HashMapOrArrayList(Object obj) {
        // JSONObject.NULL stands for JSON null in org.json; both it and Java null become null, so
        // map values can be null.
        if (obj == null || obj == JSONObject.NULL) {
            return null;
        }
        if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            HashMap<String, Object> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, parse2HashMapOrArrayList(json.opt(key)));
            }
            return map;
        }
        if (obj instanceof JSONArray) {
            JSONArray array = (JSONArray) obj;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(parse2HashMapOrArrayList(array.opt(i)));
            }
            return list;
        }
        // Maps are returned as they are and not descended into; only JSON containers are converted
        // level by level.
        if (obj instanceof String || obj instanceof Number || obj instanceof Boolean || obj instanceof Map) {
            return obj;
        }
        // A model whose fields all lack @Expose serializes to {} and so comes back as an empty
        // HashMap.
        String json = toJson(obj);
        try {
            // The first character chooses array or object; text that is neither, such as a quoted
            // string, fails to parse and is returned as raw JSON text.
            return parse2HashMapOrArrayList(json.startsWith("[") ? new JSONArray(json) : new JSONObject(json));
        } catch (JSONException e) {
            return json;
        }
    }
}
