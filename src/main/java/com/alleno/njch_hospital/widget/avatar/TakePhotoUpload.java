/*
 * Lets a user pick an image by camera or from the gallery through a bottom popup titled "选择照片",
 * and hands the edited file to a callback supplied by the caller. showPopupWindow checks camera
 * and storage permissions first. The host activity must forward its permission results and
 * activity results to onRequestPermissionsResult and onActivityResult. Camera and gallery images
 * both go to EditPhotoAcitvity under CROP_PICTURE, and the file path it returns is passed to
 * pickImageFile, which calls imageFileCallback. Uploading happens only when the caller invokes
 * uploadAvatar with an update callback set.
 */
package com.alleno.njch_hospital.widget.avatar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.manager.TxUserManager_j;
import com.alleno.njch_hospital.module.personal.activity.EditPhotoAcitvity;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.permissions.PermissionTools_j;
import com.alleno.njch_hospital.permissions.PermissionsResultAction_j;
import com.alleno.txutils.TxFileManager;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.db.util.LogUtil;
import com.alleno.txutils.network.callback.FileResponseCallback;
import com.alleno.txutils.network.callback.UpdateCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @function 上传图片
 */
public class TakePhotoUpload implements View.OnClickListener{

    private Activity activity;
    private PopupWindow popupWindow;
    /**
     * Set by takePhoto and read back on the TAKE_PHOTO result; it only lives as long as this
     * instance.
     */
    private File tempFile;

    /**
     * Needed by uploadAvatar, which does nothing without it.
     */
    private UpdateCallback<String> updateCallback;

    /**
     * Receives the edited image file from pickImageFile.
     */
    private UpdateCallback<File> imageFileCallback;

    private ImageView head;

    /**
     * Every image path ends with a CROP_PICTURE result that carries the edited file.
     */
    public final int TAKE_PHOTO = 100;
    public final int CHOOSE_PICTURE = 101;
    public final int CROP_PICTURE = 102;

    public final String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    public TakePhotoUpload(Activity activity) {
        this.activity = activity;
        initPopUpWindow();
    }

    public TakePhotoUpload(Activity activity, ImageView head) {
        this.activity = activity;
        this.head = head;
        initPopUpWindow();
    }

