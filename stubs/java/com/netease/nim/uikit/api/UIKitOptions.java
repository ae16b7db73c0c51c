// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.api;

/**
 * UIKit 的开关。
 */
public class UIKitOptions {
    /** 输入框里可以 @ 人。 */
    public boolean aitEnable = true;
    /** 群聊里可以 @ 群成员。 */
    public boolean aitTeamMember = true;
    /** 可以 @ 机器人。 */
    public boolean aitIMRobot = true;
    /** 单聊发送和显示已读回执。 */
    public boolean shouldHandleReceipt = true;
}
