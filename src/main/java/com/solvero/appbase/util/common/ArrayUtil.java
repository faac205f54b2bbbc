/*
 * Returns the element count of a JSON array or a list, with null counted as 0.
 */
package com.solvero.appbase.util.common;

import org.json.JSONArray;

import java.util.List;

/**
 * 空安全的数组长度
 */
public class ArrayUtil {

    public static int count(JSONArray array) {
        return array == null ? 0 : array.length();
    }

    public static int count(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
