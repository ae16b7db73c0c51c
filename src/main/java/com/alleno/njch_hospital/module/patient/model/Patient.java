/*
 * Models one inpatient record as a Serializable bean of mostly private fields with getters and
 * setters: identifiers, department and ward, the responsible doctors and nurse, diagnoses,
 * admission and discharge times, insurance flags and fees. Through AbstractExpandableItem<Patient>
 * and MultiItemEntity it can also be a row in multi-type, expandable lists alongside Dept and
 * DeptLevel1, with Patient as its own sub-item type. A few accessors do more than read or write
 * one field: getIn_date and setIn_date share in_time, getClinic_path turns null into text,
 * setPre_fee has an int overload, and getTimesArray derives admission labels from in_hospital_sn.
 */
package com.alleno.njch_hospital.module.patient.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description：患者基本信息bean
 */
public class Patient extends AbstractExpandableItem<Patient> implements MultiItemEntity, Serializable {
    /**
     * 是否选中
     */
    private boolean isSelect;
    /**
     * 患者唯一编号
     */
    private String patient_id;
    /**
     * 住院号
     */
    private String in_hospital_sn;
    /**
     * 姓名
     */
    private String name;
    /**
     * 性别：1 男 2 女
     */
    private int gender;
    /**
     * 年龄
     */
    private String age;
    /**
     * 床号
     */
    private String bed_no;
    /**
     * 科室编号
     */
    private String dept_code;
    /**
     * 科室名称
     */
    private String dept_name;
    /**
     * 科室类型 1.业务科室 2.科研科室
     */
    private String dept_type;

    /**
     * 在院天数
     */
    private int in_days;
    /**
     * 住院诊断
     */
    private String diagnosis;
    /**
     * 入院诊断(入院信息)
     */
    private String in_diagnosis;
    /**
     * 病危级别 0 普通 1 一般 2 病重 3 病危
     */
    private String critical_level;
    /**
     * 护理级别
     */
    private String care_level;

    /**
     * 住院医生工号
     */
    private String in_doctor_code;
    /**
     * 住院医生姓名
     */
    private String in_doctor_name;
    /**
     * 主管医生工号
     */
    private String charge_doctor_code;
    /**
     * 主管医生姓名
     */
    private String charge_doctor_name;
    /**
     * 经管医生工号
     */
    private String attend_doctor_code;
    /**
     * 经管医生姓名
     */
    private String attend_doctor_name;
    /**
     * 主(代)任医生编号
     */
    private String pro_doctor_code;
    /**
     * 主(代)任医生姓名
     */
    private String pro_doctor_name;
    /**
     * 责任护士编号
     */
    private String nurse_code;
    /**
     * 责任护士姓名
     */
    private String nurse_name;

    /**
     * 病区编号
     */
    private String ward_code;
    /**
     * 病区名
     */
    private String ward_name;

    /**
     * 出院时间
     */
    private String out_time;

    /**
     * 入院途径  1 门诊 2 急诊 3 院前 4 院内
     */
    private String in_source;
    /**
     * 入院时间
     */
    private String in_time;

    /**
     * 是否新生儿  "1"是  ""否
     */
    private String is_signal;
    /**
     * 服用限门诊药品  "1"是  ""否
     */
    private String medical_limit;
    /**
     * 住院自费或医保
     * 患者就诊类型 1 医保 2 自费
     */
    private String medical_type;
    /**
     * 是否进入临床路径 1-是 0-否
     */
    private String clinic_path;

    /**
     * 总费用  ×××
     */
    private double total_fee;
    /**
     * 预交金  ×××
     */
    private double pre_fee;


    /**
     * Unlike the other fields, time is public, so it can be written directly as well as through
     * the accessors; it is separate from in_time and out_time, and no other method in the class
     * reads it.
     */
    public String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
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

    public String getBed_no() {
        return bed_no;
    }