    // popwindow展示方式
    public void showPopupWindow() {
        // When a permission is missing, the popup is not shown now; it opens from the onGranted
        // callbacks once the results are forwarded here.
        if (PermissionTools_j.getInstance().lacksPermission(activity, PERMISSIONS)) {//未获取权限
            PermissionTools_j.getInstance().requestPermissions(activity, PERMISSIONS);
        } else {
            // Dims the host window while the popup shows; the dismiss listener restores it.
            setAlpha(0.7f);
            popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void initPopUpWindow() {

        View view = LayoutInflater.from(activity).inflate(R.layout.pop_choose_image, null);
        TextView tvEditPhoto = view.findViewById(R.id.tvEditPhoto);
        TextView tvTakePhoto = view.findViewById(R.id.tvTakePhoto);
        TextView tvPickFromGallery = view.findViewById(R.id.tvPickFromGallery);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("选择照片");
        // The edit option is hidden, so its click case runs only if the view is made visible
        // again.
        tvEditPhoto.setVisibility(View.GONE);
        tvEditPhoto.setOnClickListener(this);
        tvTakePhoto.setOnClickListener(this);
        tvPickFromGallery.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // Full width, content height and focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 弹出，消失动画
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // 对view进行监听
        // 当view被触摸时，退出PopupWindow
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch that reaches the root view closes the popup; returning false leaves the
                // event unconsumed.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing the popup restores full window opacity.
                setAlpha(1f);
            }
        });
    }

    // 让透明度改变
    public void setAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvEditPhoto:
                popupWindow.dismiss();
                User user = TxUserManager.getCurrentUser(User.class);
                // Opens the editor on the current user's avatar address under CROP_PICTURE.
                activity.startActivityForResult(new Intent(activity, EditPhotoAcitvity.class).putExtra("key1",user.getAvatar()), CROP_PICTURE);
                break;
            case R.id.tvTakePhoto://从相机选择
                popupWindow.dismiss();
                takePhoto();
                break;
            case R.id.tvPickFromGallery://从相册选取
                popupWindow.dismiss();
                intentToImage();
                break;
            case R.id.tvCancel:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    //下载远程图片
    private void download(File file) {
        // Downloads the current avatar into the given file and opens the editor on the local copy;
        // errors are only logged.
        String photoUrl=TxUserManager.getCurrentUser(User.class).getAvatar();
        TxFileManager.download(photoUrl, file.getPath(), new FileResponseCallback() {
            @Override
            public void onSuccess(File response) {
                activity.startActivityForResult(new Intent(activity, EditPhotoAcitvity.class).putExtra("key1",Uri.fromFile(response).toString()), CROP_PICTURE);
            }

            @Override
            public void onError(TxException e) {
                LogUtil.e(e.toString());
            }

            @Override
            public void onProgress(int progress, long total) {

            }
        });
    }

    private File getFileCacheDir() {
        // Example: "com.alleno.njch_hospital" gives the folder "njch_hospital" under the
        // external storage root.
        File fileFolder = new File(Environment.getExternalStorageDirectory(), activity.getPackageName().replace("com.alleno.", ""));
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        return fileFolder;
    }

    //从相册选择图片
    public void intentToImage() {
        // The gallery choice comes back as a Uri in the CHOOSE_PICTURE result.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, CHOOSE_PICTURE);
    }

    //拍照获取图片
    public void takePhoto() {
        if (hasSdcard()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//"android.media.action.IMAGE_CAPTURE"
            // The name is "avatar_", an eight-digit date, an underscore and a six-digit time, so
            // two captures in the same second share a name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            tempFile = new File(FileUtils.getPhotoCacheDir(activity) + "/" + "avatar_" + timeStamp + ".jpg");
            // The camera writes the full image to this Uri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.filetoUri(activity, tempFile));
            activity.startActivityForResult(intent, TAKE_PHOTO);
        } else {
            Toast.makeText(activity, "SD卡不可用！", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts as available; read-only storage returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Requests a 1:1 crop scaled to 250 by 250 pixels in JPEG from the system crop activity,
     * returned under CROP_PICTURE.
     */
    public void cropPicture(Uri uri) {
        final Intent intent = new Intent("com.android.camera.action.CROP");

        // 增加读写权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);//裁剪比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);//输出尺寸
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, CROP_PICTURE);
    }

    public boolean isFileExists() {
        // False before any capture and whenever the camera wrote no file.
        if(tempFile != null){
            return tempFile.exists();
        }
        return false;
    }

    /**
     * Call from the activity's onRequestPermissionsResult after the request made in
     * showPopupWindow; a denial shows the missing-permission dialog.
     */
    public void onRequestPermissionsResult() {
        PermissionTools_j.getInstance().onRequestPermissionsResult(activity, PERMISSIONS, new PermissionsResultAction_j() {
            @Override
            public void onGranted() {
                showPopupWindow();
            }

            @Override
            public void onDenied() {
                PermissionTools_j.showMissingPermissionDialog(activity);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PHOTO:
                // The result code is ignored; whether the output file exists decides if the editor
                // opens.
                Log.d("changeheader", "" + isFileExists());
                if (isFileExists()) {
                    activity.startActivityForResult(new Intent(activity, EditPhotoAcitvity.class).putExtra("key1",FileUtils.filetoUri(activity, tempFile).toString()), CROP_PICTURE);
                }
                break;
            case CHOOSE_PICTURE:
                // Null data, as after a canceled pick, starts nothing.
                if (data != null) {
                    Uri uri = data.getData();
                    activity.startActivityForResult(new Intent(activity, EditPhotoAcitvity.class).putExtra("key1", uri.toString()), CROP_PICTURE);
                    LogUtil.e("bbb"+uri.toString());
                }
                break;
            case CROP_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    String fileSelected = data.getStringExtra("fileName");
                    LogUtil.e(fileSelected);
                    // Logs the size in whole kilobytes by integer division, for example 2048 bytes
                    // logs 2.
                    Log.d("size", "" + new File(fileSelected).length() / 1024);
                    // The file goes to the callback as it is; no upload happens here.
                    pickImageFile(new File(fileSelected));
                }
                break;
        }

        // Runs after every result, whatever the request code; on grant the popup reopens, and on
        // denial a toast asks for the permissions.
        PermissionTools_j.getInstance().onActivityResult(activity, requestCode, PERMISSIONS, new PermissionsResultAction_j() {
            @Override
            public void onGranted() {
                showPopupWindow();
            }

            @Override
            public void onDenied() {
                Toast.makeText(activity, "请先开启相关权限后使用头像修改功能！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Hands the file to TxUserManager_j.uploadByOk with the caller's callback; without a callback,
     * nothing is uploaded.
     */
    public void uploadAvatar(File file) {
        if (updateCallback != null) {
            TxUserManager_j.uploadByOk(Uri.fromFile(file), updateCallback);
        }
    }

    /**
     * Drops the file without notice when no image callback is set, so set the callback before the
     * edit result returns.
     */
    public void pickImageFile(File file) {
        if (imageFileCallback != null) {
            imageFileCallback.onSuccess(file);
        }
    }

    public void setUpdateCallback(UpdateCallback<String> updateCallback) {
        this.updateCallback = updateCallback;
    }

    public void setImageFileCallback(UpdateCallback<File> imageFileCallback) {
        this.imageFileCallback = imageFileCallback;
    }

    /**
     * Deletes the photo cache directory that takePhoto writes into; the caller chooses when, since
     * pickImageFile leaves the file in place.
     */
    public void deleteFile(){
        FileUtils.deleteFile(FileUtils.getPhotoCacheDir(activity) );
    }
}
