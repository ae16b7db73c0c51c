/*
 * Encrypts and decrypts strings with one fixed key and IV, writing and reading single-line Base64.
 * Encryption failures surface as IllegalStateException. Decryption never throws; it hands back its
 * input whenever the text cannot be decrypted.
 */
package com.alleno.txutils.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 聊天文本的加解密：AES/CBC/PKCS5Padding，128 位密钥与固定 IV，密文为 UTF-8 明文加密后的 Base64（NO_WRAP）。
 * 收发两端必须使用同一对 KEY/IV。
 */
public class AESCryptUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "txutils-aes-k128".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "txutils-aes-iv16".getBytes(StandardCharsets.UTF_8);

    private AESCryptUtils() {
    }

    /**
     * 空文本原样返回。
     */
    public static String encrypt(String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return plainText;
        }
        try {
            // A fresh Cipher is built for each call because Cipher objects hold state and are not
            // thread-safe, so concurrent callers never share one.
            Cipher cipher = newCipher(Cipher.ENCRYPT_MODE);
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES encrypt failed", e);
        }
    }

    /**
     * 不是本类密文的文本（包括已经解密过的明文）原样返回，所以对同一内容重复解密是安全的。
     */
    public static String decrypt(String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return cipherText;
        }
        try {
            byte[] encrypted = Base64.decode(cipherText, Base64.NO_WRAP);
            // AES ciphertext with PKCS5 padding is always a non-empty multiple of the 16-byte
            // block. Any other length cannot be ciphertext, so the input is returned untouched
            // without trying to decrypt it.
            if (encrypted.length == 0 || encrypted.length % 16 != 0) {
                return cipherText;
            }
            Cipher cipher = newCipher(Cipher.DECRYPT_MODE);
            return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return cipherText;
        }
    }

    private static Cipher newCipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
