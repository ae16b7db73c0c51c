/*
 * Base type for user beans. It holds only a role, which can be set but not read through this
 * class.
 */
package com.alleno.txutils.network.model;

/**
 * 登录用户的基类
 */
public class TxUser {

    /**
     * 用户角色，提供给 H5 时标明身份
     */
    private String role;

    public void setRole(String role) {
        this.role = role;
    }
}
