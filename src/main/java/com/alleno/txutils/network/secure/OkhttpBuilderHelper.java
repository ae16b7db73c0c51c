/*
 * Chooses how OkHttp builders are made, based on the static isSafeMode flag. When the flag is set,
 * the builder gets a certificate-based hostname verifier and an SSL socket factory that trusts
 * only the asset certificates, and addConfig turns off proxies. When it is clear, a plain builder
 * is returned and addConfig changes nothing. addCertificates can also be called alone to get that
 * socket factory.
 */
package com.alleno.txutils.network.secure;

import android.content.Context;

import com.alleno.txutils.log.TxLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;

/**
 * 安全保护
 */
public class OkhttpBuilderHelper {
    /**
     * 是否是安全模式
     */
    static boolean isSafeMode = false;

    public static OkHttpClient.Builder getOkHttpClient(Context context) {

        OkHttpClient.Builder builder = null;
        // isSafeMode starts false and nothing in this class sets it, so the plain-builder branch
        // runs unless package code changes the flag.
        if (isSafeMode) {
            String baseUrl ="https://service.example/v2/api/gateway1/";
            builder = OkHttpSSLUtils.getOkHttpBuilder(context,
                    baseUrl.substring("https://".length()).split(":")[0], "alleno1256.cer");

            // A null factory means certificate loading failed, and the builder keeps OkHttp's
            // default TLS setup.
            SSLSocketFactory sslSocketFactory = addCertificates(context, "alleno1256.cer");
            if (null != sslSocketFactory) {
                builder.sslSocketFactory(sslSocketFactory);
            }
        } else {
            builder = new OkHttpClient.Builder();
        }
        return builder;
    }

    /**
     * 添加配置，安全模式下不使用代理
     */
    public static OkHttpClient.Builder addConfig(OkHttpClient.Builder client) {

        if (isSafeMode) {
            client.proxy(Proxy.NO_PROXY);
        }
        return client;
    }

    /**
     * 添加证书
     */
    public static SSLSocketFactory addCertificates(Context context, String... certificates) {

        /*获得证书*/
        InputStream[] inputStreams = new InputStream[certificates.length];
        try {
            for (int i = 0; i < certificates.length; i++) {
                inputStreams[i] = context.getAssets().open(certificates[i]);
                TxLog.e("网络证书SSLSocketFactory: "+inputStreams[i].toString());
            }
            // Create a KeyStore containing our trusted CAs
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initialises an empty key store, so entries can be added without reading a
            // store file.
            keyStore.load(null);
            int index = 0 ;
            for(InputStream inputStream:inputStreams){
                // Aliases are "0", "1", and so on, in certificate order. A stream that does not
                // parse as an X.509 certificate throws, and the method returns null.
                keyStore.setCertificateEntry(Integer.toString(index++),
                        cf.generateCertificate(inputStream));
            }


            /*
             * 通过我们信任的证书生成一个 Trust Manager
             */

            TrustManagerFactory trustManagerFactory= null;
            SSLContext sslContext = null;
            sslContext = SSLContext.getInstance("TLS");
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // Passing null key managers means no client certificate is offered; only server trust
            // is customised.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            return socketFactory;
        } catch (Exception e) {
            TxLog.e("网络证书：.cer文件解析异常");
            e.printStackTrace();
        } finally {
            for (InputStream inputStream : inputStreams) {
                if (inputStream != null) {
                    try {
                        // Close errors are ignored: a parsed certificate is already in the store.
                        inputStream.close();
                    } catch (IOException ex) {
                    }
                }
            }
        }
        // Reached only after an exception, so callers treat null as "keep the default factory".
        return null;
    }
}
