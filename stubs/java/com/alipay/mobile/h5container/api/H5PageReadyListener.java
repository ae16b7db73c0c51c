// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.h5container.api;

/**
 * Receives a page created asynchronously.
 */
public interface H5PageReadyListener {
    void getH5Page(H5Page h5Page);
}
