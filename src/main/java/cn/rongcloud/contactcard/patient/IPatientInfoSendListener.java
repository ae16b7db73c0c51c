/*
 * Callback contract that runs once a patient card has been sent.
 */
package cn.rongcloud.contactcard.patient;

/**
 * 患者卡片发送之后的回调
 */
public interface IPatientInfoSendListener {

    void afterSend();
}
