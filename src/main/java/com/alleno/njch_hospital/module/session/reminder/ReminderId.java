/*
 * Integer ids for reminder kinds: -1 invalid, 0 messages, 1 contacts.
 */
package com.alleno.njch_hospital.module.session.reminder;

/**
 * 提醒消息ID
 */

public class ReminderId {
    public static final int INVALID = -1;
    public static final int SESSION = 0; // 消息
    public static final int CONTACT = 1; // 联系人
}
