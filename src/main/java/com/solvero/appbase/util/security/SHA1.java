/*
 * Computes SHA-1 digests of strings (as UTF-8) or byte arrays and renders them as lowercase hex,
 * two characters per byte. The string forms feed the byte-array digest. When a digest comes back
 * null, toHex returns null instead of throwing.
 */
package com.solvero.appbase.util.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1 {
    //SHA1摘要后转换成16进制字符串,输入字符串
    public static String encode2Hex(String data) {
        return toHex(encode(data));
    }

    //SHA1摘要后转换成16进制字符串,输入字节数组。
    public static String encode2Hex(byte[] data) {
        return toHex(encode(data));
    }

    //SHA1加密,输入字符串
    public static byte[] encode(String data) {
        try {
            return encode(data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A null here passes through encode2Hex as a null string.
        return null;
    }

    //SHA1加密,输入字节数组
    public static byte[] encode(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.update(data);
            byte[] byteArray = messageDigest.digest();
            return byteArray;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    //将字节数组转换成16进制字符串
    private static String toHex(byte[] byteArray) {
        if (byteArray != null) {
            //每个字节转换成2个16进制字符
            char[] result = new char[byteArray.length * 2];
            int index = 0;
            for (byte b : byteArray) {
                int val = b;
                //先取高4位，之后再取低4位
                for (int i = 0; i < 2; i++) {
                    // Both passes read the high nibble of val: first of the byte itself, then of
                    // its low nibble shifted up. For example 0x3C gives '3' then 'c', and -1 gives
                    // "ff" because the mask drops the sign bits.
                    result[index++] = (char) (((val >> 4) & 0xf) <= 9 ? (((val >> 4) & 0xf) + '0') :
                            ((((val >> 4) & 0xf) - 10) + 'a'));

                    val = (b & 0xf) << 4;
                }
            }
            return new String(result);
        } else {
            return null;
        }
    }
}
