/*
 * Lets the user crop, rotate and choose an aspect ratio for a profile picture, then compresses the
 * crop to a file and returns its path to the caller. initView loads either the image named by the
 * "key1" extra or a gender-based default through Glide. It scales that image to the screen and
 * keeps the displayed result in originalBitmap for reset. The rotate and finish buttons read the
 * current image back from the crop view through getBitmap(), so edits build on one another. The
 * ratio button opens a bottom popup, and onClick handles its choices and closes it.
 */
package com.alleno.njch_hospital.module.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseActivity;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.utils.BitmapUtils;
import com.alleno.njch_hospital.utils.DisplayUtil;
import com.alleno.njch_hospital.utils.ScreenUtils;
import com.alleno.njch_hospital.utils.ToastUtils_j;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.db.util.LogUtil;
import com.alleno.txutils.util.NetUtils;
import com.edmodo.cropper.CropImageView;

import java.io.File;

import rx.functions.Action1;

/**
 * @describe :编辑头像
 */
public class EditPhotoAcitvity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.cropImageView)
    CropImageView cropImageView;
    @BindView(R.id.tv_edit_photo_close)
    TextView tvEditPhotoClose;
    @BindView(R.id.iv_edit_phone_rotate)
    ImageView ivEditPhoneRotate;
    @BindView(R.id.iv_edit_phone_reset)
    ImageView ivEditPhoneReset;
    @BindView(R.id.iv_edit_phone_scale)
    ImageView ivEditPhoneScale;
    @BindView(R.id.tv_edit_photo_finish)
    TextView tvEditPhotoFinish;
    private PopupWindow mPopupWindow;
    /**
     * This is the bitmap taken from Glide's drawable. getBitmap() falls back to it when the crop
     * view holds no BitmapDrawable. The finish button does nothing while it is null, that is,
     * until the image has loaded.
     */
    private Bitmap mBitmap;
    /**
     * This holds the scaled image exactly as first displayed; the reset button puts it back.
     */
    private Bitmap originalBitmap;

    //获取布局文件
    @Override
    public int getViewByXml() {
        return R.layout.activity_edit_photo;
    }

    //获取透明状态栏的ID
    @Override
    public int getTransBarId() {
        return R.id.ll_edit_photo_content;
    }

    //初始化View
    @Override
    public void initView() {
        cropImageView.setGuidelines(1);
        // The crop rectangle starts free-form; the popup choices can fix its ratio later.
        cropImageView.setFixedAspectRatio(false);
        String avatar = getIntent().getStringExtra("key1");

        // The value -1 stays only when avatar is non-empty, and then the string is loaded instead,
        // so -1 never reaches Glide.
        int default_avatar = -1;
        if (TextUtils.isEmpty(avatar)) {
            User user = TxUserManager.getCurrentUser(User.class);
            //默认头像
            default_avatar = user.getGender() == 1 ? R.mipmap.ic_male : R.mipmap.ic_female;

        }
        LogUtil.e("avatar： " + avatar);
        //没有网
        if (!NetUtils.isConnected(EditPhotoAcitvity.this)) {
            ToastUtils_j.show("请检查网络连接");
        }
        Glide.with(this)
                .load(TextUtils.isEmpty(avatar) ? default_avatar : avatar)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(new DrawableImageViewTarget(cropImageView) {

                    @Override
                    public void onResourceReady(Drawable d,
                                                Transition<? super Drawable> transition) {

                        super.onResourceReady(d, transition);
                        // This cast assumes Glide delivered a BitmapDrawable; any other drawable
                        // type would throw ClassCastException here.
                        mBitmap = Bitmap.createBitmap(((BitmapDrawable) d).getBitmap());
                        // The image is scaled to fit the screen before the crop view shows it.
                        cropImageView.setImageBitmap(getBitmap(mBitmap));
                        // The bitmap is read back from the view, so that reset restores exactly
                        // the scaled image the user first saw.
                        originalBitmap=getBitmap();

                    }
                });
    }

    //减小图片的尺寸
    public Bitmap getBitmap(Bitmap bit) {
        // A null input gives null, and nothing is scaled.
        if (bit == null) {
            return null;
        }
        int w = bit.getWidth();
        int h = bit.getHeight();
        WindowManager wm = (WindowManager) getBaseContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Matrix matrix = new Matrix();
        // The width is reduced by 40dp, and the smaller of the two ratios is used, so the whole
        // image fits. For example, on a 1080x1920 screen at density 3, the 40dp margin is 120px. A
        // 2000x1500 image then gives 960/2000 = 0.48 and 1920/1500 = 1.28, so the scale is 0.48
        // and the result is 960x720. Small images get a scale above 1 and are enlarged.
        float scaleWidth = ((float) (wm.getDefaultDisplay().getWidth() - DisplayUtil.dp2px(this, 40))) / w;
        float scaleHeight = ((float) wm.getDefaultDisplay().getHeight()) / h;
        float scale = Math.min(scaleWidth, scaleHeight);
        matrix.postScale(scale, scale);
        Bitmap bitmap = Bitmap.createBitmap(bit, 0, 0, w, h, matrix, true);
        // When createBitmap produced a new object, the source is recycled, so callers must not
        // draw the passed bitmap afterwards. When it returned the same object, the source is kept.
        if (!bit.equals(bitmap) && !bit.isRecycled()) {
            bit.recycle();
        }
        return bitmap;
    }

    //初始化数据
    @Override
    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding looks up ids among the window's views, so the layout must already be set when
        // this runs.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_edit_phone_rotate, R.id.iv_edit_phone_reset, R.id
            .iv_edit_phone_scale, R.id.tv_edit_photo_finish, R.id.tv_edit_photo_close})
    public void onViewClicked(View view) {
        // Every button briefly fades in before its action runs.
        alphaAnim(view);
        switch (view.getId()) {
            case R.id.iv_edit_phone_rotate:
                // The rotation uses what is currently displayed, not the original, so repeated
                // taps keep adding 90-degree turns.
                cropImageView.setImageBitmap(BitmapUtils.rotateBitmap(getBitmap(), -90));
                break;
            case R.id.iv_edit_phone_reset:
                // Reset also drops any fixed ratio chosen from the popup, besides restoring the
                // first displayed image.
                cropImageView.setFixedAspectRatio(false);
                cropImageView.setImageBitmap(originalBitmap);
                break;
            case R.id.iv_edit_phone_scale:
                showPopwindows();
                break;
            case R.id.tv_edit_photo_close:
                finish();
                break;
            case R.id.tv_edit_photo_finish:
                // Nothing happens until Glide has delivered an image.
                if (mBitmap != null && getBitmap() != null) {
                    cropImageView.setImageBitmap(getBitmap());
                    Bitmap cropBitmap = cropImageView.getCroppedImage();
                    if (cropBitmap == null) {
                        LogUtil.e("cropBitmap==null");
                    } else {
                        LogUtil.e("cropBitmap!=null");
                    }
                    // The callback receives a File. It recycles the crop, returns the file's path
                    // under "fileName" with RESULT_OK, and closes the screen.
                    BitmapUtils.compressBitmap(EditPhotoAcitvity.this, cropBitmap, new Action1<File>() {
                        @Override
                        public void call(File file) {
                            if (!cropBitmap.isRecycled()) {
                                cropBitmap.recycle();
                            }
                            setResult(RESULT_OK, new Intent().putExtra("fileName", file.toString()));
                            finish();
                        }
                    });
                }
                break;
        }
    }

    /**
     * This returns the bitmap the crop view is drawing now. Before a BitmapDrawable is set, for
     * example while loading, it falls back to mBitmap.
     */
    private Bitmap getBitmap() {
        if (cropImageView.getDrawable() instanceof BitmapDrawable){
            return ((BitmapDrawable) cropImageView.getDrawable()).getBitmap();
        }else {
            return mBitmap;
        }
    }

    private void showPopwindows() {
        // The ratio button's alpha is lowered slightly while the popup is open; onClick sets it
        // back to 1.0.
        ivEditPhoneScale.setAlpha(0.99f);
        mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // The screen behind the popup is dimmed to 60%. The dismiss listener below restores full
        // brightness however the popup closes.
        ScreenUtils.backgroundAlpha(this, 0.6f);
        // 设置PopupWindow消失监听事件
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ScreenUtils.backgroundAlpha(EditPhotoAcitvity.this, 1f);
            }
        });
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        mPopupWindow.setContentView(getPopupWindowContentView());
        // The popup spans the full width at the bottom of the content root and slides in with the
        // AnimBottom style.
        mPopupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Each of the six options in the inflated layout sends its clicks to this activity's onClick.
     */
    private View getPopupWindowContentView() {
        View view = LayoutInflater.from(this).inflate(R
                .layout.edit_photo_popupwindows, null);
        TextView tvOriginal = (TextView) view.findViewById(R.id
                .tv_edit_photo_pop_orginal);
        TextView tvSquare = (TextView) view.findViewById(R.id
                .tv_edit_photo_pop_square);
        TextView tvScale1 = (TextView) view.findViewById(R.id
                .tv_edit_photo_pop_scale1);
        TextView tvScale2 = (TextView) view.findViewById(R.id.tv_edit_photo_pop_scale2);
        TextView tvScale3 = (TextView) view.findViewById(R.id.tv_edit_photo_pop_scale3);
        TextView tvClose = (TextView) view.findViewById(R.id.tv_edit_photo_pop_close);
        tvOriginal.setOnClickListener(this);
        tvSquare.setOnClickListener(this);
        tvScale1.setOnClickListener(this);
        tvScale2.setOnClickListener(this);
        tvScale3.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Every option dismisses first, including close, which also undims the screen through the
        // dismiss listener.
        mPopupWindow.dismiss();
        switch (view.getId()) {
            case R.id.tv_edit_photo_pop_orginal:
                cropImageView.setFixedAspectRatio(false);
                break;
            case R.id.tv_edit_photo_pop_square:
                cropImageView.setFixedAspectRatio(true);
                // Each fixed ratio sets the crop rectangle's width to height. For example, 16:9 on
                // a 960px-wide crop gives a height of 540px.
                cropImageView.setAspectRatio(1, 1);
                break;
            case R.id.tv_edit_photo_pop_scale1:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(3, 2);
                break;
            case R.id.tv_edit_photo_pop_scale2:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4, 3);
                break;
            case R.id.tv_edit_photo_pop_scale3:
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(16, 9);
                break;
            default:
                break;
        }
        ivEditPhoneScale.setAlpha(1.0f);
    }

    public void alphaAnim(View view) {

        view.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        // The view fades from half to full opacity over 250 ms as tap feedback.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        alphaAnimation.setDuration(250);
        view.startAnimation(alphaAnimation);
    }

    @Override
    public void finish() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.isRecycled();
        }
        super.finish();
    }
}
