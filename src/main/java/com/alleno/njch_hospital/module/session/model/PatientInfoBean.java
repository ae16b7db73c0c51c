/*
 * Holds a patient's diagnosis, avatar URL, gender flag, inpatient number and name, with plain
 * getters and setters and no validation.
 */
package com.alleno.njch_hospital.module.session.model;

public class PatientInfoBean {

    private String diagnosis;// 诊断
    private String patientUrl;// 头像
    /**
     * Stored as a boolean; nothing here defines which value means which sex, so callers must agree
     * on that.
     */
    private boolean gender;// 性别
    private String hosNo;// 住院号
    private String name;

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getPatientUrl() {
        return patientUrl;
    }

    public void setPatientUrl(String patientUrl) {
        this.patientUrl = patientUrl;
    }

    public boolean isGender() {
        return gender;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public String getHosNo() {
        return hosNo;
    }

    public void setHosNo(String hosNo) {
        this.hosNo = hosNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
