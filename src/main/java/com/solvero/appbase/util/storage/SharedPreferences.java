/*
 * Stores app settings in the private preference file "config", with an LRU memory cache in front
 * of it. Each put writes the value to the cache and queues an asynchronous apply() to the file.
 * Each get returns a cached value when present and otherwise reads the file, without filling the
 * cache. Cache size is measured in estimated bytes, and a static block sets the limit from the
 * device's memory class when the class loads. Objects are stored as Gson JSON strings through the
 * string methods.
 */
package com.solvero.appbase.util.storage;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.xutils.cache.LruCache;
import org.xutils.x;

/**
 * 带内存缓存的应用配置存储
 */
public class SharedPreferences {
    //内存界限设定，最小不会比最小内存低
    private static final int MEM_CACHE_MIN_SIZE = 500 * 1024; // 500K
    /**
     * Opened in private mode in the static block.
     */
    private static final String PREFERENCE_NAME = "config";
    /**
     * Byte estimates keyed by class name; sizeOf always sees the boxed class, because values reach
     * the cache as objects.
     */
    private static final HashMap<String, Integer> TYPE_MEM_MAP = new HashMap<String, Integer>();


    static {
        //定义基础类型长度
        TYPE_MEM_MAP.put(boolean.class.getName(), 1);
        TYPE_MEM_MAP.put(Boolean.class.getName(), 1);
        TYPE_MEM_MAP.put(int.class.getName(), 4);
        TYPE_MEM_MAP.put(Integer.class.getName(), 4);
        TYPE_MEM_MAP.put(float.class.getName(), 4);
        TYPE_MEM_MAP.put(Float.class.getName(), 4);
        TYPE_MEM_MAP.put(long.class.getName(), 8);
        TYPE_MEM_MAP.put(Long.class.getName(), 8);
    }

    //保存内存最小缓存
    private static final LruCache<String, Object> MEM_CACHE = new LruCache<String, Object>(MEM_CACHE_MIN_SIZE) {
        // Strings count 2 bytes per char, e.g. "hello" gives 5 * 16 / 8 = 10; sets add the same
        // estimate over their non-null members' toString, e.g. {"ab","cde"} gives 4 + 6 = 10;
        // other values use TYPE_MEM_MAP, e.g. an Integer counts 4.
        @Override
        protected int sizeOf(String key, Object dbModel) {
            int res = 0;
            if (dbModel != null) {
                if (dbModel instanceof String) {
                    res = ((String) dbModel).length() * 16 / 8;
                } else if (dbModel instanceof Set) {
                    Set set = (Set) dbModel;
                    for (Object obj : set) {
                        if (obj == null)
                            continue;
                        res += (obj.toString().length() * 16) / 8;
                    }
                } else {
                    res = TYPE_MEM_MAP.get(dbModel.getClass().getName());
                }
            } else {
                // A null value falls back to the cache's default size.
                res = super.sizeOf(key, dbModel);
            }
            return res;
        }
    };

    /**
     * Fully qualified because this class has the same simple name as the platform interface.
     */
    private static android.content.SharedPreferences sharedPreferences;

    static {
        //设置可使用的内存最大空间，ActivityManager.getMemoryClass()获取的单位是MB,需要转换成需要单位
        ActivityManager am = (ActivityManager) x.app().getSystemService(Context.ACTIVITY_SERVICE);
        // The memory class in megabytes is converted to bytes and divided by 1000, e.g. 256 gives
        // 268435, which is below the 500K floor, so 512000 is used, while 512 gives 536870, which
        // is used as it is.
        int dynamicSize = (am.getMemoryClass() * 1024 * 1024) / 1000;
        MEM_CACHE.resize(dynamicSize < MEM_CACHE_MIN_SIZE ? MEM_CACHE_MIN_SIZE : dynamicSize);
        // Requires the xUtils application to be initialised before this class is first used.
        sharedPreferences = x.app().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }


    /**
     * 释放内存缓存
     */
    public static void clearMemCache() {
        // Only the cache is emptied; later reads go to the preference file on every call until the
        // key is put again.
        MEM_CACHE.evictAll();
    }

    /**
     * 字符串设置数据
     *
     * @param key
     */
    public static void putString(String key, String value) {
        // The cache is updated at once and apply() writes to the file later, so a get right after
        // a put returns the new value from the cache.
        MEM_CACHE.put(key, value);
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        String result = (String) MEM_CACHE.get(key);
        // The default is used only when the key is absent from both the cache and the file.
        return result == null ? sharedPreferences.getString(key, defaultValue) : result;
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    /**
     * 布尔设置数据
     *
     * @param key
     */
    public static void putBoolean(String key, Boolean value) {
        MEM_CACHE.put(key, value);
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static Boolean getBoolean(String key, Boolean defaultValue) {
        Boolean result = (Boolean) MEM_CACHE.get(key);
        // defaultValue is unboxed, so it must not be null; the same holds for the float, int and
        // long getters.
        return result == null ? (Boolean) sharedPreferences.getBoolean(key, defaultValue.booleanValue()) : result;
    }

    public static Boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * 浮点设置数据
     *
     * @param key
     */
    public static void setFloat(String key, Float value) {
        // Uses the set prefix but follows the same cache-then-file write path as the put methods.
        MEM_CACHE.put(key, value);
        sharedPreferences.edit().putFloat(key, value).apply();
    }

    public static Float getFloat(String key, Float defaultValue) {
        Float result = (Float) MEM_CACHE.get(key);
        return result == null ? (Float) sharedPreferences.getFloat(key, defaultValue.floatValue()) : result;
    }

    public static Float getFloat(String key) {
        return getFloat(key, 0.0F);
    }

    /**
     * 整型设置数据
     *
     * @param key
     */
    public static void putInt(String key, Integer value) {
        MEM_CACHE.put(key, value);
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public static Integer getInt(String key, Integer defaultValue) {
        Integer result = (Integer) MEM_CACHE.get(key);
        // A cache miss reads the file, and the value read is not added to the cache.
        return result == null ? (Integer) sharedPreferences.getInt(key, defaultValue.intValue()) : result;
    }

    public static Integer getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * 长整型设置数据
     *
     * @param key
     */
    public static void putLong(String key, Long value) {
        MEM_CACHE.put(key, value);
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public static Long getLong(String key, Long defaultValue) {
        Long result = (Long) MEM_CACHE.get(key);
        return result == null ? (Long) sharedPreferences.getLong(key, defaultValue.longValue()) : result;
    }

    public static Long getLong(String key) {
        return getLong(key, 0L);
    }

    /**
     * 字符串集合设置数据
     *
     * @param key
     */
    public static void putStringSet(String key, Set<String> value) {
        MEM_CACHE.put(key, value);
        sharedPreferences.edit().putStringSet(key, value).apply();
    }

    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        Set<String> result = (Set<String>) MEM_CACHE.get(key);
        return result == null ? (Set<String>) sharedPreferences.getStringSet(key, defaultValue) : result;
    }

    public static Set<String> getStringSet(String key) {
        // Each call creates a new empty set as the default.
        return getStringSet(key, new HashSet<String>());
    }


    /**
     *获取对象
     *
     * @param key
     * @param obj
     * @param <T>
     * @return
     */
    public static <T> T getObject(String key, Class<T> obj) {
        try {
            // Reads through getString, so a cached JSON string wins; a missing or empty value
            // returns null.
            String json = getString(key);
            if (!TextUtils.isEmpty(json)) {
                Gson gson = GsonUtil.getGson();
                // A parse failure is caught below and also returns null.
                return gson.fromJson(json, obj);
            }
        } catch (Exception ex) {

        }
        return null;
    }

    public static boolean putObject(String key, Object obj) {
        try {
            // A null object is stored as an empty string, so getObject later returns null for it;
            // if serialisation throws, nothing is stored and false is returned.
            putString(key, obj != null ? GsonUtil.getGson().toJson(obj) : "");
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

}
