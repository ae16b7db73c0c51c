package com.alleno.njch_hospital.module.common_video.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseActivity;
import com.alleno.njch_hospital.module.common_video.CommonVideoTools;
import com.alleno.njch_hospital.module.common_video.service.VideoController;
import com.alleno.njch_hospital.module.message.model.ActionEvent;
import com.alleno.njch_hospital.module.session.model.CusAvChatInfo;
import com.alleno.njch_hospital.module.session.model.CustomNotificationParams;
import com.alleno.njch_hospital.module.session.tools.IMTools;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.txutils.network.model.SessionResult;
import com.alleno.txutils.permissions.PermissionsResultAction;
import com.alleno.txutils.permissions.TxPermissionsManager;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.SPUtils;
import com.alleno.txutils.util.ToastUtils;
import com.google.gson.JsonObject;
import com.netease.nim.avchatkit.controll.AVChatSoundPlayer;
import com.netease.nim.uikit.business.session.tools.DemoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.cyvofen.xksocket.XKVideoServLib;
import com.cyvofen.xksocket.bean.VideoCallRequest;

import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

/**
 * Call screen used by both sides. The answerer hears a ring and can accept or refuse; the inviter
 * can only cancel. Back is disabled, so the screen closes only through a button, an RxBus event or
 * the 60-second timeout.
 */
