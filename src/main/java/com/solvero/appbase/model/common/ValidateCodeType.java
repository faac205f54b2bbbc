/*
 * Enumerates verification-code kinds, each pairing a numeric code with a display name. toString
 * yields the numeric code, and valueOf(int) maps a code back, falling back to UNKNOW.
 */
package com.solvero.appbase.model.common;

/**
 * 验证码类型
 */
public enum ValidateCodeType {
    UNKNOW(-1, "未知"),
    FIND_PASSWORD(10, "找回密码"),
    REGISTER(20, "注册"),
    CHANGE_PHONE_OLD(30, "更换手机号码(老手机)"),
    CHANGE_PHONE_NEW(40, "更换手机号码(新手机)"),
    /**
     * The code 5 sits outside the ten-step order of the others, but valueOf still matches it with
     * its own case.
     */
    VALIDATE_BANK_PHONE(5, "验证银行卡预留手机号码"),
    ;

    public final int value;
    public final String name;

    ValidateCodeType(int value, String name) {
        this.value = value;
        this.name = name;
    }


    @Override
    public String toString() {
        // Returns the numeric code as text, not the constant name; for example, REGISTER gives
        // "20".
        return String.valueOf(value);
    }

    /**
     * 根据值获取枚举
     */
    public static ValidateCodeType valueOf(int value) {
        // Any unlisted code falls to the default; for example, 15 and -1 both return UNKNOW.
        switch (value) {
            case 10:
                return FIND_PASSWORD;
            case 20:
                return REGISTER;
            case 30:
                return CHANGE_PHONE_OLD;
            case 40:
                return CHANGE_PHONE_NEW;
            case 5:
                return VALIDATE_BANK_PHONE;
            default:
                return UNKNOW;
        }
    }
}
