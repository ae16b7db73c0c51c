/*
 * Abstract base activity for screens that must take incoming video calls. onCreate gets the shared
 * VideoController, points it at this activity, asks for any missing runtime permissions and
 * registers two listeners on the XKVideoServLib singleton. A call request is moved to the UI
 * thread and opens CommonVideoDialogActivity, and a start event goes to the controller's
 * joinMeeting. The last request is kept so that onNewIntent can reopen the dialog while the static
 * isShowCallDialog flag is set. Permission results are forwarded to the controller, and onDestroy
 * disconnects the library before the controller releases.
 */
package com.alleno.njch_hospital.module.common_video.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.common_video.model.User;
import com.alleno.njch_hospital.module.common_video.service.VideoController;
import com.alleno.njch_hospital.module.main.activity.HomeActivity;
import com.alleno.txutils.log.TxLog;
import com.cyvofen.xksocket.XKVideoServLib;
import com.cyvofen.xksocket.bean.DeviceBean;
import com.cyvofen.xksocket.bean.VideoCallRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述:处理视频通话，公用请求，同意or拒绝等
 */

public abstract class BaseCommonVideoActivity extends BaseTitleActivity {
    private static final String TAG = BaseCommonVideoActivity.class.getSimpleName();
    //视频呼叫页面是否显示
    public static boolean isShowCallDialog = false;
    /**
     * Guards initXKCallListener so one instance registers its listeners once.
     */
    private boolean isInitXKCallListener = false;
    /**
     * Set by showDialog and read by onNewIntent; stays null until the first non-null request
     * arrives.
     */
    VideoCallRequest lastCallRequest;
    /**
     * Sent with the permission request and matched in onRequestPermissionsResult to pick out this
     * class's result.
     */
    private static final int REQ_PERMISSION_CODE = 0x1000;

    private Button submit_user;
    private AlertDialog alertDialog;
    private List<User> userList;
    private String userName;


    private VideoController videoController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContext points the shared controller at this activity before initAfterCreate runs.
        videoController = VideoController.getInstance(this);
        videoController.setContext(this);
        videoController.initAfterCreate();
        // Asked once the controller is set: a request made while another is pending is answered
        // at once (empty, a cancellation), and onRequestPermissionsResult hands it to the controller.
        checkPermission();
        if (!isInitXKCallListener) {
            initXKCallListener();
        }
    }


    private void initXKCallListener() {
        XKVideoServLib.getInstance().setVideoCallListener(new XKVideoServLib.VideoCallListener() {
            @Override
            public void onCall(VideoCallRequest videoCallRequest) {

                // The library may call from any thread, so the request is relayed to the main
                // thread, where showDialog starts an activity.
                runOnUiThread(() -> {
                    //开启来电弹窗
                    showDialog(videoCallRequest);
                });
            }
        });
        //检测到开启视频操作，加入会议
        XKVideoServLib.getInstance().setVideoStartListener(videoInfoBean -> videoController.joinMeeting(videoInfoBean));
        isInitXKCallListener = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both checks are needed: the flag says a call screen is wanted, and the stored request
        // supplies the call to show.
        if (isShowCallDialog && lastCallRequest != null) {
            TxLog.e("测试通知栏打开视频");
            CommonVideoDialogActivity.start(BaseCommonVideoActivity.this, lastCallRequest, true);
        }

    }

    /**
     * Empty here; public and non-final, so subclasses may override it.
     */
    public void showLoadingDialog() {

    }

    public void dismissLoadingDialog() {

    }

    public void showDialog(VideoCallRequest videoCallRequest) {
        Log.d(TAG, "showDialog");
        if (videoCallRequest == null) {
            return;
        }
        // Stored before starting the dialog so a later onNewIntent can reopen the same call.
        this.lastCallRequest = videoCallRequest;
        CommonVideoDialogActivity.start(BaseCommonVideoActivity.this, this.lastCallRequest, true);
    }

    /**
     * Builds a notification whose tap opens HomeActivity in a new task.
     */
    private void showNotification() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT with request code 9 reuses any matching PendingIntent and replaces
        // its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                9, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(this);

        builder
                .setAutoCancel(true)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("视频呼叫…")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_launcher_background);

        // Id 1 is fixed, so each notify replaces the notification shown before.
        notificationManager.notify(1, builder.build());
    }

    /**
     * Maps each device token to its status; a repeated token keeps the status that comes last, so
     * [(a, on), (a, off)] gives {a=off}.
     */
    private Map<String, String> statusMap(List<DeviceBean> list) {
        Map<String, String> resultMap = new HashMap<>();
        for (DeviceBean bean : list) {
            resultMap.put(bean.getDeviceToken(), bean.getStatus());
        }
        return resultMap;
    }


    /**
     * 检查权限
     *
     * @return
     */
    private boolean checkPermission() {
        // Below Android M, permissions are granted at install, so the method skips the checks and
        // returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<String>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // Only missing permissions are asked for; with camera and microphone missing the array
            // has two entries. False means a request is pending and the answer arrives in
            // onRequestPermissionsResult.
            if (permissionList.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissionList.toArray(new String[permissionList.size()]), REQ_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_PERMISSION_CODE) {
            // One toast per denied entry, so two denials queue two toasts.
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "用户没有允许需要的权限，使用可能会受到限制！", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Forwarded whatever the request code is, so the controller also sees results for codes it
        // asked for itself.
        videoController.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every subclass instance disconnects the shared library when destroyed.
        XKVideoServLib.getInstance().disconnect();

        videoController.onDestroy();
    }
}
