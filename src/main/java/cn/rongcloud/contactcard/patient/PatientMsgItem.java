/*
 * Holds one patient entry of a card message: name, hospital number, link, gender and diagnosis,
 * set through chainable setters or by JSON decoding. getPatientUrl builds a link from the hospital
 * number when no link is stored. equals and hashCode treat entries with the same name and hospital
 * number as duplicates, whatever their other fields.
 */
package cn.rongcloud.contactcard.patient;

import android.os.Parcel;
import android.text.TextUtils;

import java.io.Serializable;

public class PatientMsgItem implements Serializable {
    private String name;
    private String hosNo;
    private String patientUrl;
    private int gender;
    private String diagnosis;

    /**
     * Reads fields in a fixed order, with gender third between hosNo and patientUrl. The parcel
     * must have been written in exactly this order.
     */
    protected PatientMsgItem(Parcel in) {
        name = in.readString();
        hosNo = in.readString();
        gender = in.readInt();
        patientUrl = in.readString();
        diagnosis = in.readString();
    }

    public PatientMsgItem() {
    }

    public String getName() {
        return name;
    }

    public PatientMsgItem setName(String name) {
        this.name = name;
        return this;
    }

    public String getHosNo() {
        return hosNo;
    }

    public PatientMsgItem setHosNo(String hosNo) {
        this.hosNo = hosNo;
        return this;
    }

    public String getPatientUrl() {
        // A stored non-empty URL wins. Otherwise a non-empty hosNo is inserted into a fixed link
        // template. When both are empty, the stored value, which may be null or empty, is
        // returned.
        if(TextUtils.isEmpty(patientUrl) && !TextUtils.isEmpty(hosNo)){
            return String.format("https://patients.example/front/patientlist/#/patientHome?sn=%s", hosNo);
        }else {
            return this.patientUrl;
        }
    }

    public PatientMsgItem setPatientUrl(String patientUrl) {
        this.patientUrl = patientUrl;
        return this;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public PatientMsgItem setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
        return this;
    }

    // 自定义去重逻辑
    @Override
    public boolean equals(Object obj) {
        // Compares name and hosNo null-safely and ignores gender, URL and diagnosis. For example,
        // two items with equal name and hosNo but different diagnoses are equal.
        if (this == obj) return true;
        if (!(obj instanceof PatientMsgItem)) return false;
        PatientMsgItem msgItem = (PatientMsgItem) obj;
        // 根据姓名和住院号进行去重
        return (this.getName() != null ? this.getName().equals(msgItem.getName()) : msgItem.getName() == null) &&
               (this.getHosNo() != null ? this.getHosNo().equals(msgItem.getHosNo()) : msgItem.getHosNo() == null);
    }

    // 需要重写hashCode以配合equals使用
    @Override
    public int hashCode() {
        // The hash is the string hash of hosNo, so any hosNo is accepted. Items without
        // a hosNo share one fixed hash.
        if(!TextUtils.isEmpty(hosNo)){
            return this.getHosNo().hashCode();
        }else {
            // One shared constant for a null or empty hosNo. This stays consistent with equals,
            // because equal items always have equal hosNo.
            return 1111111111;
        }

    }

    public int getGender() {
        return gender;
    }

    public PatientMsgItem setGender(int gender) {
        this.gender = gender;
        return this;
    }
}
