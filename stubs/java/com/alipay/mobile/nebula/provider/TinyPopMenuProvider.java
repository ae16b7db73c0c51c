// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.nebula.provider;

import java.util.List;

/**
 * Gives the app's own entries of a tiny app's menu.
 */
public interface TinyPopMenuProvider {
    List<TinyPopMenuItem> fetchMenuItems(String appId);
}
