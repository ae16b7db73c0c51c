/*
 * Creates a fresh OkHttpClient.Builder and sets a GeneralHostnameVerifier built from a host name
 * and certificate streams. The streams come from assets in one overload and from files in the
 * other. Opened streams are closed in a finally block. Any exception is caught and printed, so
 * callers still receive a builder, possibly without a custom verifier.
 */
package com.alleno.txutils.network.secure;

import android.content.Context;

import com.alleno.txutils.log.TxLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 根据证书配置okhttp的主机名校验
 */
public class OkHttpSSLUtils {
    /**
     * 从assets读取证书进行配置
     *
     * @param baseUrl      要校验的主机名
     * @param certificates 格式.cer
     */
    public static OkHttpClient.Builder getOkHttpBuilder(Context context, String baseUrl, String
            ... certificates) {

        //创建okhttp的Builder
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            // Slots stay null until their asset is opened, so if opening fails partway the finally
            // loop skips the unopened ones.
            InputStream[] inputStreams = new InputStream[certificates.length];
            try {
            for (int i = 0; i < certificates.length; i++) {
                //assets 获取证书（格式.cer）
                inputStreams[i] = context.getAssets().open(certificates[i]);
                TxLog.e("网络证书getOkHttpBuilder: " + inputStreams[i].toString());
            }
            //创建ssl

            GeneralHostnameVerifier verifier = GeneralHostnameVerifier.getInstance(baseUrl, inputStreams);
            // A null verifier leaves OkHttp's default hostname verification in place.
            if (null != verifier) {
                builder.hostnameVerifier(verifier);
            }

            } finally {
            //关闭流
            for (InputStream inputStream : inputStreams) {
                if (null != inputStream) {
                    // A failing close skips the remaining streams and is handled by the outer
                    // catch.
                    inputStream.close();
                }
            }
            }
        } catch (Exception e) {
            TxLog.e("网络证书：.cer文件解析异常");
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * 从文件读取证书进行配置
     */
    public static OkHttpClient.Builder getOkHttpBuilder(String baseUrl, File... files) {

        //创建okhttp的Builder
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {

            // Same flow as the assets overload, but the streams come from files. A missing file
            // throws FileNotFoundException, which the catch below prints without a TxLog message.
            InputStream[] inputStreams = new InputStream[files.length];
            try {
            for (int i = 0; i < files.length; i++) {
                inputStreams[i] = new FileInputStream(files[i]);


            }
            //创建ssl
            GeneralHostnameVerifier verifier = GeneralHostnameVerifier.getInstance(baseUrl, inputStreams);
            if (null != verifier) {
                builder.hostnameVerifier(verifier);
            }

            } finally {
            //关闭流
            for (InputStream inputStream : inputStreams) {
                if (null != inputStream) {
                    inputStream.close();
                }
            }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }
}
