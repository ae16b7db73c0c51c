/*
 * Hashes a string's UTF-8 bytes with MD5 and formats the 16-byte digest as hex.
 */
package com.alleno.txutils.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要。
 */
public class MD5EncryptUtils {

    private MD5EncryptUtils() {
    }

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制："123456" 得 "e10adc3949ba59abbe56e057f20f883e"。null 按 "" 计算。
     */
    public static String encryptMD5(String str) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((str == null ? "" : str).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xFF turns the signed byte into 0..255, so -1 becomes "ff" instead
                // of "ffffffff".
                String hex = Integer.toHexString(b & 0xFF);
                // Values below 16, such as 0x0a, give a single digit ("a"); the added zero keeps
                // every byte at two characters.
                if (hex.length() < 2) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
