/*
 * One entry of the progress list that the patientProgress request returns, with every field a
 * String left null until set and no checks in any accessor. CaseListAdapter displays time, title
 * and doctor_name from each entry.
 */
package com.alleno.njch_hospital.module.case_history.model;

public class PatientProgressResult {

    /**
     * Shares its name with the path parameter of CaseService's patientProgressDetail request.
     */
    private String progress_id;
    private String time;
    private String title;
    private String doctor_name;
    private String filename;
    /**
     * The same field name appears in PatientProgressDetailResult and PdfBean; this class stores
     * the text without decoding it.
     */
    private String pdf_base64;

    public void setProgress_id(String progress_id) {
        this.progress_id = progress_id;
    }

    public String getProgress_id() {
        return progress_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setPdf_base64(String pdf_base64) {
        this.pdf_base64 = pdf_base64;
    }

    public String getPdf_base64() {
        return pdf_base64;
    }

}
