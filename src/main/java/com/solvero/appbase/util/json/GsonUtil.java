/*
 * Holds one shared Gson built at class load; fields without @Expose are skipped both when writing
 * and when reading JSON.
 */
package com.solvero.appbase.util.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 全局 Gson: 只处理带 @Expose 的字段
 */
public class GsonUtil {

    private static final Gson sGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static Gson getGson() {
        return sGson;
    }
}
