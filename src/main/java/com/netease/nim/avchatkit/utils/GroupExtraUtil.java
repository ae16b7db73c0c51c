/*
 * Reads a team's server extension string from the IM team service and parses it with Gson into
 * IMGroupExtraBean. The section id, conversation id and team type are taken from that bean, with
 * defaults when anything is missing. For CUSTOM teams, a heartbeat can be started that sends video
 * status 1 with the conversation id every 10 seconds. The flag, timer, task and last request are
 * static state shared by the start and stop calls.
 */
package com.netease.nim.avchatkit.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.callback.ResponseCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.manager.IMMessageManager;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.IMGroupExtraBean;
import com.alleno.txutils.network.model.VideoStatusParams;
import com.alleno.txutils.util.GsonUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 群扩展字段工具类
 * CUSTOM.普通用户会话
 */
public class GroupExtraUtil {
    public static final String TEAM_TYPE_COMMON = "COMMON"; // 常规群
    public static final String TEAM_TYPE_CUSTOM = "CUSTOM"; // 普通用户会话

    /**
     * Holds only the latest heartbeat request, because each tick overwrites it, so stopping
     * cancels just that one.
     */
    private static TxCall mCall;
    private static Timer timer;
    private static TimerTask timerTask;

    /**
     * Checked on every tick, so clearing it stops sends even if the timer has not yet been
     * cancelled.
     */
    private static boolean isVideoing = false;

    /**
     * Any exception, including a null team or a failed parse, is caught, and the method then
     * returns null.
     */
    public static IMGroupExtraBean getIMGroupExtra(String teamId) {
        IMGroupExtraBean bean = null;
        try {
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
            String content = team.getExtServer();
            Log.e("jb_bro", "group_ext:" + content);
            bean = GsonUtils.fromJson(content, IMGroupExtraBean.class);
            TxLog.e(GsonUtils.toJson(team));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 获取科室id
     */
    public static int getSectionId(String teamId) {
        IMGroupExtraBean bean = getIMGroupExtra(teamId);
        if (bean != null && bean.getData() != null && bean.getData().getSection_id() != null) {
            String section_id = bean.getData().getSection_id();
            try {
                // "12" gives 12, while a non-numeric value such as "abc" throws and gives 0. A
                // missing bean, data or field also gives 0.
                return Integer.parseInt(section_id);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 获取会话ID
     */
    public static String getConversationId(String teamId) {
        IMGroupExtraBean bean = getIMGroupExtra(teamId);
        if (bean != null && bean.getData() != null && bean.getData().getConversation() != null) {
            // Returns null only when the bean, its data or the conversation is missing.
            return String.valueOf(bean.getData().getConversation().getId());
        }
        return null;
    }

    /**
     * 获取会话类型
     */
    public static String getTeamType(String teamId) {
        IMGroupExtraBean bean = getIMGroupExtra(teamId);
        if (bean != null) {
            // A parsed bean returns its own type even when that is null; only a failed lookup
            // falls back to COMMON.
            return bean.getType();
        }
        return TEAM_TYPE_COMMON;
    }

    /**
     * 是否普通患者私聊会话
     */
    public static boolean isPatientTeam(String teamId) {
        boolean isPatientTeam = false;
        String teamType = getTeamType(teamId);
        // TextUtils.equals handles null, so a null type just yields false.
        if (TextUtils.equals(TEAM_TYPE_CUSTOM, teamType)) {
            isPatientTeam = true;
        }
        return isPatientTeam;
    }

    /**
     * 开始发送视频音频聊天 用心跳来维持状态
     */
    public static void startVideoStatusHeartbeat(final String teamId) {
        if (isPatientTeam(teamId)) {
            isVideoing = true;
            // Looked up once when the heartbeat starts, and every tick reuses this id.
            final String conversationId = getConversationId(teamId);
            timer = new Timer();
            timerTask = new TimerTask() {
                public void run() {
                    if (isVideoing) {
                        VideoStatusParams params = new VideoStatusParams();
                        params.setConversation_id(conversationId);
                        params.setVideo_status(1);
                        mCall = IMMessageManager.notifyVideoStatus(params, new ResponseCallback<HttpResultNew>() {
                            @Override
                            public void onSuccess(HttpResultNew response) {
                            }

                            @Override
                            public void onError(TxException e) {
                            }
                        });
                    }
                }
            };
            // The first send happens at once (delay 0), then every 10,000 ms on the timer's own
            // thread.
            timer.schedule(timerTask, 0, 10 * 1000);
        }
    }

    /**
     * 结束发送视频音频聊天状态
     */
    public static void stopVideoStatusHeartbeat() {
        // Cleared first, so any tick that starts after this skips the request.
        isVideoing = false;
        if(timer!= null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (mCall != null) {
            mCall.cancel();
        }
    }
}
