/*
 * Delegates to AESCryptUtils.encrypt, so empty input comes back as given.
 */
package com.alleno.txutils.util;

/**
 * 提交给服务端的加密串；与聊天文本同一套 AES 方案，见 AESCryptUtils。
 */
public class EncryptUtils {

    private EncryptUtils() {
    }

    public static String encryptStr(String str) {
        return AESCryptUtils.encrypt(str);
    }
}
