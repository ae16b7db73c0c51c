/*
 * Shows the signed-in user's QR code card. initData reads the current User once into the user
 * field, turns an encrypted JSON holding that user's id into a 600 by 600 QR bitmap, and fills the
 * avatar, name, department, level and gender icon from the same User. The bitmap field is shared:
 * createZxing fills it and onDestroy recycles it to release its pixel memory.
 */
package com.alleno.njch_hospital.module.personal.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.utils.QRCodeUtil;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.db.util.LogUtil;
import com.alleno.txutils.util.EncryptUtils;
import com.alleno.txutils.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人二维码页面
 */

public class MyQRcodeActivity extends BaseTitleActivity {
    @BindView(R.id.iv_zxing_avatar)
    ImageView ivZxingAvatar;
    @BindView(R.id.tv_zxing_username)
    TextView tvZxingUsername;
    @BindView(R.id.tv_zxing_dept_name)
    TextView tvZxingDeptName;
    @BindView(R.id.tv_zxing_doc_level)
    TextView tvZxingDocLevel;
    @BindView(R.id.iv_zxing_image)
    ImageView ivZxingImage;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields only after super.onCreate has returned, so any code that
        // reads those views depends on this call having run.
        ButterKnife.bind(this);
    }

    @Override
    protected void setTitleName(TextView title) {
        title.setText("我的二维码");
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_zxing;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Must run before createZxing, because getData reads user.getId() from this field.
        user = TxUserManager.getCurrentUser(User.class);
        // 生成二维码
        createZxing();

        Object value = user.getAvatar();
        // A null avatar falls back to a gender icon: gender 0 gives the female one and any other
        // value the male one. A non-null value is passed on unchanged, so setCircleView may
        // receive either the user's avatar value or an int resource id.
        if (value == null) {
            if (user.getGender() == 0) {
                value = R.mipmap.ic_female;//画错误或者默认头像
            } else {
                value = R.mipmap.ic_male;
            }
        }
        ImageUtils.getInstance().setCircleView(this, ivZxingAvatar, value);

        tvZxingUsername.setText(user.getName());
        tvZxingDeptName.setText(user.getDept_name());
        tvZxingDocLevel.setText(user.getDocLevel());
        Drawable drawable;
        if (user.getGender() == 0) {
            drawable = this.getResources().getDrawable(R.mipmap.sex_woman);
        } else {
            drawable = this.getResources().getDrawable(R.mipmap.sex_man);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; with empty bounds the icon would take up no space.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // Puts the gender icon to the right of the name.
        tvZxingUsername.setCompoundDrawables(null, null, drawable, null);
    }

    private void createZxing() {
        LogUtil.e("+++++" + getData());
        // Renders the encrypted string at 600 by 600 in the dark colour #333333. The result is
        // kept in the field so onDestroy can recycle it.
        bitmap = QRCodeUtil.createQRImage(getData(), 600, 600,
                null, Color.parseColor("#333333"));
        ivZxingImage.setImageBitmap(bitmap);
    }

    private String getData() {
        // The QR content is this one-entry map, serialized to JSON and then passed through
        // EncryptUtils.encryptStr.
        Map<String, Object> data = new HashMap<>();
        data.put("id", user.getId());
        LogUtil.e("----" + GsonUtils.toJson(data));
        return EncryptUtils.encryptStr(GsonUtils.toJson(data));
    }

    Bitmap bitmap;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles only when createZxing produced a bitmap that is not already recycled. Nulling
        // the field prevents a second recycle or any later use.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
