/*
 * Hostname check that also pins certificates. getInstance parses X.509 certificates from the given
 * streams. verify accepts a connection only if the host equals the fixed name, ignoring case, and
 * at least one certificate in the peer chain equals one of the loaded certificates. A stream that
 * fails to parse is skipped, so some certificates can load while others do not.
 */
package com.alleno.txutils.network.secure;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

/**
 * 主机名校验：只接受指定主机，且对方证书链里有一张是给定的证书
 */
public class GeneralHostnameVerifier implements HostnameVerifier {

    private final String hostname;
    private final List<Certificate> certificates;

    private GeneralHostnameVerifier(String hostname, List<Certificate> certificates) {
        this.hostname = hostname;
        this.certificates = certificates;
    }

    /**
     * 证书在这里读完，调用方随后可以关闭流
     *
     * @return 一张证书都读不出时返回 null
     */
    public static GeneralHostnameVerifier getInstance(String hostname, InputStream... inputStreams) {
        List<Certificate> list = new ArrayList<>();
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            // Each stream is read once, here. With no streams at all, the list stays empty and
            // null is returned.
            for (InputStream inputStream : inputStreams) {
                try {
                    list.add(factory.generateCertificate(inputStream));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers must handle a null result before installing the verifier.
        if (list.isEmpty()) {
            return null;
        }
        return new GeneralHostnameVerifier(hostname, list);
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        if (!hostname.equalsIgnoreCase(host)) {
            return false;
        }
        try {
            for (Certificate peer : session.getPeerCertificates()) {
                // The match uses Certificate.equals, which compares encoded bytes. A reissued
                // certificate with the same subject but different bytes therefore does not match.
                if (certificates.contains(peer)) {
                    return true;
                }
            }
        } catch (SSLPeerUnverifiedException e) {
            // This exception means the peer was not authenticated; the method then falls through
            // and returns false.
            e.printStackTrace();
        }
        return false;
    }
}
