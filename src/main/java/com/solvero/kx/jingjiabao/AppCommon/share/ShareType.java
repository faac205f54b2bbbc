/*
 * Content kinds that can be shared, each carrying a fixed integer code.
 */
package com.solvero.kx.jingjiabao.AppCommon.share;

/**
 * 分享类型
 */
public enum  ShareType {
    NEWS(1),
    BULL(2),
    ARTICLE(3),
    QUESTION(4),
    QUESTION_PAY(5),
    MY_BUY_CAR(6),
    MY_CARD(7),
    ;
    public final int type;

    ShareType(int type) {
        this.type = type;
    }
}
