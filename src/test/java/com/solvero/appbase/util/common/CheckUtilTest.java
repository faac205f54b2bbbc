/*
 * Pins the form input checks with sample values on each side of their rules: phone numbers,
 * passwords, SMS codes, ID card numbers and digit-only strings. Each assert pairs one sample with
 * the status or boolean it must give.
 */
package com.solvero.appbase.util.common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CheckUtilTest {

    @Test
    public void phoneNumbers() {
        assertEquals(CheckUtil.PhoneNumberStatus.SUCCESS, CheckUtil.checkPhoneNumber("13812345678"));
        assertEquals(CheckUtil.PhoneNumberStatus.EMPTY, CheckUtil.checkPhoneNumber(""));
        // This sample has the same length as the valid one but starts with 2, and the next one is
        // a digit short, so both the leading digit and the length are checked.
        assertEquals(CheckUtil.PhoneNumberStatus.ERROR, CheckUtil.checkPhoneNumber("23812345678"));
        assertEquals(CheckUtil.PhoneNumberStatus.ERROR, CheckUtil.checkPhoneNumber("1381234567"));
    }

    @Test
    public void passwords() {
        assertEquals(CheckUtil.PasswordStatue.SUCCESS, CheckUtil.checkPasswordStatus("abc123"));
        assertEquals(CheckUtil.PasswordStatue.EMPTY, CheckUtil.checkPasswordStatus(null));
        // 4 and 17 characters both give LENGTH_ERROR, while "abc123" at 6 passes.
        assertEquals(CheckUtil.PasswordStatue.LENGTH_ERROR, CheckUtil.checkPasswordStatus("ab12"));
        assertEquals(CheckUtil.PasswordStatue.LENGTH_ERROR, CheckUtil.checkPasswordStatus("abcdefgh123456789"));
        // At 7 characters this sample passes the length rule, so the space alone causes
        // FORMAT_ERROR.
        assertEquals(CheckUtil.PasswordStatue.FORMAT_ERROR, CheckUtil.checkPasswordStatus("abc 123"));
    }

    @Test
    public void smsCodesIdCardsAndIntegers() {
        assertEquals(CheckUtil.ValidateCodeStatus.SUCCESS, CheckUtil.checkValidateCode("1234"));
        assertEquals(CheckUtil.ValidateCodeStatus.ERROR, CheckUtil.checkValidateCode("12a4"));
        // The two numbers differ only in their last character, so the final character is checked,
        // and an X there is accepted.
        assertTrue(CheckUtil.checkIdcard("11010519491231002X"));
        assertFalse(CheckUtil.checkIdcard("110105194912310021"));
        // A 16-digit value, beyond int range, still passes, so isInteger judges the characters. An
        // embedded space fails it.
        assertTrue(CheckUtil.isInteger("6222020200112233"));
        assertFalse(CheckUtil.isInteger("6222 0202"));
    }
}
