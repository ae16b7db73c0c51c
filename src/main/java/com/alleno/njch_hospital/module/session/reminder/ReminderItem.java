/*
 * Key made of a reminder id and an optional section id, plus an unread count that can change.
 * setUnread is package-private, so only code in this package sets the count; ReminderManager
 * clamps it to zero or more before notifying.
 */
package com.alleno.njch_hospital.module.session.reminder;

import java.io.Serializable;

/**
 * 一个提醒标记（ReminderId）的未读数；会话的未读数按首页分区（section）分开
 */
public class ReminderItem implements Serializable {

    private final int id;
    private final String section;
    private int unread;

    public ReminderItem(int id, String section) {
        this.id = id;
        this.section = section;
    }

    public int getId() {
        return id;
    }

    /** 分区的 id（SectionBean.getId），不分分区时为 null */
    public String getSection() {
        return section;
    }

    public int getUnread() {
        return unread;
    }

    void setUnread(int unread) {
        this.unread = unread;
    }
}
