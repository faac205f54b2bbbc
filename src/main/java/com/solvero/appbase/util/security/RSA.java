/*
 * Holds one RSA public key in a static field and uses it to encrypt, decrypt and verify
 * signatures, with Base64 text on the outside. loadPublicKey must succeed before encryptWithRSA or
 * decryptWithRSA, which throw NullPointerException while the key is unset. Each successful load
 * replaces the key for all callers. The two hex helpers convert between byte arrays and hex text,
 * and verifyHexStringSign uses hexStr2Bytes to read its signature.
 */
package com.solvero.appbase.util.security;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密解密类
 */

public class RSA {
    /**
     * Shared by every method; null until loadPublicKey succeeds.
     */
    private static PublicKey publicKey;

    /**
     * 加载RSA公钥
     *
     * @param key 密钥字符串（经过base64编码）
     */
    public static boolean loadPublicKey(String key) {
        try {
            byte[] buffer;
            key = key.replace("", "");
            // The PEM footer and line breaks are stripped so only the Base64 body of the X.509 key
            // reaches the decoder.
            key = key.replace("-----END PUBLIC KEY-----", "");
            key = key.replace("\n", "");
            buffer = Base64.decode(key, Base64.DEFAULT);
            KeyFactory keyFactory;
            keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec;
            keySpec = new X509EncodedKeySpec(buffer);
            publicKey = keyFactory.generatePublic(keySpec);
            return true;
        } catch (Exception e) {
            // Any parse or decode failure leaves the previously loaded key in place and returns
            // false.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 加密数据
     *
     * @param data 待加密数据
     */
    public static String encryptWithRSA(String data) throws Exception {
        if (publicKey == null)
            throw new NullPointerException("encrypt PublicKey is null !");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 padding limits the plaintext to the key size in bytes minus 11, e.g. 245
        // UTF-8 bytes for a 2048-bit key; the ciphertext comes back as Base64 text with line
        // breaks from Base64.DEFAULT.
        byte[] encode = Base64.encode(cipher.doFinal(data.getBytes("utf-8")),
                Base64.DEFAULT);
        return new String(encode, "utf-8");
    }

    /**
     * 解密数据
     *
     * @param data 待解密数据
     */
    public static String decryptWithRSA(String data) throws Exception {
        if (publicKey == null)
            throw new NullPointerException("decrypt PublicKey is null !");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        // The input is Base64-decoded first, and the resulting bytes become a String in the
        // platform default charset.
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)));
    }

    /**
     * 对数据进行RSA签名验证
     *
     * @param data      验证数据
     * @param hexSign   验证签名
     */
    public static boolean verifyHexStringSign(String data, String hexSign) {
        // Null or empty data is rejected before the key is used.
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        Boolean isValid = false;
        try {
            Signature signature = Signature.getInstance("");
            signature.initVerify(publicKey);
            signature.update(data.getBytes("utf8"));
            // The caught exceptions leave isValid false, so a bad signature and a setup failure
            // both read as false.
            isValid = signature.verify(hexStr2Bytes(hexSign));
        } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException | SignatureException e) {
        }
        return isValid;
    }

    public static String byte2HexStr(byte[] b) {
        String stmp = "";
        StringBuilder sb = new StringBuilder("");
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF turns a negative byte into 0..255 before conversion, e.g. -1 gives
            // "ff".
            stmp = Integer.toHexString(b[n] & 0xFF);
            sb.append((stmp.length() == 1) ? "" + stmp : stmp);
        }
        return sb.toString().trim();
    }

    public static byte[] hexStr2Bytes(String src) {
        // Two characters make one byte, so an odd trailing character is dropped; e.g. "0a1" gives
        // one byte of value 10.
        int l = src.length() / 2;
        System.out.println(l);
        byte[] ret = new byte[l];
        for (int i = 0; i < l; i++) {
            try {
                // A pair that is not valid hex leaves that byte at 0, and decoding continues with
                // the next pair.
                ret[i] = Integer
                        .valueOf(src.substring(i * 2, i * 2 + 2), 16).byteValue();
            } catch (NumberFormatException e) {
            }
        }
        return ret;
    }
}
