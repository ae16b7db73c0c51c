// Stand-in for the mPaaS Nebula H5 container (not served): a plain stand-in written from this app's calls.
package com.alipay.mobile.nebula.provider;

import android.net.Uri;

import java.io.File;

/**
 * Gives the content URI under which a file is shared with other apps.
 */
public interface H5NebulaFileProvider {
    Uri getUriForFile(File file);
}
