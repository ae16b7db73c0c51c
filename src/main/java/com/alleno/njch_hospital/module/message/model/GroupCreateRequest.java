/*
 * Body for creating a group: the group name and the user ids to add, both fixed at construction.
 */
package com.alleno.njch_hospital.module.message.model;

import java.util.List;

/**
 * 创建群组请求体
 */
public class GroupCreateRequest {
    private String group_name;
    private List<String> user_ids;

    public GroupCreateRequest(String group_name, List<String> user_ids) {
        this.group_name = group_name;
        this.user_ids = user_ids;
    }
}
