/*
 * Pairs an int user id with an int online status; both default to 0 when unset.
 */
package com.alleno.njch_hospital.module.contacts.model;

/**
 * 联系人在线状态
 */
public class OnlineStateBean {
    private int user_id;
    private int online_status;//-1为未知

    public int getUser_id() {
        return user_id;
    }

    public int getOnline_status() {
        return online_status;
    }
}
