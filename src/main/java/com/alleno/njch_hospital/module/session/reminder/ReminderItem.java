package com.alleno.njch_hospital.module.session.reminder;

import java.io.Serializable;

/**
 * 一个提醒标记（ReminderId）的未读数
 */
public class ReminderItem implements Serializable {

    private final int id;
    private int unread;

    public ReminderItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getUnread() {
        return unread;
    }

    void setUnread(int unread) {
        this.unread = unread;
    }
}
