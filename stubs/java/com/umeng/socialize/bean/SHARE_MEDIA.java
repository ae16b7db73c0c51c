// Stand-in for Umeng share (socialize, not served): plain stand-in written from this app's calls; no share app is reached, a share reports start and success.
package com.umeng.socialize.bean;

/**
 * Share targets: WeChat chat, WeChat Moments, WeChat favourites.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE
}
