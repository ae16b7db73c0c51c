package com.alleno.njch_hospital.widget;

/**
 * 赠送次数方案（服务端返回），checked 为本地选中状态。
 */
public class GiveMsgPatientBean {

    private int id;
    private int num;
    private String unit_desc;
    private String description;
    private transient boolean checked;

    public int getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public String getUnit_desc() {
        return unit_desc;
    }

    public String getDescription() {
        return description;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
