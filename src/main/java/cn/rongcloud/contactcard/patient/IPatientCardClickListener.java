/*
 * Callback contract for a tap on a patient card shown in a conversation.
 */
package cn.rongcloud.contactcard.patient;

import android.view.View;

/**
 * 点击会话中的患者卡片
 */
public interface IPatientCardClickListener {

    void onPatientCardClick(View view, PatientMessage message);
}