public class CommonVideoDialogActivity extends BaseActivity {
    /**
     * JSON of a VideoCallRequest. When it is present the call is an XK call.
     */
    private static final String KEY_PARAMS = "KEY_PARAMS";
    /**
     * 是否为接受方，否--是发送方
     */
    private static final String KEY_IS_ACCEPT = "KEY_PARAMS_0";
    /**
     * 腾讯云的JsonObject，如果有则说明是腾讯云通信
     */
    private static final String KEY_TX_VIDEO_PARAMS = "KEY_PARAMS_1";

    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.v_answer_1)
    TextView vAnswer1;
    @BindView(R.id.v_answer_0)
    TextView vAnswer0;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;


    private VideoCallRequest videoCallRequest;
    /**
     * True only when KEY_PARAMS parsed to a non-null request; false on the Tencent path.
     */
    private boolean isXK;
    private JsonObject jsonObjectInitInfo;

    private boolean isAnswer;
    private static final String TAG = CommonVideoDialogActivity.class.getSimpleName();
    private Timer timer;

    /**
     * Requested again in initData, separately from the check in BaseCommonVideoActivity.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * XK path. The request travels as a JSON string extra and is parsed back in parseIntent.
     */
    public static void start(Activity context, VideoCallRequest videoCallRequest, boolean isAccept) {
        Intent intent = new Intent(context, CommonVideoDialogActivity.class);
        intent.putExtra(KEY_PARAMS, GsonUtils.toJson(videoCallRequest));
        intent.putExtra(KEY_IS_ACCEPT, isAccept);
        context.startActivity(intent);
    }

    /**
     * Tencent path. No VideoCallRequest is passed, so isXK ends up false.
     */
    public static void start(Activity context, boolean isAccept, JsonObject jsonObjectTXVideo) {
        Intent intent = new Intent(context, CommonVideoDialogActivity.class);
        intent.putExtra(KEY_TX_VIDEO_PARAMS, GsonUtils.toJson(jsonObjectTXVideo));
        intent.putExtra(KEY_IS_ACCEPT, isAccept);
        context.startActivity(intent);
    }


    private void parseIntent() {
        String jsonStr = getIntent().getStringExtra(KEY_PARAMS);
        String jsonTXStr = getIntent().getStringExtra(KEY_TX_VIDEO_PARAMS);
        // A missing extra defaults to false, which means the inviter role.
        isAnswer = getIntent().getBooleanExtra(KEY_IS_ACCEPT, false);
        videoCallRequest = GsonUtils.fromJson(jsonStr, VideoCallRequest.class);
        isXK = (videoCallRequest != null);
        jsonObjectInitInfo = GsonUtils.fromJson(jsonTXStr, JsonObject.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_common_video_dialog;
    }

    @Override
    public int getTransBarId() {
        return 0;
    }

    @Override
    public void initView() {
        // Must run first, because everything below depends on isAnswer.
        parseIntent();
        if (isAnswer) {
            AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
            //发起方用户信息
            initSenderInfo();
            //isAnswer 本人作为答复方
            vAnswer0.setText("拒绝");
        } else {
            vAnswer1.setVisibility(View.GONE);
            vAnswer0.setText("取消");
            //本状态是本人作为邀请方，此时进来视频通话呼叫页面
            notifyReceivers();
        }
        // The timer runs for both roles.
        initTipTimer();
    }


    @Override
    public void onBackPressed() {
        //disable
    }

    private void initTipTimer() {
        // A one-element array lets the anonymous TimerTask change the counter. It counts seconds,
        // and 00 is octal zero, which equals 0.
        final int[] times = {00};
        timer = new Timer();
        //第一个参数是业务工作内容
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so all UI work is posted with runOnUiThread.
                times[0]++;
                //20秒后提示一次，60秒后取消
                if (times[0] == 20) {
                    runOnUiThread(() -> ToastUtils.showLong("对方手机可能不在身边，建议稍后再次尝试"));
                } else if (times[0] == 60) {
                    runOnUiThread(() -> {
                        sendCancel();
                        finish();
                    });
                }
                // The counter is incremented before this check, so it fires at 10, 20, …, 60
                // seconds. For example, at 30 s the stored count is 3.
                if (times[0] % 10 == 0) {
                    // 每10秒检查一次对方在线状态并通知
                    SPUtils.put(CommonVideoDialogActivity.this, "xk_notify_times", times[0] / 10);
                    CommonVideoTools.checkTargetOnlineStatusAndNotifyJKTUser(CommonVideoDialogActivity.this);
                }
            }
        }, 0, 1000);//每隔1000ms执行一次run里面的内容
    }

    private void initSenderInfo() {
        SessionResult.UserBean senderInfo = CommonVideoTools.getUserBean();
        if (senderInfo == null) {
            // Without sender info, the name part is left blank.
            tvMsg.setText(String.format("%s 正在请求视频通话", ""));
        } else {
            tvMsg.setText(String.format("%s(%s)\n正在请求视频通话", senderInfo.getName(), senderInfo.getDept_name()));
        }

    }


    private void notifyReceivers() {
        // If the patient's user info is null, the default avatar and an empty name are kept.
        NimUserInfo patientUserName = NIMClient.getService(UserService.class).getUserInfo(DemoCache.getPatientUserName());
        Object patientAvatar = R.mipmap.ic_male;
        String patientName = "";
        if (patientUserName != null) {
            // The avatar is either a drawable resource id or a URL string, which is why it is
            // typed as Object.
            patientAvatar = TextUtils.isEmpty(patientUserName.getAvatar()) ?
                    R.mipmap.ic_male : patientUserName.getAvatar();
            patientName = patientUserName.getName();
        }
        tvMsg.setText(String.format("%s\n正在等待对方接受邀请…", patientName));

        ImageUtils.getInstance().setCircleView(this, ivAvatar, patientAvatar);
    }

    @Override
    public void initData() {
        // Events with other ids are ignored. On accept, only the Tencent path joins here; XK calls
        // join through the start listener set in BaseCommonVideoActivity. Every matching event
        // closes the screen.
        subscription = RxBus.getInstance().toObserverable(ActionEvent.class)
                .subscribe(new Action1<ActionEvent>() {
                    @Override
                    public void call(ActionEvent actionEvent) {
                        if (actionEvent.id == "CV_accept"
                                || actionEvent.id == "CV_refuse"
                                || actionEvent.id == "CV_unsupported"
                                || actionEvent.id == "CV_cancel") {
                            //接受
                            if (actionEvent.id == "CV_accept") {
                                if (!isXK) {
                                    VideoController.getInstance(CommonVideoDialogActivity.this).joinMeetingByTencent(jsonObjectInitInfo);
                                }
                            } else if (actionEvent.id == "CV_cancel") {
                                ToastUtils.show("对方已取消视频通话请求");
                            } else if (actionEvent.id == "CV_refuse") {
                                ToastUtils.show("对方已拒绝视频通话请求");
                            }
                            finish();
                        }
                    }
                });
        TxPermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(
                this, PERMISSIONS, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        if (!Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            Toast.makeText(
                                    CommonVideoDialogActivity.this, "SD卡不可用！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(CommonVideoDialogActivity.this, "调用系统相机被禁止",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick({R.id.v_answer_1, R.id.v_answer_0})
    public void onViewClicked(View view) {
        //执行操作
        BaseCommonVideoActivity.isShowCallDialog = false;
        switch (view.getId()) {
            case R.id.v_answer_1:
                //同意
                if (videoCallRequest != null) {
                    //接受视频通话请求
                    XKVideoServLib.getInstance().acceptVideo(
                            videoCallRequest.getTargetDeviceToken(), videoCallRequest.getDeviceToken(), "接受视频");
                } else {
                    ToastUtils.show("视频请求参数为空");
                }

                // 延迟2秒关闭页面
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
                break;
            case R.id.v_answer_0:
                // The same button refuses when answering and cancels when inviting.
                if (isAnswer) {
                    //拒绝
                    if (videoCallRequest != null) {
                        XKVideoServLib.getInstance().refuseVideo(
                                videoCallRequest.getTargetDeviceToken(), videoCallRequest.getDeviceToken(), "拒绝视频");
                    } else {
                        ToastUtils.show("视频请求参数为空");
                    }
                } else {
                    //取消
                    sendCancel();
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends two things: a P2P custom notification to the patient carrying 1000 and 1003, and a
     * cancelled call record with zero duration to the team session.
     */
    private void sendCancel() {
        //通知对方已取消
        CustomNotificationParams customNotification = new CustomNotificationParams(1000);
        customNotification.getCus_extra().setCv_status(1003);
        IMTools.sendCustomNotification(DemoCache.getPatientUserName(), SessionTypeEnum.P2P, GsonUtils.toJson(customNotification));

        //生成一条已取消的视频消息
        CusAvChatInfo cusAvChatInfo = new CusAvChatInfo();
        cusAvChatInfo.setAvchatType(0);
        cusAvChatInfo.setDuration(0);
        cusAvChatInfo.setState(AVChatRecordState.Canceled);
        IMTools.sendCusAVMessage(DemoCache.getSessionId(), SessionTypeEnum.Team, cusAvChatInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared sender info so a later call screen does not show this caller.
        CommonVideoTools.setUserBean(null);
        AVChatSoundPlayer.instance().stop();
        // Stops the Timer thread so no tick fires after the screen has closed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
