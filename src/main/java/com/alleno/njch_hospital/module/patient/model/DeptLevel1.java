/*
 * Second-level department entry for the multi-type lists: the parent row's position and two names
 * sit in public fields that also have accessors, and getItemType returns 1, the same type Patient
 * reports.
 */
package com.alleno.njch_hospital.module.patient.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DeptLevel1 implements MultiItemEntity {
    /**
     * A plain index set by whoever builds the list; nothing here updates it if rows move.
     */
    public int parentPosition;
    public String childDeptName;
    public String deptName;

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public String getChildDeptName() {
        return childDeptName;
    }

    public void setChildDeptName(String childDeptName) {
        this.childDeptName = childDeptName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
