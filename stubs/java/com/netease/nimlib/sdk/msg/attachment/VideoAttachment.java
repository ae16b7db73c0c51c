// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk.msg.attachment;

import com.google.gson.JsonObject;

public class VideoAttachment extends FileAttachment {
    private long duration;

    /** 时长，毫秒。 */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    protected JsonObject toJsonObject(boolean send) {
        JsonObject object = super.toJsonObject(send);
        object.addProperty("dur", duration);
        return object;
    }
}
