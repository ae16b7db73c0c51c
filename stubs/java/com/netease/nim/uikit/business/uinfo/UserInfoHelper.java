// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.utils.MessageDataEx;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 会话、用户、群在界面上显示的名字。
 */
public class UserInfoHelper {

    /** 用户的名字，不知道时为账号本身。 */
    public static String getUserName(String account) {
        UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(account);
        return user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : account;
    }

    /** 会话标题：单聊为对方名字，群聊为群名。 */
    public static String getUserTitleName(String id, SessionTypeEnum sessionType) {
        return sessionType == SessionTypeEnum.Team ? getTeamTitle(id) : getUserName(id);
    }

    /** 群名，不知道时为群 id。 */
    public static String getTeamTitle(String teamId) {
        Team team = NimUIKit.getTeamProvider().getTeamById(teamId);
        return team != null && !TextUtils.isEmpty(team.getName()) ? team.getName() : teamId;
    }

    /** 患者会话的标题：患者姓名，没有时为群名。 */
    public static String getPatientTeamTitle(String teamId) {
        String patientName = MessageDataEx.getPatientName(teamId);
        return TextUtils.isEmpty(patientName) ? getTeamTitle(teamId) : patientName;
    }

    /** 医生视角的群标题：群名后带上医生工号。 */
    public static String getTeamTitleDoctor(String teamName, String employeeId) {
        return TextUtils.isEmpty(employeeId) ? teamName : teamName + "(" + employeeId + ")";
    }
}
