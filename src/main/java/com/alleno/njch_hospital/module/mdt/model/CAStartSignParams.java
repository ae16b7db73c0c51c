/*
 * Carries the list of unique ids to sign, returned as one list by its getter.
 */
package com.alleno.njch_hospital.module.mdt.model;

import java.util.List;

/**
 * CA签名参数
 */
public class CAStartSignParams {
    private List<String> uniqueIds;

    public List<String> getUniqueIds() {
        return uniqueIds;
    }
}
