/*
 * Department entry for the multi-type patient lists, holding a department's code and name, its
 * patient count, a show flag and one attached Patient. getItemType returns 0, which sets it apart
 * from DeptLevel1 and Patient, both of which return 1.
 */
package com.alleno.njch_hospital.module.patient.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 科室model
 */
public class Dept implements MultiItemEntity {
    private String dept_code;
    private String dept_name;
    private int patient_size;
    private boolean dept_show;
    /**
     * Only one Patient is held, not the department's whole list, and patient_size is stored
     * separately rather than derived from it.
     */
    private Patient patient;

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public boolean isDept_show() {
        return dept_show;
    }

    public void setDept_show(boolean dept_show) {
        this.dept_show = dept_show;
    }
    public String getDept_code() {
        return dept_code;
    }

    public void setDept_code(String dept_code) {
        this.dept_code = dept_code;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public int getPatient_size() {
        return patient_size;
    }

    public void setPatient_size(int patient_size) {
        this.patient_size = patient_size;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
