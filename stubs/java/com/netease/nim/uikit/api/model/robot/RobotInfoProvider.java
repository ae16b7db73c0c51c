// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.api.model.robot;

import com.netease.nimlib.sdk.robot.model.NimRobotInfo;

public interface RobotInfoProvider {
    /** 账号是机器人时给出机器人资料，否则为 null。 */
    NimRobotInfo getRobotByAccount(String account);
}
