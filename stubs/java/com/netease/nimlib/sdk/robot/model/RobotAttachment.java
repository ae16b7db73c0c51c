// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 机器人消息的附件。
 */
public interface RobotAttachment extends MsgAttachment {
    String getFromRobotAccount();
}
