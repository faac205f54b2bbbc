/*
 * Read-only view of the parameters a page was opened with, built by EasyOpenUtil.createEasyParams
 * and handed back to openTarget and setResult. Typed getters fall back to a default when the key
 * is missing or its value is null.
 */
package com.solvero.kx.jingjiabao.AppCommon.easy_open;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 便捷打开H5页面 获取参数的便捷对象
 * <p>
 * 支持的参数类型为String/Int/可直接转化为String/List<String>
 * <p>
 * 默认值返回策略
 * 1.Int为0
 * 2.String为""
 * <p/>
 *
 * @see EasyOpenUtil#open(android.content.Context, String, HashMap)
 * @see EasyOpenUtil#open(android.content.Context, Class, Object...)
 */
public class EasyParams {

    private final HashMap<String, Object> mData;

    /**
     * Path the page was opened under; setResult(EasyParams, …) stores the result under it.
     */
    private String mCurJsPath;

    /**
     * Set only while the login page stands in for another page; openTarget forwards to it.
     */
    private String mTargetJsPath;

    private final int mRequestCode;

    private final String mTitle;

    private final boolean mNeedLogin;

    EasyParams(String jsPath, String targetJsPath, int requestCode, String title, boolean needLogin, HashMap<String, Object> data) {
        mCurJsPath = jsPath;
        mTargetJsPath = targetJsPath;
        mData = data;
        mRequestCode = requestCode;
        mTitle = title;
        mNeedLogin = needLogin;
    }

    HashMap<String, Object> getData() {
        return mData;
    }

    String getCurJsPath() {
        return mCurJsPath;
    }

    String getTargetJsPath() {
        return mTargetJsPath;
    }

    boolean isNeedLogin() {
        return mNeedLogin;
    }

    /**
     * A key stored with a null value counts as missing, so the default is returned for it.
     */
    public Object get(String key, Object defaultValue) {
        if (mData != null && mData.get(key) != null) {
            return mData.get(key);
        }
        return defaultValue;
    }

    public Object get(String key) {
        return get(key, null);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * Non-string values are turned into text by String.valueOf, so a stored 5 gives "5".
     */
    public String getString(String key, String defaultValue) {
        Object tempObj = get(key, null);
        if (tempObj == null) {
            return defaultValue;
        }

        if (tempObj instanceof String) {
            return ((String) tempObj);
        }
        return String.valueOf(tempObj);
    }


    /**
     * The stored value must be an Integer; other types, such as "5" as a string, fail the cast.
     */
    public int getInt(String key) {
        return (int) get(key, 0);
    }

    public int getInt(String key, Integer defaultValue) {
        return (int) get(key, defaultValue);
    }


    public double getDouble(String key) {
        return (double) get(key, 0d);
    }

    public double getDouble(String key, double defaultValue) {
        return (double) get(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * Strings "yes" and "true", in any case, give true; a null default or a value of another type
     * gives false.
     */
    public boolean getBoolean(String key, Boolean defaultValue) {
        Object tempObj = get(key, defaultValue);
        if (tempObj == null) {
            return false;
        }

        if (tempObj instanceof Boolean) {
            return ((Boolean) tempObj).booleanValue();
        } else if (tempObj instanceof String) {
            return ("yes".equalsIgnoreCase(tempObj.toString()) || "true".equalsIgnoreCase(tempObj.toString()));
        }

        return false;
    }

    /**
     * Returns null when the key is missing; the value must be an ArrayList or the cast fails.
     */
    public ArrayList<String> getStringArrayList(String key) {
        return (ArrayList<String>) get(key);
    }

    public ArrayList<String> getStringArrayList(String key, ArrayList<String> defaultValue) {
        return (ArrayList<String>) get(key, defaultValue);
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public String getActivityTitle() {
        return mTitle;
    }
}
