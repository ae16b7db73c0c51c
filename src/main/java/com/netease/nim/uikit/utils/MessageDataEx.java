package com.netease.nim.uikit.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.model.IMGroupExtraBean;
import com.alleno.txutils.network.model.IMUserExtraBean;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.SPUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.model.HomeSectionsBean;
import com.netease.nim.uikit.business.model.SectionBean;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that read a team's server extension JSON, plus shared in-memory tab and unread
 * state with no synchronization.
 */
public class MessageDataEx {

    //表示普通群（讨论组）类型
    public static final String TEAM_TYPE_COMMON = "COMMON";
    //表示私人会诊类型
    public static final String TEAM_TYPE_CUSTOM = "CUSTOM";
    /**
     * Key under which addExData stores the current tab alias in a message's remote extension.
     */
    public static final String TabInfoExKey = "tab_type";
    public static final String TYPE_ALIAS_JL = "all";
    public static final String TYPE_ALIAS_ZX = "zx";

    public static final String TYPE_ALIAS_FZ = "fz";//复诊
    public static final String TYPE_ALIAS_YHGZZ = "yhgzz";
    public static final String YHGZZ = "yhgzz";
    public static final int TYPE_YHGZZ = 1;

    public static final String BIZ_TYPE_internet = "internet";
    public static final String BIZ_TYPE_chronic = "chronic";

    public static final int TYPE_JL = 2;
    public static final int TYPE_MBFZ = 5;
    public static final int TYPE_FZ = 8;
    public static final int TYPE_ZJZX = 6;
    public static String currentSessionId;
    /**
     * Created lazily by getUnReadCount and putUnReadCount; setUnReadCount may set it back to null,
     * which getUnRead reads as zero.
     */
    static Map<String, Integer> unReadCount;
    /**
     * 表示当前tab的位置
     */
    public static SectionBean currentTabPos;
    static List<SectionBean> tabInfoBeanList = new ArrayList<>();
    private static boolean mIsSupportedBade = true;

    public static boolean isPatientTeam(String teamId) {

        return TextUtils.equals(TEAM_TYPE_CUSTOM, getTeamType(teamId));
    }

