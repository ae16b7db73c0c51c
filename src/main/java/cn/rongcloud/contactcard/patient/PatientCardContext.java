/*
 * Process-wide holder for the callback to run after a patient card is sent, reached through one
 * instance that is created when the class loads.
 */
package cn.rongcloud.contactcard.patient;

/**
 * 患者卡片模块的全局状态：发送卡片后的回调
 */
public class PatientCardContext {

    private static final PatientCardContext INSTANCE = new PatientCardContext();

    /**
     * Null until a caller sets it, so anyone reading it through the getter must handle null.
     */
    private IPatientInfoSendListener iPatientInfoSendListener;

    private PatientCardContext() {
    }

    public static PatientCardContext getInstance() {
        return INSTANCE;
    }

    public IPatientInfoSendListener getiPatientInfoSendListener() {
        return iPatientInfoSendListener;
    }

    public void setiPatientInfoSendListener(IPatientInfoSendListener iPatientInfoSendListener) {
        this.iPatientInfoSendListener = iPatientInfoSendListener;
    }
}
