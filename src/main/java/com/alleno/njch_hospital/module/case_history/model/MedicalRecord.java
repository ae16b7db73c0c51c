/*
 * Read-only holder for the first page of a medical record: patient name, gender, age, phone,
 * birthday and address, an emergency contact, the hospitalization number, admission and discharge
 * dates, three diagnosis texts and the total fee. There are no setters or constructor arguments,
 * so values are filled from outside the class.
 */
package com.alleno.njch_hospital.module.case_history.model;

/**
 * 病历首页
 */
public class MedicalRecord {
    private String name;
    private int gender;//0女
    /**
     * age, birthday and both dates are plain strings, so any parsing or date arithmetic is up to
     * the caller.
     */
    private String age;
    private String phone;
    private String birthday;
    private String address;
    private String contact_name;
    private String contact_phone;
    private String in_hospital_sn;
    private String in_date;
    private String out_date;
    private String diagnosis;
    private String clinic_diagnosis;
    private String process_diagnosis;
    /**
     * total_fee is a double, so format it to fixed decimals before display, since binary floating
     * point cannot hold most cent amounts exactly.
     */
    private double total_fee;

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getPhone() {
        return phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getIn_hospital_sn() {
        return in_hospital_sn;
    }

    public String getIn_date() {
        return in_date;
    }

    public String getOut_date() {
        return out_date;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getClinic_diagnosis() {
        return clinic_diagnosis;
    }

    public String getProcess_diagnosis() {
        return process_diagnosis;
    }

    public double getTotal_fee() {
        return total_fee;
    }
}
