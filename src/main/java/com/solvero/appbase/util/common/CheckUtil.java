/*
 * Validates form input. Each phone, password and code check returns an enum whose msg is the
 * prompt to show, empty for SUCCESS, testing emptiness first, then length, then format, and
 * stopping at the first failure. The ID card check also verifies the final check character.
 */
package com.solvero.appbase.util.common;

import android.text.TextUtils;

/**
 * 输入校验: 手机号、密码、短信验证码、身份证号
 */
public class CheckUtil {

    public enum PhoneNumberStatus {
        SUCCESS(""), EMPTY("请输入手机号"), ERROR("请输入正确的手机号");

        public final String msg;

        PhoneNumberStatus(String msg) {
            this.msg = msg;
        }
    }

    public enum PasswordStatue {
        SUCCESS(""), EMPTY("请输入密码"), LENGTH_ERROR("密码长度为6-16位"), FORMAT_ERROR("密码只能由字母和数字组成");

        public final String msg;

        PasswordStatue(String msg) {
            this.msg = msg;
        }
    }

    public enum ValidateCodeStatus {
        SUCCESS(""), EMPTY("请输入验证码"), ERROR("请输入正确的验证码");

        public final String msg;

        ValidateCodeStatus(String msg) {
            this.msg = msg;
        }
    }

    /**
     * 11 位, 以 1 开头
     */
    public static PhoneNumberStatus checkPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return PhoneNumberStatus.EMPTY;
        }
        // matches needs the whole string to fit, so 12 digits or a leading space fail; 13800000000
        // passes.
        return phone.matches("1\\d{10}") ? PhoneNumberStatus.SUCCESS : PhoneNumberStatus.ERROR;
    }

    /**
     * 6-16 位字母或数字
     */
    public static PasswordStatue checkPasswordStatus(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return PasswordStatue.EMPTY;
        }
        // Length is checked before characters, so a 5-character string with symbols reports
        // LENGTH_ERROR, not FORMAT_ERROR.
        if (pwd.length() < 6 || pwd.length() > 16) {
            return PasswordStatue.LENGTH_ERROR;
        }
        return pwd.matches("[A-Za-z0-9]+") ? PasswordStatue.SUCCESS : PasswordStatue.FORMAT_ERROR;
    }

    /**
     * 4-6 位数字
     */
    public static ValidateCodeStatus checkValidateCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return ValidateCodeStatus.EMPTY;
        }
        // 1234 and 123456 pass; 123 and 1234567 fail.
        return code.matches("\\d{4,6}") ? ValidateCodeStatus.SUCCESS : ValidateCodeStatus.ERROR;
    }

    /**
     * 18 位身份证号: 前 17 位数字, 末位数字或 X, 校验码按 GB 11643 计算
     */
    public static boolean checkIdcard(String idCard) {
        // Null or wrongly shaped input returns false first, so the loop below only ever sees
        // digits.
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        // sum % 11 is between 0 and 10 and indexes the string: remainder 0 gives 1, remainder 2
        // gives X. A lowercase x is uppercased before comparing.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    public static boolean isInteger(String value) {
        // Digits only, with no sign, point or spaces; empty text fails because + needs one digit,
        // but there is no length limit.
        return value != null && value.matches("\\d+");
    }
}
