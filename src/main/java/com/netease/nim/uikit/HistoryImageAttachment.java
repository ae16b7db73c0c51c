/*
 * An ImageAttachment built from only a remote picture URL. The URL is stored through setUrl and
 * read back by getPictureUrl.
 */
package com.netease.nim.uikit;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

/**
 * 漫游（历史）记录里的图片：只有服务器上的图片地址，点开时直接按地址查看大图
 */
public class HistoryImageAttachment extends ImageAttachment {

    public HistoryImageAttachment(String pictureUrl) {
        setUrl(pictureUrl);
    }

    public String getPictureUrl() {
        return getUrl();
    }
}
