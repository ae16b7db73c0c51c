// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * 自定义消息附件的解析器，由 MsgService.registerCustomAttachmentParser 注册。
 */
public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
