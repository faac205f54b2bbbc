/*
 * Hashes text with MD5 and encrypts or decrypts UTF-8 text with DES, exchanging ciphertext as
 * unwrapped Base64. Both directions build the cipher the same way, so text decrypts only with the
 * key it was encrypted with.
 */
package com.solvero.appbase.util.security;

import android.util.Base64;

import org.xutils.common.util.MD5;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * MD5 摘要与 DES 加解密 (DES/CBC/PKCS5Padding, 8 位密钥兼作 IV, 密文 Base64)
 */
public class EncryptUtil {

    public static String md5(String text) {
        return MD5.md5(text);
    }

    public static String encryptDES(String data, String key) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decryptDES(String data, String key) throws Exception {
        // A wrong key usually fails the padding check with BadPaddingException, and malformed
        // Base64 throws IllegalArgumentException.
        byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // The key spec and the IV both take the first 8 bytes of the UTF-8 key, so a shorter key
        // throws and bytes past 8 are ignored: "abcdefgh1" and "abcdefgh2" act the same.
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
                new IvParameterSpec(keyBytes, 0, 8));
        return cipher;
    }
}
