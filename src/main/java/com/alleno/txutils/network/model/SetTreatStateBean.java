/*
 * Read-only consultation status; getStatus returns the raw int, so callers compare it with 1
 * themselves.
 */
package com.alleno.txutils.network.model;

/**
 * 接诊状态
 */
public class SetTreatStateBean {

    /**
     * 1 在线接诊，其他为离线
     */
    private int status;

    public int getStatus() {
        return status;
    }
}
