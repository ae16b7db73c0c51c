// Stand-in for Umeng share (socialize, not served): plain stand-in written from this app's calls; no share app is reached, a share reports start and success.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share, by URL, with an optional thumbnail.
 */
public class UMImage {
    private final String imageUrl;
    private UMImage thumb;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return "UMImage{" + imageUrl + (thumb != null && thumb != this ? ", thumb=" + thumb.imageUrl : "") + "}";
    }
}
