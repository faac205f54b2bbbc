/*
 * Result one page has sent back to another, built by EasyOpenUtil from the output stored under a
 * path. Helpers read the data as a whole or by key from a HashMap result, and clear removes the
 * stored result so that a later read does not see it again.
 */
package com.solvero.kx.jingjiabao.AppCommon.easy_open;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 便捷打开H5页面 获取返回结果的便捷对象
 * <p/>
 */
public class EasyResult {

    private final String mJsPath;
    private final int mResultCode;
    private final Object mData;
    private final int mRequestCode;

    EasyResult(String jsPath, int requestCode, int resultCode, Object data) {
        mJsPath = jsPath;
        mResultCode = resultCode;
        mData = data;
        mRequestCode = requestCode;
    }

    /**
     * Compares with Activity.RESULT_OK through EasyOpenUtil.RESULT_OK.
     */
    public boolean isOk() {
        return mResultCode == EasyOpenUtil.RESULT_OK;
    }

    /**
     * 清除结果 不要覆盖该函数  该函数必须执行 否则数据不会被删除
     */
    public void clear() {
        EasyOpenUtil.clearResult(mJsPath);
    }

    public Object getResultData() {
        return mData;
    }

    /**
     * 是否是该requestCode的请求
     *
     * @param requestCode 请求的值
     * @return true 是该请求的结果
     */
    public boolean isRequest(int requestCode) {
        // A result stored with REQUEST_CODE_NONE never matches, even when -1 is passed in.
        return mRequestCode != EasyOpenUtil.REQUEST_CODE_NONE
                && mRequestCode == requestCode;
    }


    public String getDataAsString() {
        return (mData == null ? "" : mData.toString());
    }

    public Object get(String key) {
        // Keyed lookups work only for HashMap data; a single value stored whole gives null for
        // every key.
        if (mData == null || (!(mData instanceof HashMap))) {
            return null;
        }

        return ((HashMap<String, Object>) mData).get(key);
    }

    public String getString(String key) {
        Object tempObj = get(key);
        if (tempObj == null) {
            return "";
        }
        if (tempObj instanceof String) {
            // A string "null", in any case, is treated as no value and returns "".
            if ("null".equalsIgnoreCase(tempObj.toString())) {
                return "";
            }

            return tempObj.toString();
        }
        return String.valueOf(tempObj);
    }

    public ArrayList<String> getStringArrayList(String key) {
        Object tempObj = get(key);
        if (tempObj == null) {
            return new ArrayList<>();
        }
        // Any List passes this check; a List that is not an ArrayList is copied into a new
        // ArrayList.
        if (tempObj instanceof List) {
            return tempObj instanceof ArrayList ? (ArrayList<String>) tempObj
                    : new ArrayList<>((List<String>) tempObj);
        }

        return new ArrayList<>();
    }

}
