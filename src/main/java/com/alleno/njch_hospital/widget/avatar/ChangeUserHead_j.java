/*
 * Lets a user replace their avatar through a bottom popup that offers editing the current avatar,
 * taking a camera photo or picking from the gallery. showPopupWindow first checks camera and
 * storage permissions. The host activity must forward its permission results and activity results
 * to onRequestPermissionsResult and onActivityResult, which reopen the popup once the permissions
 * are granted. Each image source leads to EditPhotoAcitvity under the CROP_PICTURE request code,
 * and the file path that comes back is passed to uploadAvatar. Unless a custom callback was set,
 * the uploaded image is saved as the user's avatar on the server and locally, posted as an
 * AvatarEvent and shown in the optional ImageView.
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

import com.bumptech.glide.Glide;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.manager.TxUserManager_j;
import com.alleno.njch_hospital.module.personal.activity.EditPhotoAcitvity;
import com.alleno.njch_hospital.module.personal.event.AvatarEvent;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.module.personal.service.UserService;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.permissions.PermissionTools_j;
import com.alleno.njch_hospital.permissions.PermissionsResultAction_j;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.utils.ToastUtils_j;
import com.alleno.txutils.TxFileManager;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.db.util.LogUtil;
import com.alleno.txutils.network.callback.FileResponseCallback;
import com.alleno.txutils.network.callback.UpdateCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 修改头像/上传图片
 */
public class ChangeUserHead_j implements View.OnClickListener{

    /**
     * Host activity used to inflate the popup, dim its window, start every intent and receive
     * every result.
     */
    private Activity activity;
    private PopupWindow popupWindow;
    /**
     * Camera output file, set by takePhoto and read back when the TAKE_PHOTO result arrives, so it
     * only lives as long as this instance.
     */
    private File tempFile;

    /**
     * When non-null, it replaces all of the built-in upload handling in uploadAvatar.
     */
    private UpdateCallback<String> updateCallback;

    /**
     * Optional view that shows the new avatar after a successful save; it is null with the
     * one-argument constructor.
     */
    private ImageView head;

    /**
     * Request codes matched in onActivityResult; every image path ends in a CROP_PICTURE result.
     */
    public final int TAKE_PHOTO = 100;
    public final int CHOOSE_PICTURE = 101;
    public final int CROP_PICTURE = 102;

    /**
     * Both permissions must be granted before the popup is shown.
     */
    public final String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    public ChangeUserHead_j(Activity activity) {
        this.activity = activity;
        initPopUpWindow();
    }

    public ChangeUserHead_j(Activity activity, ImageView head) {
        this.activity = activity;
        this.head = head;
        initPopUpWindow();
    }

