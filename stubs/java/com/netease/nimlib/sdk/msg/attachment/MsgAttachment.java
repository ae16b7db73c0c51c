// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * 消息附件：toJson 给出随消息发出、存到服务器的附件内容。
 */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
