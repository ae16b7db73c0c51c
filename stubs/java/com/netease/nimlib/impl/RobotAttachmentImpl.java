// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.impl;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;

public class RobotAttachmentImpl implements RobotAttachment {
    private final String robotAccount;
    private final String type;
    private final String content;
    private final String target;
    private final String params;

    public RobotAttachmentImpl(String robotAccount, String type, String content, String target, String params) {
        this.robotAccount = robotAccount;
        this.type = type;
        this.content = content;
        this.target = target;
        this.params = params;
    }

    @Override
    public String getFromRobotAccount() {
        return robotAccount;
    }

    @Override
    public String toJson(boolean send) {
        JsonObject object = new JsonObject();
        object.addProperty("robotAccid", robotAccount);
        object.addProperty("type", type);
        object.addProperty("content", content);
        object.addProperty("target", target);
        object.addProperty("params", params);
        return object.toString();
    }
}