    // popwindow展示方式
    public void showPopupWindow() {
        // When a permission is missing, the popup is not shown now; it opens later from the
        // onGranted callbacks in onRequestPermissionsResult or onActivityResult.
        if (PermissionTools_j.getInstance().lacksPermission(activity, PERMISSIONS)) {//未获取权限
            PermissionTools_j.getInstance().requestPermissions(activity, PERMISSIONS);
        } else {
            // Dims the host window while the popup shows; the dismiss listener restores full
            // opacity.
            setAlpha(0.7f);
            popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void initPopUpWindow() {

        View view = LayoutInflater.from(activity).inflate(R.layout.pop_upload_avatar, null);
        TextView tvEditPhoto = view.findViewById(R.id.tvEditPhoto);
        TextView tvTakePhoto = view.findViewById(R.id.tvTakePhoto);
        TextView tvPickFromGallery = view.findViewById(R.id.tvPickFromGallery);
        TextView tvCancel = view.findViewById(R.id.tvCancel);

        tvEditPhoto.setOnClickListener(this);
        tvTakePhoto.setOnClickListener(this);
        tvPickFromGallery.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // Full width, content height and focusable, shown at the bottom of the activity's content
        // view.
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
                // Any touch that reaches the popup's root view closes it; returning false leaves
                // the event unconsumed.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every way of closing, whether by a button, a touch or the back key, so
                // the dim never stays behind.
                setAlpha(1f);
            }
        });
    }

    // 让透明度改变
    public void setAlpha(float alpha) {
        // Changes the alpha of the whole activity window, not the popup; 1f is fully opaque.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvEditPhoto:
                // Each option closes the popup before starting its flow, so the window dim is
                // cleared first.
                popupWindow.dismiss();
                User user = TxUserManager.getCurrentUser(User.class);
                // Sends the stored avatar address straight to the editor; its result comes back
                // under CROP_PICTURE, like the other sources.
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
        // Downloads the current avatar into the given file and opens the editor on the local copy
        // as a file Uri; failures are only logged.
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
        // Example: package "com.alleno.njch_hospital" gives the folder "njch_hospital" under
        // the external storage root. The result of mkdirs is not checked.
        File fileFolder = new File(Environment.getExternalStorageDirectory(), activity.getPackageName().replace("com.alleno.", ""));
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        return fileFolder;
    }

    //从相册选择图片
    public void intentToImage() {
        // ACTION_PICK limited to images; the chosen item comes back as a Uri in the CHOOSE_PICTURE
        // result.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, CHOOSE_PICTURE);
    }

    //拍照获取图片
    public void takePhoto() {
        if (hasSdcard()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//"android.media.action.IMAGE_CAPTURE"
            // The timestamp is an eight-digit date, an underscore and a six-digit time, so two
            // photos taken in the same second share a file name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            tempFile = new File(FileUtils.getPhotoCacheDir(activity) + "/" + "avatar_" + timeStamp + ".jpg");
            // The camera writes the full image to this Uri, which FileUtils.filetoUri builds from
            // tempFile.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.filetoUri(activity, tempFile));
            activity.startActivityForResult(intent, TAKE_PHOTO);
        } else {
            // Without mounted storage, no camera intent is started and tempFile keeps its previous
            // value.
            Toast.makeText(activity, "SD卡不可用！", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; read-only or removed storage returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Asks the system crop activity for a square 1:1 crop scaled to 250 by 250 pixels in JPEG,
     * under the CROP_PICTURE code.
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
        // return-data asks for the cropped bitmap in the result extras.
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, CROP_PICTURE);
    }

    public boolean isFileExists() {
        // False before any photo has been attempted and whenever the camera left no file at
        // tempFile.
        if(tempFile != null){
            return tempFile.exists();
        }
        return false;
    }

    /**
     * Call from the activity's own onRequestPermissionsResult after the request made in
     * showPopupWindow.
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
                // The camera's result code is not checked; whether the output file exists decides
                // if the editor opens.
                Log.d("changeheader", "" + isFileExists());
                if (isFileExists()) {
                    activity.startActivityForResult(new Intent(activity, EditPhotoAcitvity.class).putExtra("key1",FileUtils.filetoUri(activity, tempFile).toString()), CROP_PICTURE);
                }
                break;
            case CHOOSE_PICTURE:
                // A canceled pick delivers null data, so nothing is started.
                if (data != null) {
                    Uri uri = data.getData();
                    activity.startActivityForResult(new Intent(activity, EditPhotoAcitvity.class).putExtra("key1", uri.toString()), CROP_PICTURE);
                    LogUtil.e("bbb"+uri.toString());
                }
                break;
            case CROP_PICTURE:
                // Canceled edits skip the upload, and a missing fileName extra is ignored.
                if (resultCode == Activity.RESULT_OK) {
                    String fileSelected = data.getStringExtra("fileName");
                    if (fileSelected != null) {
                        LogUtil.e(fileSelected);
                        // Logs the size in whole kilobytes by integer division, for example a
                        // 3000-byte file logs 2.
                        Log.d("size", "" + new File(fileSelected).length() / 1024);
                        uploadAvatar(new File(fileSelected));
                    }
                }
                break;
        }

        // Runs after every result, including the three photo codes above; on grant it reopens the
        // popup, and on denial it shows a toast.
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
     * With a custom callback, the upload result goes only to it, and none of the server update,
     * local save, event, image refresh or cache cleanup below happens.
     */
    public void uploadAvatar(File file) {
        if (updateCallback != null) {
            TxUserManager_j.uploadByOk(Uri.fromFile(file), updateCallback);
        } else {
            TxUserManager_j.uploadByOk(Uri.fromFile(file), new UpdateCallback<String>() {
                @Override
                public void onSuccess(final String image) {

                    // The body sent to updateAvatar is the JSON object {"avatar": image}.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("avatar", image);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // OkHttp encodes the string as UTF-8 because the media type names no charset.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

                    TxServiceManager.createService(UserService.class).updateAvatar(requestBody).enqueue(new MyResponseCallback<HttpResultNew>() {
                        @Override
                        public void onSuccess(HttpResultNew response) {
                            ToastUtils_j.show("头像修改成功");

                            // Keeps the locally stored user in step with the server, so later
                            // reads of getAvatar see the new image.
                            User user = TxUserManager.getCurrentUser(User.class);
                            user.setAvatar(image);
                            TxUserManager.updateLocalUser(user);
                            AvatarEvent event = new AvatarEvent();
                            event.imgUrl = image;
                            // Posts the new address on RxBus for any subscriber to pick up.
                            RxBus.getInstance().post(event);
                            // 未传入头像控件时不刷新显示
                            if (head != null) {
                                Glide.with(activity)
                                        .load(image)
                                        .into(head);
                            }
                            // The photo cache directory is removed after success and after either
                            // failure, so camera temp files do not pile up.
                            FileUtils.deleteFile(FileUtils.getPhotoCacheDir(activity));
                        }

                        @Override
                        public void onError(TxException e) {
                            FileUtils.deleteFile(FileUtils.getPhotoCacheDir(activity));
                        }
                    });
                }

                @Override
                public void onError(TxException e) {
                    // A failed upload shows no message; only the cache is cleared.
                    FileUtils.deleteFile(FileUtils.getPhotoCacheDir(activity));
                }
            });
        }

    }

    /**
     * Must be set before the edit result arrives to take effect.
     */
    public void setUpdateCallback(UpdateCallback<String> updateCallback) {
        this.updateCallback = updateCallback;
    }

    /**
     * Removes the same photo cache directory that takePhoto writes into.
     */
    public void deleteFile(){
        FileUtils.deleteFile(FileUtils.getPhotoCacheDir(activity) );
    }
}
