// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.nebula.provider;

/**
 * Gives the user agent of the container's pages from the web view's default one.
 */
public interface H5UaProvider {
    String getUa(String defaultUa);
}
