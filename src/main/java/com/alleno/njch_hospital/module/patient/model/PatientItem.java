package com.alleno.njch_hospital.module.patient.model;

/**
 * 患者详情功能项：图标与标题
 */
public class PatientItem {
    private int pic;
    private String title;

    public PatientItem(int pic, String title) {
        this.pic = pic;
        this.title = title;
    }

    public int getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }
}
