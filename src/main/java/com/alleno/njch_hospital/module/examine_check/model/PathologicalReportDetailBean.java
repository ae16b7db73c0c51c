/*
 * Holds one pathology report's full detail. It covers the patient (id, name, bed, gender, age,
 * birthday) and the applying doctor and application number. It also has the report's number, type,
 * type code, view, content, date and open time, plus the reporting and auditing doctors, room,
 * hospital area and local id. Apart from these it carries a pdf string, a has_pdf flag and a short
 * simple_time. Every field has a matching getter and setter with no validation or conversion, so
 * values come back exactly as they were set. Unlike the other models here it does not implement
 * Serializable, so it cannot go into an Intent extra as a Serializable.
 */
package com.alleno.njch_hospital.module.examine_check.model;

/**
 * Unset strings read as null, has_pdf as false and gender as 0.
 */
public class PathologicalReportDetailBean {
    /**
     * Kept apart from has_pdf; nothing in this class keeps the two in step, so a caller should
     * check both.
     */
    private String pdf;
    /*是否有pdf报告*/
    private boolean has_pdf;
    //时间
    private String simple_time;

    private String filename;
    private String patient_id;
    private String name;
    private String bed_no;
    /**
     * An int, so a missing gender reads as 0; nothing here says which number means which gender.
     */
    private int gender;
    /**
     * Stored as text, not a number, so any age format passes through unchanged.
     */
    private String age;
    private String birthday;
    private String apply_doctor_code;
    private String apply_doctor_name;
    private String apply_no;
    private String clinic_type;
    private String diagnose_prompt;
    private String hospital_area;
    private String local_id;
    private String open_time;
    private String report_audit_doctor_code;
    private String report_audit_doctor_name;
    /**
     * The full report body for this detail; it is returned as stored, with no "暂无" fallback like
     * the list adapter's.
     */
    private String report_content;
    private String report_date;
    private String report_no;
    private String report_type;
    private String report_type_code;
    private String report_view;
    private String report_doctor_code;
    private String report_doctor_name;
    private String room_name;

    /**
     * Follows the boolean "is" accessor form, so it returns false until setHas_pdf(true) runs.
     */
    public boolean isHas_pdf() {
        return has_pdf;
    }

    public void setHas_pdf(boolean has_pdf) {
        this.has_pdf = has_pdf;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBed_no() {
        return bed_no;
    }

    public void setBed_no(String bed_no) {
        this.bed_no = bed_no;
    }

    /**
     * Returns 0 when the gender was never set, the same as an explicit 0.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getApply_doctor_code() {
        return apply_doctor_code;
    }

    public void setApply_doctor_code(String apply_doctor_code) {
        this.apply_doctor_code = apply_doctor_code;
    }

    public String getApply_doctor_name() {
        return apply_doctor_name;
    }

    public void setApply_doctor_name(String apply_doctor_name) {
        this.apply_doctor_name = apply_doctor_name;
    }

    public String getApply_no() {
        return apply_no;
    }

    public void setApply_no(String apply_no) {
        this.apply_no = apply_no;
    }

    public String getClinic_type() {
        return clinic_type;
    }

    public void setClinic_type(String clinic_type) {
        this.clinic_type = clinic_type;
    }

    public String getDiagnose_prompt() {
        return diagnose_prompt;
    }

    public void setDiagnose_prompt(String diagnose_prompt) {
        this.diagnose_prompt = diagnose_prompt;
    }

    public String getHospital_area() {
        return hospital_area;
    }

    public void setHospital_area(String hospital_area) {
        this.hospital_area = hospital_area;
    }

    public String getLocal_id() {
        return local_id;
    }

    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getReport_audit_doctor_code() {
        return report_audit_doctor_code;
    }

    public void setReport_audit_doctor_code(String report_audit_doctor_code) {
        this.report_audit_doctor_code = report_audit_doctor_code;
    }

    public String getReport_audit_doctor_name() {
        return report_audit_doctor_name;
    }

    public void setReport_audit_doctor_name(String report_audit_doctor_name) {
        this.report_audit_doctor_name = report_audit_doctor_name;
    }

    /**
     * May be null or blank; any trimming or placeholder text is left to the caller.
     */
    public String getReport_content() {
        return report_content;
    }

    public void setReport_content(String report_content) {
        this.report_content = report_content;
    }

    public String getReport_date() {
        return report_date;
    }

    public void setReport_date(String report_date) {
        this.report_date = report_date;
    }

    public String getReport_no() {
        return report_no;
    }

    public void setReport_no(String report_no) {
        this.report_no = report_no;
    }

    public String getReport_type() {
        return report_type;
    }

    public void setReport_type(String report_type) {
        this.report_type = report_type;
    }

    public String getReport_type_code() {
        return report_type_code;
    }

    public void setReport_type_code(String report_type_code) {
        this.report_type_code = report_type_code;
    }

    public String getReport_view() {
        return report_view;
    }

    public void setReport_view(String report_view) {
        this.report_view = report_view;
    }

    public String getReport_doctor_code() {
        return report_doctor_code;
    }

    public void setReport_doctor_code(String report_doctor_code) {
        this.report_doctor_code = report_doctor_code;
    }

    public String getReport_doctor_name() {
        return report_doctor_name;
    }

    public void setReport_doctor_name(String report_doctor_name) {
        this.report_doctor_name = report_doctor_name;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    /**
     * Kept in its own field alongside report_date and open_time; the three are not derived from
     * one another here.
     */
    public String getSimple_time() {
        return simple_time;
    }

    public void setSimple_time(String simple_time) {
        this.simple_time = simple_time;
    }

    /**
     * Returns the pdf string as stored, whatever has_pdf says.
     */
    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }
}
