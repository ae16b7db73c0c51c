/*
 * Checks the server for a newer app build, offers it in a dialog, downloads the APK to external
 * storage and hands it to the system installer. update() queues the version request, and on
 * success compareVersion() compares the installed version code with the server's and shows the
 * prompt. The prompt's update button asks for storage write permission and then calls
 * downloadApk(). When the download succeeds, downloadApk() runs installApk() only if
 * isSignedAsInstalledApp() passes. compareVersion() sets the static force_update flag, and the
 * download and install steps read it later, so they follow the most recent prompt. isCancelUpdate
 * remembers a declined optional update for the life of the process.
 */
package com.alleno.njch_hospital.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.txutils.TxFileManager;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.TxUtils;
import com.alleno.txutils.db.util.LogUtil;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.callback.FileResponseCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.TxUpdateResult;
import com.alleno.txutils.network.service.TxUpdateService;
import com.alleno.txutils.permissions.PermissionsResultAction;
import com.alleno.txutils.permissions.TxPermissionsManager;
import com.alleno.txutils.util.ActivityUtils;
import com.alleno.txutils.util.AppUtils;
import com.alleno.txutils.util.NetUtils;
import com.alleno.txutils.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 自动更新类
 */
public class TxUpdateManager_j {

    /**
     * Taken from the server's answer each time a newer version is found. When true, the prompts
     * can't be dismissed, and their negative button closes every activity instead of just hiding
     * the dialog.
     */
    private static boolean force_update;
    /**
     * Package-visible. It becomes true when the user cancels an optional prompt and false again
     * when a forced prompt exits the app. While it is true, automatic checks show no dialog.
     */
    static boolean isCancelUpdate;

    /**
     * When true, update() runs only on Wi-Fi. When false, any network is used.
     */
    private static boolean sIsOnlyWifi;

    /**
     * isClickByUser marks a manual check. It decides whether errors and the "already newest"
     * result are toasted, and whether a prompt the user cancelled earlier is shown again.
     */
    public static void update(final Activity activity, final boolean isClickByUser) {
        // When Wi-Fi-only is on and the device is not on Wi-Fi, the check is skipped without any
        // toast, even for a manual check.
        if (!sIsOnlyWifi || NetUtils.isWifi(activity)) {
            //检测版本更新
            TxServiceManager.createService(TxUpdateService.class).update("1221doctor", "android").enqueue(new MyResponseCallback<HttpResultNew<TxUpdateResult>>(isClickByUser) {
                @Override
                public void onSuccess(HttpResultNew<TxUpdateResult> hrn) {
                    // Code 0 means success. Any other code goes to onError(), so server errors and
                    // network errors share the same handling.
                    if (hrn.getCode() == 0) {
                        TxUpdateResult data = hrn.getData();
                        compareVersion(activity, data, isClickByUser);
                    } else {
                        onError(new TxException(hrn));
                    }
                }

                @Override
                public void onError(TxException e) {
                    LogUtil.e("onError");
                    // Automatic checks fail silently. Only a manual check shows the error message.
                    if (isClickByUser) {
                        ToastUtils.show(activity, e.getMessage());
                    }
                }
            });
        }
    }


