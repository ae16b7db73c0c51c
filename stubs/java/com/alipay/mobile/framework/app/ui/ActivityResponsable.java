// Stand-in for the mPaaS quinox framework (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.framework.app.ui;

/**
 * Marks the framework's own activities (the H5 container's pages).
 */
public interface ActivityResponsable {
}
