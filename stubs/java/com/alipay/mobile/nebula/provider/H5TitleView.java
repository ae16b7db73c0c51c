// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.nebula.provider;

import android.view.View;

import com.alipay.mobile.h5container.api.H5Page;

/**
 * A page's title bar.
 */
public interface H5TitleView {

    /**
     * The bar's view.
     */
    View getContentView();

    /**
     * Called once the page the bar belongs to exists.
     */
    void setH5Page(H5Page h5Page);

    /**
     * The page's title (the document title once loaded).
     */
    void setTitle(String title);
}
