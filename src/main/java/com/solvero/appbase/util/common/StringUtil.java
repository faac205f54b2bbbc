/*
 * Null and emptiness checks for values, where the literal text "null" in any letter case also
 * counts as null.
 */
package com.solvero.appbase.util.common;

import android.support.annotation.Nullable;

/**
 * @packageName: com.solvero.appbase.util.common
 */
public class StringUtil {

    private StringUtil() {

    }

    /**
     * 判断String对象是否为null
     *
     * @param value
     * @return
     */
    public static boolean isNull(Object value) {
        // Non-strings are turned into text with String.valueOf and checked again. For example,
        // Integer 5 becomes "5" and gives false, while an object whose toString returns "NULL"
        // gives true.
        boolean result = false;
        if (value == null) {
            result = true;
        } else if (value instanceof String) {
            String s = (String) value;
            result = isEmpty(s) || "null".equalsIgnoreCase(s);
        } else {
            result = isNull(String.valueOf(value));
        }
        return result;
    }

    /**
     * 判断String对象是否为空
     *
     * @param val
     * @return
     */
    public static boolean isEmpty(@Nullable CharSequence val) {
        return val == null || val.length() == 0;
    }
}
