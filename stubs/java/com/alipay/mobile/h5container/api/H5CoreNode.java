// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.h5container.api;

/**
 * A node of the container (a page) that plugins are attached to.
 */
public interface H5CoreNode {
}
