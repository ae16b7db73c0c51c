/*
 * Parent row of the long-term order list: it holds the same order fields as DoctorOrderResult and
 * is also an expandable item whose children are LongAdviceDetail rows. The copying constructor
 * builds it from a DoctorOrderResult and attaches one empty detail child, so the row has a child
 * to expand from the start. getItemType returns 0 here and 1 in LongAdviceDetail, which lets a
 * multi-type adapter from the same library tell parent rows from child rows, and getLevel returns
 * 0 to place it at the top of the expandable tree.
 */
package com.alleno.njch_hospital.module.doctor_advice.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class LongAdviceBean extends AbstractExpandableItem<LongAdviceDetail> implements MultiItemEntity {
    private String order_no;
    private String begin_time;
    private String frequency_code;
    private String content;
    private String desc;
    private String doctor_name;
    private String base_dose;
    private String dose_once;
    private String dose_unit;
    private String usage;
    private int finished;
    private int state;
    private String type_code;
    private String type_name;
    private int item_type;
    private int comb;
    private String comb_no;
    private String end_time;
    /**
     * execute is a list of its own, separate from the expandable sub-items; nothing in this class
     * moves data between the two, and the copying constructor leaves it null.
     */
    private List<LongAdviceDetail> execute;

    /**
     * Leaves every field null or 0 and adds no sub-item, unlike the copying constructor.
     */
    public LongAdviceBean() {
    }

    /**
     * 长期医嘱父项数据
     */
    public LongAdviceBean(DoctorOrderResult result) {
        // result must be non-null; each field is copied as is, strings by reference and ints by
        // value, so later changes to result do not reach this bean.
        setBegin_time(result.getBegin_time());
        setBase_dose(result.getBase_dose());
        setComb(result.getComb());
        setComb_no(result.getComb_no());
        setContent(result.getContent());
        setDesc(result.getDesc());
        setDoctor_name(result.getDoctor_name());
        setDose_once(result.getDose_once());
        setDose_unit(result.getDose_unit());
        setEnd_time(result.getEnd_time());
        setExecute(null);
        setFinished(result.getFinished());
        setFrequency_code(result.getFrequency_code());
        setItem_type(result.getItem_type());
        setOrder_no(result.getOrder_no());
        setState(result.getState());
        setType_code(result.getType_code());
        setType_name(result.getType_name());
        setUsage(result.getUsage());
        // One blank LongAdviceDetail, with null date and null orders, becomes the only child, so
        // expanding this row shows that placeholder.
        addSubItem(new LongAdviceDetail());
    }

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

    public List<LongAdviceDetail> getExecute() {
        return execute;
    }

    public void setExecute(List<LongAdviceDetail> execute) {
        this.execute = execute;
    }

    @Override
    public int getItemType() {
        // Fixed 0 for every instance, the parent view type; LongAdviceDetail returns 1 for its
        // child rows.
        return 0;
    }

    @Override
    public int getLevel() {
        // Level 0 puts this item at the root of the expandable tree, with its LongAdviceDetail
        // children one level below.
        return 0;
    }
}
