/*
 * Defines string keys for the ID card front and back sides, and the int codes 101 to 103 that tag
 * front, back and bank-card recognition.
 */
package com.solvero.kx.jingjiabao.Certification.constant;

public class OcrUploadImageConstants {
    //身份证正面的字段标示
    public static final String ID_CARD_FRONT = "front";
    //身份证反面的字段标示
    public static final String ID_CARD_BACK = "back";
    //身份证正面识别
    public static final int ID_CARD_FRONT_INFO = 101;
    //身份证反面识别
    public static final int ID_CARD_BACK_INFO = 102;
    //银行卡识别
    public static final int BANK_CARD_INFO = 103;
}
