/*
 * Carries the user ids that are already selected and a section id for the contact picker; with no
 * setters, both are set only by JSON mapping.
 */
package com.alleno.njch_hospital.module.mdt.model;

import java.util.List;

/**
 * 选择联系人参数
 */
public class ContactParams {
    private List<String> selectedUserIds;
    private String section_id;

    public List<String> getSelectedUserIds() {
        return selectedUserIds;
    }

    public String getSection_id() {
        return section_id;
    }
}
