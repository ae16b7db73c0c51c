// Stand-in for Umeng share (socialize, not served): plain stand-in written from this app's calls; no share app is reached, a share reports start and success.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Follows one share: started, succeeded, failed or cancelled.
 */
public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
