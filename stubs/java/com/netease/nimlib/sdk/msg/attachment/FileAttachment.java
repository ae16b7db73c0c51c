// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk.msg.attachment;

import com.google.gson.JsonObject;

/**
 * 带文件的附件：本地路径（发送方）与上传后的下载地址。
 */
public class FileAttachment implements MsgAttachment {
    protected String path;
    protected long size;
    protected String url;
    protected String displayName;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String toJson(boolean send) {
        return toJsonObject(send).toString();
    }

    protected JsonObject toJsonObject(boolean send) {
        JsonObject object = new JsonObject();
        object.addProperty("url", url);
        object.addProperty("name", displayName);
        object.addProperty("size", size);
        if (!send) {
            object.addProperty("path", path);
        }
        return object;
    }
}
