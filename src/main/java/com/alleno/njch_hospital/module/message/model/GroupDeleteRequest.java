/*
 * Body for removing members or leaving a group, filled through setters only; any field that is not
 * set stays null.
 */
package com.alleno.njch_hospital.module.message.model;

import java.util.List;

/**
 * 群组删除成员/退群请求体
 */
public class GroupDeleteRequest {
    private String group_id;
    private List<String> user_ids;
    private String user_id;

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setUser_ids(List<String> user_ids) {
        this.user_ids = user_ids;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
