package com.alleno.njch_hospital.module.patient.event;

import com.alleno.njch_hospital.module.patient.model.Dept;

import java.util.List;

/**
 * 科室列表刷新事件
 */
public class DeptEvent {
    private List<Dept> deptList;

    public DeptEvent(List<Dept> deptList) {
        this.deptList = deptList;
    }

    public List<Dept> getDeptList() {
        return deptList;
    }
}
