/*
 * Read-only holder, with getters only, for the extra of a doctor business-card message: user name,
 * name, department name, avatar and the doctor homepage link opened from patient groups.
 */
package cn.rongcloud.contactcard.patient.model;

/**
 * 医生名片消息 extra
 */
public class DoctorExtraBean {

    private String userName;
    private String name;
    private String deptName;
    private String avatar;
    /**
     * 患者群中点击名片打开的医生主页
     */
    private String doctorUrl;

    public String getUserName() {
        return userName;
    }

    public String getName() {
        return name;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDoctorUrl() {
        return doctorUrl;
    }
}
