// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.nebula.provider;

import android.content.Context;

/**
 * The app's own views for the container's pages.
 */
public interface H5ViewProvider {

    /**
     * The title bar of a new page; the container shows it above the web view.
     */
    H5TitleView createTitleView(Context context);
}
