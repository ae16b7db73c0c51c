/*
 * The singleton holds no state: every check reads the current grant state from the system through
 * lacksPermission. Both result entry points end in that same test and report through a
 * PermissionsResultAction_j. The dialog methods are static and need only an Activity, which they
 * use to show the dialog and start the settings page for a result.
 */
package com.alleno.njch_hospital.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限的检查与申请。流程：lacksPermission 为 true 时 requestPermissions；
 * 宿主在 onRequestPermissionsResult 中调用 onRequestPermissionsResult 重新检查；
 * 被拒绝时 showMissingPermissionDialog 引导用户去应用设置页，从设置页返回时宿主的 onActivityResult
 * 收到 REQUEST_CODE_SETTINGS，交给 onActivityResult 再检查一次。
 */
public class PermissionTools_j {

    /**
     * Two distinct codes let a host's result callbacks tell these flows apart; the host's own
     * requests must not reuse them.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 0x5A01;
    public static final int REQUEST_CODE_SETTINGS = 0x5A02;

    private static PermissionTools_j instance;

    private PermissionTools_j() {
    }

    public static synchronized PermissionTools_j getInstance() {
        if (instance == null) {
            instance = new PermissionTools_j();
        }
        return instance;
    }

    /**
     * 有任何一项未授予时为 true。
     */
    public boolean lacksPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first missing permission; an empty array returns false, because nothing
            // is lacking.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public void requestPermissions(Activity activity, String[] permissions) {
        // Does not check first; the framework's answer comes back later to the host's
        // onRequestPermissionsResult with REQUEST_CODE_PERMISSIONS.
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSIONS);
    }

    /**
     * 重新检查 permissions：全部授予回调 onGranted，否则 onDenied。
     */
    public void onRequestPermissionsResult(Activity activity, String[] permissions, PermissionsResultAction_j action) {
        // The framework's grant results are not used; the grant state is read again, so an action
        // always reflects the current state.
        if (lacksPermission(activity, permissions)) {
            action.onDenied();
        } else {
            action.onGranted();
        }
    }

    /**
     * 只处理从应用设置页返回（REQUEST_CODE_SETTINGS）的结果，此时重新检查；其他请求码忽略。
     */
    public void onActivityResult(Activity activity, int requestCode, String[] permissions, PermissionsResultAction_j action) {
        // For any other request code neither onGranted nor onDenied runs.
        if (requestCode == REQUEST_CODE_SETTINGS) {
            onRequestPermissionsResult(activity, permissions, action);
        }
    }

    public static void showMissingPermissionDialog(Activity activity) {
        // With no cancel listener, "取消" only closes the dialog.
        showMissingPermissionDialog(activity, null);
    }

    /**
     * 提示缺少权限：“设置”打开本应用的系统设置页（返回时请求码为 REQUEST_CODE_SETTINGS），
     * “取消”关闭对话框并调用 cancelListener（可为 null）。
     */
    public static void showMissingPermissionDialog(final Activity activity, DialogInterface.OnClickListener cancelListener) {
        // Not cancelable, so the back key or a touch outside does not close it; the user must pick
        // a button.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("当前应用缺少必要权限，请点击“设置”-“权限”打开所需权限。")
                .setCancelable(false)
                .setNegativeButton("取消", cancelListener)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package:" URI with this app's package name opens this app's details
                        // page in system settings.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        // Started for a result, so coming back lands in the host's
                        // onActivityResult with REQUEST_CODE_SETTINGS.
                        activity.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
                    }
                })
                .show();
    }
}