    public void setBed_no(String bed_no) {
        this.bed_no = bed_no;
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

    public String getDept_type() {
        return dept_type;
    }

    public void setDept_type(String dept_type) {
        this.dept_type = dept_type;
    }

    /**
     * 入院日期，与入院时间共用同一字段
     */
    public String getIn_date() {
        return in_time;
    }

    /**
     * Writes the same in_time field as setIn_time, so the two setters overwrite each other, and
     * getIn_date and getIn_time both return whichever value was set last.
     */
    public void setIn_date(String in_time) {
        this.in_time = in_time;
    }

    public int getIn_days() {
        return in_days;
    }

    public void setIn_days(int in_days) {
        this.in_days = in_days;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getIn_diagnosis() {
        return in_diagnosis;
    }

    public void setIn_diagnosis(String in_diagnosis) {
        this.in_diagnosis = in_diagnosis;
    }

    public String getCritical_level() {
        return critical_level;
    }

    public void setCritical_level(String critical_level) {
        this.critical_level = critical_level;
    }

    public String getIn_doctor_code() {
        return in_doctor_code;
    }

    public void setIn_doctor_code(String in_doctor_code) {
        this.in_doctor_code = in_doctor_code;
    }

    public String getIn_doctor_name() {
        return in_doctor_name;
    }

    public void setIn_doctor_name(String in_doctor_name) {
        this.in_doctor_name = in_doctor_name;
    }

    public String getCharge_doctor_code() {
        return charge_doctor_code;
    }

    public void setCharge_doctor_code(String charge_doctor_code) {
        this.charge_doctor_code = charge_doctor_code;
    }

    public String getCharge_doctor_name() {
        return charge_doctor_name;
    }

    public void setCharge_doctor_name(String charge_doctor_name) {
        this.charge_doctor_name = charge_doctor_name;
    }

    public String getAttend_doctor_code() {
        return attend_doctor_code;
    }

    public void setAttend_doctor_code(String attend_doctor_code) {
        this.attend_doctor_code = attend_doctor_code;
    }

    public String getAttend_doctor_name() {
        return attend_doctor_name;
    }

    public void setAttend_doctor_name(String attend_doctor_name) {
        this.attend_doctor_name = attend_doctor_name;
    }

    public String getPro_doctor_code() {
        return pro_doctor_code;
    }

    public void setPro_doctor_code(String pro_doctor_code) {
        this.pro_doctor_code = pro_doctor_code;
    }

    public String getPro_doctor_name() {
        return pro_doctor_name;
    }

    public void setPro_doctor_name(String pro_doctor_name) {
        this.pro_doctor_name = pro_doctor_name;
    }

    public String getNurse_code() {
        return nurse_code;
    }

    public void setNurse_code(String nurse_code) {
        this.nurse_code = nurse_code;
    }

    public String getNurse_name() {
        return nurse_name;
    }

    public void setNurse_name(String nurse_name) {
        this.nurse_name = nurse_name;
    }

    public String getWard_code() {
        return ward_code;
    }

    public void setWard_code(String ward_code) {
        this.ward_code = ward_code;
    }

    public String getWard_name() {
        return ward_name;
    }

    public void setWard_name(String ward_name) {
        this.ward_name = ward_name;
    }

    public String getIn_hospital_sn() {
        return in_hospital_sn;
    }

    public void setIn_hospital_sn(String in_hospital_sn) {
        this.in_hospital_sn = in_hospital_sn;
    }

    public String getCare_level() {
        return care_level;
    }

    public void setCare_level(String care_level) {
        this.care_level = care_level;
    }

    public String getClinic_path() {
        // Concatenating with an empty string turns a null clinic_path into the four-character text
        // null, so this getter never returns a null reference; a set value such as 1 comes back
        // unchanged as 1.
        return clinic_path + "";
    }

    public void setClinic_path(String clinic_path) {
        this.clinic_path = clinic_path;
    }

    public String getMedical_type() {
        return medical_type;
    }

    public void setMedical_type(String medical_type) {
        this.medical_type = medical_type;
    }

    public String getIs_signal() {
        return is_signal;
    }

    public void setIs_signal(String is_signal) {
        this.is_signal = is_signal;
    }

    public String getMedical_limit() {
        return medical_limit;
    }

    public void setMedical_limit(String medical_limit) {
        this.medical_limit = medical_limit;
    }

    public double getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(double total_fee) {
        this.total_fee = total_fee;
    }

    public double getPre_fee() {
        return pre_fee;
    }

    /**
     * Two setPre_fee overloads exist; an int argument binds to this one and is widened to double,
     * so setPre_fee(5) and setPre_fee(5.0) both store 5.0.
     */
    public void setPre_fee(int i) {
        this.pre_fee = i;
    }

    public String getIn_source() {
        return in_source;
    }

    public void setIn_source(String in_source) {
        this.in_source = in_source;
    }

    public String getIn_time() {
        return in_time;
    }

    public void setIn_time(String in_time) {
        this.in_time = in_time;
    }

    public void setPre_fee(double pre_fee) {
        this.pre_fee = pre_fee;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Builds one label per admission, 第1次住院 up to 第N次住院, where N is read from the third and fourth
     * characters of in_hospital_sn. For example, an in_hospital_sn of AB03XYZ gives the substring
     * 03, so N is 3 and the labels are 第1次住院, 第2次住院 and 第3次住院. A null, empty or too-short number
     * yields an empty list.
     */
    public ArrayList<String> getTimesArray() {
        ArrayList<String> list = new ArrayList<>();
        // TextUtils.isEmpty also covers null, and length() > 3 guarantees at least four
        // characters, the minimum for substring(2, 4), which takes the characters at indexes 2 and
        // 3.
        if (!TextUtils.isEmpty(in_hospital_sn) && in_hospital_sn.length() > 3) {
            // Integer.valueOf throws NumberFormatException when those two characters do not form
            // an integer, as in AB0X, and the exception leaves this method; a leading sign is
            // accepted, so -1 parses to a negative count.
            int time = Integer.valueOf(in_hospital_sn.substring(2, 4));

            // The loop starts at 1 and includes N, so 00 or any negative count leaves the list
            // empty.
            for (int i = 1; i <= time; i++) {
                list.add("第" + i + "次住院");
            }
        }
        return list;
    }

    /**
     * Type 1 is shared with DeptLevel1 while Dept reports 0, so this value alone does not tell a
     * Patient from a DeptLevel1.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Level 0 marks every Patient as a top-level item for the expandable-item support inherited
     * from AbstractExpandableItem; any sub-items are also Patient, by the generic parameter.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
