/*
 * Read-only holder for a registration-slip card's content: department name and registration fee,
 * the fee kept as a string.
 */
package cn.rongcloud.contactcard.patient.model;

/**
 * 挂号单卡片内容
 */
public class GHCardBean {

    private String deptName;
    private String regFee;

    public String getDeptName() {
        return deptName;
    }

    public String getRegFee() {
        return regFee;
    }
}
