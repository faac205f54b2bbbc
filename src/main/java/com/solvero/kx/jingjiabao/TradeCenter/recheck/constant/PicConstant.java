/*
 * Prefix and ".png" suffix for building recheck difference picture names.
 */
package com.solvero.kx.jingjiabao.TradeCenter.recheck.constant;

/**
 * 图片标识
 */
public class PicConstant {
    public static final String RECHECK_DIFF_PIC_ID="recheck_pic_";
    public static final String RECHECK_DIFF_PIC_FORMAT=".png";
}
