/*
 * Holds only a time string; being Serializable lets it be put into Intent extras or a Bundle.
 */
package com.alleno.njch_hospital.module.case_history.model;

import java.io.Serializable;

/**
 * 病历
 */
public class CaseHistory implements Serializable {
    private String time;

    public String getTime() {
        return time;
    }
}
