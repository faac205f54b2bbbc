package com.solvero.kx.jingjiabao.AppCommon.util;

/**
 * 字符处理 公共接口.
 *
 */
public class StringUtils {

    /**
     * 利用正则去除小数末尾多余的0, 以及末尾的小数点(如"3.").
     *
     * @param s 输入字符
     * @return 去除多余0和小数点后的字符.
     */
    public static String subZeroAndDot(String s) {
        // A "." at index 0 (for example ".50") is left unchanged. A null input throws
        // NullPointerException.
        if (s.indexOf(".") > 0) {
            // Strips only trailing zeros, for example "3.500" becomes "3.5" and "3.000" becomes
            // "3.", which the next line turns into "3". Zeros in an integer such as "100" are
            // untouched, because the check above requires a dot.
            s = s.replaceAll("0+?$", "");// 去掉多余的0
            s = s.replaceAll("[.]$", ""); // 如最后一位是.则去掉
        }
        return s;
    }


}
