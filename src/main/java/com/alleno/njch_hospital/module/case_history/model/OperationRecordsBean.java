/*
 * Plain holder for one operation record, one element of the list that CaseService's
 * getOperationRecords request returns. Every field is a String, including the two times, and no
 * getter or setter checks, parses or changes a value. Fields stay null until set, so readers must
 * cope with missing values.
 */
package com.alleno.njch_hospital.module.case_history.model;

/**
 * OperationRecordsAdapter reads record_time, operation_name, operation_time, anes_way and
 * operation_procedure; record_no, patient_id, name, bed_no and filename are kept for other
 * readers.
 */
public class OperationRecordsBean {

    private String record_no;
    private String patient_id;
    private String name;
    private String bed_no;
    /**
     * Held as the raw string; the adapter passes it through StringUtils.formatTime before display,
     * whereas record_time is shown exactly as stored.
     */
    private String operation_time;
    private String record_time;
    private String operation_name;
    private String anes_way;
    private String operation_procedure;
    private String filename;

    public String getRecord_no() {
        return record_no;
    }

    public void setRecord_no(String record_no) {
        this.record_no = record_no;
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

    public String getOperation_time() {
        return operation_time;
    }

    public void setOperation_time(String operation_time) {
        this.operation_time = operation_time;
    }

    public String getRecord_time() {
        return record_time;
    }

    public void setRecord_time(String record_time) {
        this.record_time = record_time;
    }

    public String getOperation_name() {
        return operation_name;
    }

    public void setOperation_name(String operation_name) {
        this.operation_name = operation_name;
    }

    public String getAnes_way() {
        return anes_way;
    }

    public void setAnes_way(String anes_way) {
        this.anes_way = anes_way;
    }

    public String getOperation_procedure() {
        return operation_procedure;
    }

    public void setOperation_procedure(String operation_procedure) {
        this.operation_procedure = operation_procedure;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
