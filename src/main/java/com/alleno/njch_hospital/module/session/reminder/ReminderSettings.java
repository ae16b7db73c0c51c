/*
 * Caps unread counts for display on reminder badges.
 */
package com.alleno.njch_hospital.module.session.reminder;

/**
 * 提醒机制相关，定制标记消息的显示方式。
 */
public class ReminderSettings {
    public static final int MAX_UNREAD_SHOW_NUMBER = 99;

    /**
     * 设置未读消息显示规则。
     *
     * @param unreadNumber 未读消息条数
     * @return 未读消息标签，显示在提醒标记上。
     */
    public static int unreadMessageShowRule(int unreadNumber) {
        // Clamps to 99, so 5 stays 5 and 150 becomes 99. Negative inputs are returned unchanged.
        return Math.min(MAX_UNREAD_SHOW_NUMBER, unreadNumber);
    }
}
