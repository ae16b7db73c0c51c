// Stand-in for the mPaaS Nebula adapter API (not served): a plain stand-in written from this app's calls.
package com.mpaas.nebula.adapter.api;

/**
 * Tiny-app settings: the virtual host tiny apps are served under (https://appId.vhost/).
 */
public class MPTinyHelper {

    private static final MPTinyHelper INSTANCE = new MPTinyHelper();

    private volatile String tinyAppVHost;

    public static MPTinyHelper getInstance() {
        return INSTANCE;
    }

    public void setTinyAppVHost(String vhost) {
        tinyAppVHost = vhost;
    }

    public String getTinyAppVHost() {
        return tinyAppVHost;
    }
}
