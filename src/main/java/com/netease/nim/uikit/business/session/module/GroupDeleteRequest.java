/*
 * A plain holder for a group id plus either a single user id or a list of user ids. Every setter
 * returns this so calls can chain, for example new
 * GroupDeleteRequest().setGroup_id(g).setUser_ids(ids).
 */
package com.netease.nim.uikit.business.session.module;

import java.util.List;

public class GroupDeleteRequest {

    private String group_id;
    private String user_id;
    private List<String> user_ids;

    public String getGroup_id() {
        return group_id;
    }

    public GroupDeleteRequest setGroup_id(String group_id) {
        this.group_id = group_id;
        return this;
    }


    public List<String> getUser_ids() {
        return user_ids;
    }

    public GroupDeleteRequest setUser_ids(List<String> user_ids) {
        this.user_ids = user_ids;
        return this;
    }

    public String getUser_id() {
        return user_id;
    }

    public GroupDeleteRequest setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }
}
