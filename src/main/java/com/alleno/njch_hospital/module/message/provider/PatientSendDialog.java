/*
 * Shows a dialog that previews where a patient card will be shared, either a doctor (P2P) or a
 * group (Team), and lets the user add an optional text note. On Send it encrypts the patient
 * extra, sends a NIM custom message carrying a PatientAttachment, then sends the note as a
 * separate text message. The card's result is reported four ways: on RxBus, as a PatientSendResult
 * on greenrobot EventBus, through an optional PatientSendCallback, and through the
 * PatientCardContext listener. The constructor builds and wires all views before onCreate sizes
 * the window. The static showDialog overloads open it from either a NIM session type or a Rong
 * conversation type.
 */
package com.alleno.njch_hospital.module.message.provider;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.rongcloud.contactcard.patient.PatientCardContext;
import cn.rongcloud.contactcard.patient.PatientMessage;
import cn.rongcloud.contactcard.patient.PatientMsgItem;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.main.activity.HomeActivity;
import com.alleno.njch_hospital.module.message.model.Group;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.utils.ToastUtils_j;
import com.alleno.txutils.util.AESCryptUtils;
import com.alleno.txutils.util.ActivityUtils;
import com.alleno.txutils.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.business.session.extension.PatientAttachment;
import com.netease.nim.uikit.utils.MessageDataEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class PatientSendDialog extends Dialog {
    private ViewAnimator mViewAnimator;
    private GridView mGridView;
    private boolean mGroupMemberShown = false;

    private ImageView mTargetPortrait;
    private TextView mTargetName;
    private ImageView mArrow;
    private TextView mContactName;
    private EditText mMessage;
    private TextView mSend;
    private TextView mCancel;
    private PatientSendCallback sendCallback;

    /**
     * Set only by initGroup, so it stays null for P2P targets.
     */
    private Group group;
    private PatientMessage mPatientMessage;
    private View view;
    private String mTargetId;
    private SessionTypeEnum mConversationType;
    private Activity context;

    /**
     * Result codes passed to PatientSendCallback.afterPatientSend: SUCCESS for a delivered card,
     * ERROR for a failure or an exception.
     */
    public static final int SUCCESS = 10101;
    public static final int ERROR = 10102;

    /**
     * The event posted on greenrobot EventBus after each card send attempt, carrying whether the
     * card was sent.
     */
    public static class PatientSendResult {
        private boolean success;

        public PatientSendResult() {

        }

        public PatientSendResult(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }

        /**
         * Returns this so the call can be chained.
         */
        public PatientSendResult setSuccess(boolean success) {
            this.success = success;
            return this;
        }
    }

    public PatientSendDialog(Activity context, PatientMessage patientMessage, SessionTypeEnum conversationType, String targetId) {
        super(context);

        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        // The target, session type and message must be assigned before getDialogContentView,
        // because initData reads all three while the views are built.
        this.mTargetId = targetId;
        mConversationType = conversationType;
        mPatientMessage = patientMessage;
        view = getDialogContentView();
        setContentView(view);
        setCanceledOnTouchOutside(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Makes the dialog 90% of the display width; for example, a 1080-pixel-wide display gives
        // a width of 972.
        lp.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        window.setAttributes(lp);
    }

    public View getDialogContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.cc_patient_dialog, null);
        mTargetPortrait = (ImageView) view.findViewById(R.id.target_portrait);
        mTargetName = (TextView) view.findViewById(R.id.target_name);
        mArrow = (ImageView) view.findViewById(R.id.target_group_arrow);
        mContactName = (TextView) view.findViewById(R.id.contact_name);
        mMessage = (EditText) view.findViewById(R.id.message);
        mSend = (TextView) view.findViewById(R.id.send);
        mCancel = (TextView) view.findViewById(R.id.cancel);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.va_detail);
        mGridView = (GridView) view.findViewById(R.id.gridview);
        // Runs only after every view is found, because it fills the header and attaches the click
        // listeners.
        initData();
        return view;
    }

    private void initData() {
        // Without a patient message no header text and no listeners are set, so Send and Cancel do
        // nothing.
        if (mPatientMessage == null) {
            return;
        }

        // Only P2P and Team fill the target header; any other session type leaves the portrait and
        // name empty.
        switch (mConversationType) {
            case P2P:
                initUser(DbUtils.getInstance().getDoctorByUserName(mTargetId));
                break;
            case Team:
                initGroup(DbUtils.getInstance().getDaoSession().getGroupDao().load(mTargetId));
                break;
        }

        if (mPatientMessage != null) {
            mContactName.setText(context.getString(R.string.rc_plugins_patient) + ": " + mPatientMessage.getName());
        }

        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPatientMessage == null) {
                    return;
                }

                // The encrypted extra is written back into the PatientMessage that was passed in,
                // so the caller's object is changed by sending.
                String extra = mPatientMessage.getExtra();
                //对extra中的信息加密
                extra = AESCryptUtils.encrypt(extra);
                mPatientMessage.setExtra(extra);
                final PatientAttachment patientAttachment = new PatientAttachment();
                // The items are parsed from the decrypted extra and are used only to build the
                // message's summary text.
                ArrayList<PatientMsgItem> patientMsgItems = GsonUtils.fromJson(AESCryptUtils.decrypt(extra), new TypeToken<ArrayList<PatientMsgItem>>() {
                });

                // The attachment carries the encrypted extra, not the plain one.
                patientAttachment.setExtra(extra);
                final IMMessage message = MessageBuilder.createCustomMessage(mTargetId, mConversationType, getSharePatientDes(patientMsgItems), patientAttachment);
                RequestCallback<Void> callback = new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        // Only on success is the sent message posted on RxBus. The page that asked
                        // for the send hears the result, then every activity except HomeActivity is
                        // finished.
                        RxBus.getInstance().post(message);
                        EventBus.getDefault().post(new PatientSendResult(true));
                        if (sendCallback != null) {
                            sendCallback.afterPatientSend(SUCCESS);
                        }
                        ActivityUtils.getInstance().finishOthersActivity(HomeActivity.class);
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtils_j.show("分享失败");
                        EventBus.getDefault().post(new PatientSendResult(false));
                        if (sendCallback != null) {
                            sendCallback.afterPatientSend(ERROR);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtils_j.show("分享失败");
                        EventBus.getDefault().post(new PatientSendResult(false));
                        if (sendCallback != null) {
                            sendCallback.afterPatientSend(ERROR);
                        }
                    }
                };
                // Both sends go through MessageDataEx.addExData first. The boolean is NIM's resend
                // flag, set to true for the card and false for the note.
                NIMClient.getService(MsgService.class).sendMessage(MessageDataEx.addExData(message), true).setCallback(callback);
                // The note is sent straight after the card without waiting for the card's result;
                // failures of the note are ignored silently.
                final String text = mMessage.getText().toString().trim();
                // The note is trimmed first, so text made only of spaces sends nothing.
                if (!"".equals(text)) {
                    final IMMessage textMessage = MessageBuilder.createTextMessage(mTargetId, mConversationType, text);
                    RequestCallback<Void> textCallback = new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            RxBus.getInstance().post(textMessage);
                        }

                        @Override
                        public void onFailed(int code) {

                        }

                        @Override
                        public void onException(Throwable exception) {

                        }
                    };
                    NIMClient.getService(MsgService.class).sendMessage(MessageDataEx.addExData(textMessage), false).setCallback(textCallback);
                } else {
                    // The keyboard is hidden here only when there is no note.
                    hideInputKeyBoard();
                }
                // The dialog closes as soon as the sends start, before any callback runs; the
                // callbacks use only captured objects.
                PatientSendDialog.this.dismiss();

                // This listener is called on every Send click, whatever the send's later outcome.
                if (PatientCardContext.getInstance().getiPatientInfoSendListener() != null) {
                    PatientCardContext.getInstance().getiPatientInfoSendListener().afterSend();
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputKeyBoard();
                PatientSendDialog.this.dismiss();
            }
        });
    }

    /**
     * 获取分享提示内容
     */
    private String getSharePatientDes(ArrayList<PatientMsgItem> patientMsgItems) {
        // One item gives the sentence naming that patient, for example three items give the
        // sentence with the count 3, and zero items give the generic patient-info label.
        int num = patientMsgItems.size();
        if (1 == num) {
            String patientName = patientMsgItems.get(0).getName();
            return "分享了患者：" + patientName;
        } else if (1 < num) {
            return "分享了" + num + "个患者";
        }
        return "[患者信息]";
    }

    public void initUser(ContactDoctor doctor) {
        if (doctor != null) {
            // The portrait is always drawn round; the name is set only when it is non-null.
            ImageUtils.setRoundView(getContext(),mTargetPortrait,doctor.getBitmapAvatar());
            if (doctor.getName() != null) {
                mTargetName.setText(doctor.getName());
            }
        }
    }

    public void initGroup(Group group) {
        if (group != null) {
            this.group = group;
            // The portrait is loaded only when the group has an avatar, but the group name is
            // always set.
            if (group.getAvatar() != null) {
                ImageUtils.getInstance().setView(context,mTargetPortrait, group.getAvatar());
            }
            mTargetName.setText(group.getName());
        }
    }

    private void hideInputKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mMessage.getWindowToken(), 0);
    }

    /**
     * Converts dp to pixels with the screen density. For example, 10 dp at density 2.0 gives 20
     * px; the cast cuts off any fraction.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public static void showDialog(Activity context, PatientMessage patientMessage, SessionTypeEnum conversationType, String targetId) {
        new PatientSendDialog(context, patientMessage, conversationType, targetId).show();
    }

    /**
     * Maps PRIVATE to P2P and GROUP to Team; any other Rong type shows no dialog.
     */
    public static void showDialog(Activity context, PatientMessage patientMessage, Conversation.ConversationType conversationType, String targetId) {
        if (Conversation.ConversationType.PRIVATE == conversationType) {
            new PatientSendDialog(context, patientMessage, SessionTypeEnum.P2P, targetId).show();
        } else if (Conversation.ConversationType.GROUP == conversationType) {
            new PatientSendDialog(context, patientMessage, SessionTypeEnum.Team, targetId).show();
        }
    }

    /**
     * Must be set before Send is tapped in order to receive the result; it returns this for
     * chaining.
     */
    public PatientSendDialog setSendCallback(PatientSendCallback callback) {
        this.sendCallback = callback;
        return this;
    }

    public interface PatientSendCallback {
        void afterPatientSend(int result);
    }
}