    /**
     * Returns 0 when the extension, its data or section_id is missing, or when section_id is not
     * an integer: "12" gives 12, "abc" gives 0.
     */
    public static int getSectionId(String teamId) {
        IMGroupExtraBean extraBean = getIMGroupExtra(teamId);
        if (extraBean == null || extraBean.getData() == null || extraBean.getData().getSection_id() == null)
            return 0;
        String id = extraBean.getData().getSection_id();
        try {
            return Integer.parseInt(id);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 获取群类型
     *
     * @param teamId
     * @return COMMON：普通群（讨论组）
     *         CUSTOM：私人会诊工作组
     */
    public static String getTeamType(String teamId) {
        // A team with no parsable extension counts as COMMON. A parsed extension without a type
        // returns null, which isPatientTeam treats as not CUSTOM.
        IMGroupExtraBean extra = getIMGroupExtra(teamId);
        if (extra != null) {
            return extra.getType();
        } else return TEAM_TYPE_COMMON;
    }

    /**
     * 获取自定义群管理类型
     * subscribeMessage ：订阅消息
     * common ：普通
     * custom：咨询的
     *
     * @param teamId
     * @return
     */
    public static String getCustomLeftNumType(String teamId) {
        IMGroupExtraBean extra = getIMGroupExtra(teamId);
        if (extra == null || extra.getData() == null || extra.getData().getConversation() == null)
            return null;
        return extra.getData().getConversation().getMessage_mode();
    }

    /**
     * 获取当前还能发送消息数量
     *
     * @param teamId
     * @return
     */
    public static int getRemindNum(String teamId) {
        IMGroupExtraBean extra = getIMGroupExtra(teamId);
        if (extra == null
                || extra.getData() == null
                || extra.getData().getConversation() == null)
            return 0;
        return extra.getData().getConversation().getRemind_num();

    }


    /**
     * 获取群服务器拓展信息
     *
     * @param teamId
     * @return
     */
    public static IMGroupExtraBean getIMGroupExtra(String teamId) {
        // Any exception here, such as no local team for teamId, yields null.
        IMGroupExtraBean extra;
        try {
            extra = GsonUtils.fromJson(NIMClient.getService(TeamService.class).queryTeamBlock(teamId).getExtServer(),
                    IMGroupExtraBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            extra = null;
        }


        return extra;
    }

    /**
     * Requires currentTabPos to be set and its position to be a valid index into tabInfoBeanList;
     * neither is checked. The remote extension is replaced, not merged.
     */
    public static IMMessage addExData(IMMessage message) {
        Map<String, Object> extMap = new HashMap<>();

        if (tabInfoBeanList != null) {
            extMap.put(MessageDataEx.TabInfoExKey
                    , tabInfoBeanList.get(getCurrentTabPos().getCurrentTabPos()).getAlias());
        }

        message.setRemoteExtension(extMap);
        return message;
    }

    public static Map<String, Integer> getUnReadCount() {
        if (unReadCount == null)
            unReadCount = new HashMap<>();
        return unReadCount;
    }

    public static int getUnRead(String team) {
        if (unReadCount == null || !unReadCount.containsKey(team))
            return 0;
        return unReadCount.get(team);
    }

    public static void putUnReadCount(String team, int count) {
        if (unReadCount == null)
            unReadCount = new HashMap<>();
        unReadCount.put(team, count);
    }

    public static void setUnReadCount(Map<String, Integer> unReadCount) {
        MessageDataEx.unReadCount = unReadCount;
    }


    public static List<SectionBean> getTabInfoBeanList() {
        return tabInfoBeanList;
    }

    /**
     * Also persists the list as JSON under "home_tab_list", so getTabInfoBeanList(Context) can
     * restore it after a process restart.
     */
    public static void setTabInfoBeanList(Context mContext, List<SectionBean> tabInfoBeanList) {
        MessageDataEx.tabInfoBeanList = tabInfoBeanList;

        HomeSectionsBean sectionsBean = new HomeSectionsBean();
        sectionsBean.setSectionBeans(tabInfoBeanList);
        SPUtils.put(mContext, "home_tab_list", GsonUtils.toJson(sectionsBean));
    }

    // 内存中没有时从本地缓存读取
    public static List<SectionBean> getTabInfoBeanList(Context mContext) {
        if (tabInfoBeanList != null && tabInfoBeanList.size() > 0)
            return tabInfoBeanList;

        String tabList = (String) SPUtils.get(mContext, "home_tab_list", "");
        if (!TextUtils.isEmpty(tabList)) {
            HomeSectionsBean sectionsBean = GsonUtils.fromJson(tabList, HomeSectionsBean.class);
            if (sectionsBean != null)
                return sectionsBean.getSectionBeans();
        }
        return null;
    }

    /**
     * After this, getTabPosByAlias returns 0, getSectionBeanBySectionId returns null and addExData
     * skips the tab key.
     */
    public static void clearTabInfoBeanList(Context context) {
        tabInfoBeanList = null;
        SPUtils.put(context, "home_tab_list", "");
    }

    /**
     * An unknown alias also returns 0, indistinguishable from the first tab.
     */
    public static int getTabPosByAlias(String alias) {
        if (tabInfoBeanList != null) {
            for (int i = 0; i < tabInfoBeanList.size(); i++) {
                if (TextUtils.equals(alias, tabInfoBeanList.get(i).getAlias()))
                    return i;
            }
        }
        return 0;
    }

    public static SectionBean getSectionBeanBySectionId(String sectionId) {
        if (tabInfoBeanList != null) {
            for (int i = 0; i < tabInfoBeanList.size(); i++) {
                if (TextUtils.equals(sectionId, tabInfoBeanList.get(i).getId()))
                    return tabInfoBeanList.get(i);
            }
        }
        return null;
    }

    public static SectionBean getCurrentTabPos() {
        return currentTabPos;
    }

    public static void setCurrentTabPos(SectionBean currentTabPos) {
        MessageDataEx.currentTabPos = currentTabPos;
    }

    /**
     * Same parsing as getIMGroupExtra, but also logs the whole team as JSON.
     */
    public static IMGroupExtraBean getIMExtra(String teamId) {

        IMGroupExtraBean extra = null;
        try {
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
            extra = GsonUtils.fromJson(team.getExtServer(), IMGroupExtraBean.class);
            TxLog.e(GsonUtils.toJson(team));

        } catch (Exception e) {
            e.printStackTrace();

        }

        return extra;
    }

    /**
     * Falls back to the UIKit provider when the SDK has no user info. A null from both, or a
     * provider result that is not a NimUserInfo, ends in the catch and returns null.
     */
    public static IMUserExtraBean getIMUserExtra(String account) {
        NimUserInfo userInfo;
        IMUserExtraBean extra = null;
        try {
            userInfo = NIMClient.getService(UserService.class).getUserInfo(account);
            TxLog.e("getUserInfo服务器用户资料:" + GsonUtils.toJson(userInfo));
            if (userInfo == null) {
                userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(account);
                TxLog.e("getUserInfoProvider服务器用户资料:" + GsonUtils.toJson(userInfo));
            }
            extra = GsonUtils.fromJson(userInfo.getExtension(), IMUserExtraBean.class);
            TxLog.e(GsonUtils.toJson(extra));
        } catch (Exception e) {
            e.printStackTrace();

        }

        return extra;
    }

    /**
     * Only content starting with "1221_" is rewritten. The recall suffix is stripped to get an
     * account, replaced by its name when known, then appended again. With no known name, "1221_7"
     * becomes "1221_7撤回了一条消息".
     */
    public static String handleRecall(String content) {
        if (!TextUtils.isEmpty(content)
                && content.startsWith("1221_")) {
            String id = content.replace("撤回了一条消息", "");
            if (!TextUtils.isEmpty(id)) {
                String name = UserInfoHelper.getUserName(id);
                if (!TextUtils.isEmpty(name)) {
                    content = name;
                }
                content = content + "撤回了一条消息";
            }
        }
        return content;
    }

    public static String getPatientId(String account) {
        IMGroupExtraBean extra = getIMGroupExtra(account);

        if (extra != null
                && extra.getData() != null
                && extra.getData().getPatient_id() != null) {
            return extra.getData().getPatient_id();
        }
        return null;
    }

    public static String getConversationId(String account) {
        IMGroupExtraBean extra = getIMGroupExtra(account);

        if (extra != null
                && extra.getData() != null
                && extra.getData().getConversation() != null) {
            return String.valueOf(extra.getData().getConversation().getId());
        }
        return null;
    }

    /**
     * Status 1 means ended; a missing conversation counts as not ended. isConversationClosed
     * applies the same test.
     */
    public static boolean getConversationIsEnd(String account) {
        IMGroupExtraBean extra = getIMGroupExtra(account);

        return extra != null
                && extra.getData() != null
                && extra.getData().getConversation() != null
                && extra.getData().getConversation().getStatus() == 1;
    }

    public static String getPatientName(String account) {
        IMGroupExtraBean extra = getIMGroupExtra(account);
        if (extra != null
                && extra.getData() != null
                && extra.getData().getConversation() != null) {
            return extra.getData().getConversation().getPatient_name();
        }
        return "";
    }

    /**
     * When message_mode is "custom" it reads custom_left_message_num, otherwise left_message_num;
     * 0 when there is no conversation.
     */
    public static int getLeftMsgCount(String account) {
        IMGroupExtraBean extra = getIMGroupExtra(account);
        if (extra != null
                && extra.getData() != null
                && extra.getData().getConversation() != null) {

            IMGroupExtraBean.DataBean.ConversationBean extraConversation = extra.getData().getConversation();

            return TextUtils.equals("custom", extraConversation.getMessage_mode())
                    ? extraConversation.getCustom_left_message_num() :
                    extraConversation.getLeft_message_num();
        } else return 0;
    }

    public static boolean isConversationClosed(String account) {
        IMGroupExtraBean extra = getIMGroupExtra(account);

        return extra != null
                && extra.getData() != null
                && extra.getData().getConversation() != null
                && extra.getData().getConversation().getStatus() == 1;
    }

    /**
     * Replied means custom_first_send_time is non-empty; a missing conversation counts as replied.
     */
    public static boolean isConversationReply(String account) {
        IMGroupExtraBean extra = getIMGroupExtra(account);

        if (extra != null
                && extra.getData() != null
                && extra.getData().getConversation() != null) {
            return !TextUtils.isEmpty(extra.getData().getConversation().getCustom_first_send_time());
        } else return true;
    }

    /**
     * @param context
     * @param number  标记数字大小
     */
    public static void setHWBadgeNum(Context context, int number) {
        // Any failure, such as a launcher without this provider or a null launch intent, clears
        // the flag, so badges stay off for the rest of the process.
        if (mIsSupportedBade) {
            try {
                String packageName = context.getPackageName();
                String className = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
                Bundle bundle = new Bundle();
                bundle.putString("package", packageName);
                bundle.putString("class", className);
                bundle.putInt("badgenumber", number);
                context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
            } catch (Exception e) {
                mIsSupportedBade = false;
            }
        }
    }


}
