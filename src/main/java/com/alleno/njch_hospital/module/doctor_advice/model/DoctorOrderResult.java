/*
 * Plain data holder for one doctor's order as listed by AdviceService.getOrderList; every field is
 * private with a matching getter and setter and no logic. LongAdviceBean's copying constructor
 * reads each of these fields one by one through the getters, so a field added here also has to be
 * copied there to reach a list row.
 */
package com.alleno.njch_hospital.module.doctor_advice.model;

public class DoctorOrderResult {

    private String order_no;
    /**
     * begin_time and end_time are kept as raw strings; nothing here parses them or checks that the
     * start comes before the end.
     */
    private String begin_time;
    private String frequency_code;
    private String content;
    private String desc;
    private String doctor_name;
    private String base_dose;
    /**
     * The dose amounts and their unit are separate strings; nothing here combines, converts or
     * validates them.
     */
    private String dose_once;
    private String dose_unit;
    private String usage;
    /**
     * finished, state, item_type and comb are primitives, so an order that never sets them reads
     * as 0 rather than null.
     */
    private int finished;
    private int state;
    private String type_code;
    private String type_name;
    /**
     * AdviceService.getOrderDetail takes item_type as a String query value, so this int has to be
     * turned into a string before such a call.
     */
    private int item_type;
    private int comb;
    /**
     * comb_no is the value getOrderDetail puts into its orders/{comb_no} path.
     */
    private String comb_no;
    private String end_time;

    public void setComb_no(String comb_no) {
        this.comb_no = comb_no;
    }

    public String getComb_no() {
        return comb_no;
    }

    public void setComb(int comb) {
        this.comb = comb;
    }

    public int getComb() {
        return comb;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEnd_time() {
        return end_time;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setBase_dose(String base_dose) {
        this.base_dose = base_dose;
    }

    public String getBase_dose() {
        return base_dose;
    }

    public void setDose_once(String dose_once) {
        this.dose_once = dose_once;
    }

    public String getDose_once() {
        return dose_once;
    }

    public void setDose_unit(String dose_unit) {
        this.dose_unit = dose_unit;
    }

    public String getDose_unit() {
        return dose_unit;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getUsage() {
        return usage;
    }

    public void setFrequency_code(String frequency_code) {
        this.frequency_code = frequency_code;
    }

    public String getFrequency_code() {
        return frequency_code;
    }

    public void setType_code(String type_code) {
        this.type_code = type_code;
    }

    public String getType_code() {
        return type_code;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getFinished() {
        return finished;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public int getItem_type() {
        return item_type;
    }

}