    private static void compareVersion(final Activity activity, final TxUpdateResult info, boolean isClickByUser) {
        if (info != null) {
            // A version is newer only when the server's integer is strictly greater than the
            // installed version code. For example, installed 41 with server 42 shows the prompt,
            // while 42 with 42 falls through to the "already newest" toast for a manual check.
            if (AppUtils.getVersionCode(activity) < info.getVersion_i()) {
                force_update = info.isForce_update();
                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                if (force_update) {
                    // A forced prompt can't be closed with back or an outside tap, so the user
                    // must choose update or exit.
                    builder.cancelable(false);
                }
                // The prompt shows if the user hasn't cancelled before, asked manually, or the
                // update is forced. An automatic check after a cancel ends here with nothing
                // shown.
                if (!isCancelUpdate || isClickByUser || force_update) {
                    builder.title("检测到新版本 " + info.getVersion())
                            .content(TextUtils.concat("更新内容：\n", info.getDescription()))
                            .negativeText(force_update ? "退出应用" : "取消")
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    // Forced path: all activities are closed and the cancel flag
                                    // is cleared, so a later check in this process prompts again.
                                    if (force_update) {
                                        ActivityUtils.getInstance().finishAllActivity();
                                        isCancelUpdate = false;
                                    } else {
                                        isCancelUpdate = true;
                                    }
                                }
                            })
                            .positiveText("更新")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Permission is asked before downloading because the APK is
                                    // written to external storage. A denial shows a toast only for
                                    // a manual check.
                                    TxPermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(
                                            activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                                                @Override
                                                public void onGranted() {
                                                    downloadApk(activity, info.getClient_id(), info.getVersion(), info.getUrl());
                                                }

                                                @Override
                                                public void onDenied(String permission) {
                                                    if (isClickByUser) {
                                                        ToastUtils.show(activity, "授权失败");
                                                    }
                                                }
                                            });
                                }
                            }).show();
                }
            } else if (isClickByUser) {
                ToastUtils.show(activity, activity.getString(R.string.tx_already_newest_version));
            }
        } else if (isClickByUser) {
            ToastUtils.show(activity, activity.getString(R.string.tx_already_newest_version));
        }
    }

    private static void downloadApk(Context context, String clientId, final String version, final String url) {
        // Progress dialog with a maximum of 100, fed by onProgress. It can't be cancelled, so its
        // single button is the only way out.
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .progress(false, 100)
                .cancelable(false)
                .progressIndeterminateStyle(true)
                .canceledOnTouchOutside(false)
                .title("软件更新")
                .positiveText(force_update ? "退出应用" : "取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Cancels any OkHttp request tagged with the download URL, which stops the
                        // transfer when the user backs out.
                        OkHttpUtils.getInstance().cancelTag(url);
                        if (force_update) {
                            ActivityUtils.getInstance().finishAllActivity();
                        }
                    }
                })
                .show();

        // Without mounted external storage there is nowhere to save the APK, so the dialog closes
        // and a cancelled-update toast is shown.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = new File(Environment.getExternalStorageDirectory(), "/download/" + context.getPackageName());
            if (!path.exists()) {
                path.mkdir();
            }
            // The file is saved as <clientId>_<version>.apk in download/<package name>. For
            // example, client "a" and version "2.1" give a_2.1.apk.
            TxFileManager.download(url, path.getAbsolutePath(), clientId + "_" + version + ".apk", new FileResponseCallback() {
                @Override
                public void onProgress(int progress, long total) {
                    // The value goes straight to the dialog, whose maximum is 100.
                    dialog.setProgress(progress);
                }

                @Override
                public void onSuccess(File file) {
                    dialog.dismiss();
                    // The APK is installed only if its package and signing certificates match this
                    // app. Otherwise it is deleted and the user is told the update was cancelled.
                    if (isSignedAsInstalledApp(context, file)) {
                        installApk(context, file);
                    } else {
                        file.delete();
                        ToastUtils.show(context, context.getString(R.string.tx_cancel_update));
                    }
                }

                @Override
                public void onError(TxException e) {
                    dialog.dismiss();
                    ToastUtils.show(context, context.getString(R.string.tx_cancel_update));
                }
            });
        } else {
            TxLog.e("sd card not mounted!");
            dialog.dismiss();
            ToastUtils.show(context, context.getString(R.string.tx_cancel_update));
        }
    }


    /**
     * Returns true only when the file exists, parses as an archive with at least one signature,
     * and declares this app's package name. Its signature set must also equal the installed app's
     * set; comparing sets ignores order and duplicates. Any failed lookup returns false.
     */
    private static boolean isSignedAsInstalledApp(Context context, File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && installed.signatures.length > 0
                    && new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void installApk(Context context, File file) {
        Intent install = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //content类型
            String packageName = TxUtils.getInstance().getContext().getPackageName();
            Uri fileUri = FileProvider.getUriForFile(context, packageName + ".fileprovider", file);
            install.setDataAndType(fileUri, "application/vnd.android.package-archive");
            Log.d("packageName", packageName);
        } else {
            //file类型
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            //没有在Activity中调用方法时必须加上这个标识
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(install);
        // For a forced update, the calling activity finishes after the installer is launched. The
        // cast holds on this path, because the context comes from the Activity passed through
        // compareVersion().
        if (force_update) {
            ((Activity) context).finish();
        }
    }
}
