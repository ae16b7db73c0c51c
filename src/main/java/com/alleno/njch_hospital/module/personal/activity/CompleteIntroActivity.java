/*
 * Collects a name, ID card number, sex, birthday, phone and photo, prefilled from the stored user,
 * and submits them to the server. initData fills the form and sets up the photo picker. Clicks
 * open the sex dialog, the date picker or the photo popup; the commit button runs checkInput and
 * then commitInfo. A picked photo is kept as Base64 text. On response code 0 a toast is shown,
 * MDTWebActivity opens and the screen closes.
 */
package com.alleno.njch_hospital.module.personal.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.txutils.config.TxRouter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.manager.TxUserManager_j;
import com.alleno.njch_hospital.module.login.model.CompleteInfoParams;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.utils.TimePickerUtils;
import com.alleno.njch_hospital.utils.TimeUtils;
import com.alleno.njch_hospital.utils.ToastUtils_j;
import com.alleno.njch_hospital.widget.avatar.TakePhotoUpload;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.network.callback.UpdateCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.SessionResult;
import com.alleno.txutils.util.FileUtils;
import com.alleno.txutils.util.StringUtils;
import com.alleno.txutils.util.ToastUtils;

import java.io.File;

/**
 * 完善个人信息的页面
 */
@Route(path = TxRouter.CompleteIntroActivity)
public class CompleteIntroActivity extends BaseTitleActivity {


    /**
     * Index of the checked row in the sex dialog, 0 for 男 and 1 for 女, kept in step with
     * currentSex.
     */
    int chooseWhich;
    /**
     * Gender code sent to the server, "1" or "0"; it stays null when no stored user exists, until
     * the dialog is used.
     */
    String currentSex;

    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.et_phone)
    EditText etPhone;

    /**
     * These are filled from the form by checkInput, so commitInfo depends on that call having run
     * first.
     */
    private String mName;
    private String mIdCard;
    private String mPhone;
    private String mBirthday;
    /**
     * mSex holds the shown label and is only checked for emptiness; the server receives currentSex
     * instead.
     */
    private String mSex;
    private TakePhotoUpload pickPhoto;
    /**
     * Base64 text of the picked photo, set by the photo callback; checkInput blocks submission
     * while it is empty.
     */
    private String imageBase64;
    @BindView(R.id.imageView2)
    ImageView imageView2;


    @Override
    protected void setTitleName(TextView tvTitle) {
        tvTitle.setText("完善个人信息");
    }


    /**
     * 已经登录 完善个人信息
     */
    private void commitInfo() {
        CompleteInfoParams params = new CompleteInfoParams();
        params.setName(mName);
        params.setId_card(mIdCard);
        params.setGender(currentSex);
        params.setBirthday(mBirthday);
        params.setPhone(mPhone);
        params.setBase64(imageBase64);

        // The call is kept in mCall; a non-zero code is wrapped in a TxException and sent to
        // OnCommitError, so both kinds of failure show the same toast.
        mCall = TxUserManager_j.completeUserInfo(this, params, new TxUserManager_j.CompleteInfoListener() {
            @Override
            public void OnCommitSuccess(HttpResultNew httpResult) {
                if (httpResult.getCode() == 0) {
                    commitSuccess();
                } else {
                    OnCommitError(new TxException(httpResult));
                }
            }

            @Override
            public void OnCommitError(TxException error) {
                ToastUtils_j.show(error.getDetailMessage());
            }
        });
    }

    /**
     * 提交成功
     */
    private void commitSuccess() {
        ToastUtils_j.show("保存成功");
        // Opens MDTWebActivity on a fixed page, then closes this screen so that back does not
        // return to the form.
        MDTWebActivity.start(this, new HybridActivityParams().setUrl("https://hospital.example/front/doctor/#/jobCard"));
        finish();
    }

    /**
     * 检查输入的数据是否合法
     */
    private boolean checkInput() {
        // Every field is read before any check, so the members match the form as it was at the
        // moment of the tap.
        mName = etName.getText().toString();
        mIdCard = etIdCard.getText().toString();
        mPhone = etPhone.getText().toString();
        mBirthday = tvBirthday.getText().toString();
        mSex = tvSex.getText().toString();
        if (TextUtils.isEmpty(mName)) {
            ToastUtils.show("请输入姓名");

            return false;
        }
        if (TextUtils.isEmpty(mIdCard)) {
            ToastUtils.show("请输入身份证号");

            return false;
        }
        if (TextUtils.isEmpty(mSex)) {
            ToastUtils.show("请选择性别");
            return false;
        }
        if (TextUtils.isEmpty(mBirthday)) {
            ToastUtils.show("请选择出生日期");

            return false;
        }
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtils.show("请输入手机号码");
            return false;
        }
        // StringUtils.isTel decides the phone format, while the ID card number is only checked for
        // being non-empty.
        if (!StringUtils.isTel(mPhone)) {
            ToastUtils.show("请输入正确的手机号码");
            return false;
        }

        // The photo check comes last, so a user with a complete form but no photo sees only this
        // message.
        if (TextUtils.isEmpty(imageBase64)) {
            ToastUtils.show("请选择照片");
            return false;
        }
        return true;
    }


    @Override
    public int getViewByXml() {
        return R.layout.activity_complete_info;
    }

    @Override
    public void initView() {
    }

    /**
     * 初始化实名信息
     */
    @Override
    public void initData() {
        // With no stored user nothing is prefilled, and the sex stays unset until the dialog is
        // used.
        User currentUser = TxUserManager.getCurrentUser(User.class);
        if (currentUser != null) {
            // Gender 0 maps to 女, row 1 and code "0"; any other value, such as 1 or 2, maps to 男,
            // row 0 and code "1".
            int gender = currentUser.getGender();
            tvSex.setText(gender == 0 ? "女" : "男");
            chooseWhich = gender == 0 ? 1 : 0;
            currentSex = gender == 0 ? "0" : "1";
            String name = currentUser.getName();
            if (!TextUtils.isEmpty(name)) {
                etName.setText(name);
            }
            String id_card = currentUser.getId_card();
            if (!TextUtils.isEmpty(id_card)) {
                etIdCard.setText(id_card);
            }
            String phone = currentUser.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                etPhone.setText(phone);
            }
            SessionResult.DetailBean detail = currentUser.getDetail();
            if (detail != null) {
                String birthday = detail.getBirthday();
                if (!TextUtils.isEmpty(birthday)) {
                    tvBirthday.setText(birthday);
                }
            }
        }
        // The picker is created even without a stored user, because onActivityResult and the
        // permission callback forward to it.
        initPickPhoto();
    }

    private void pickSex() {

        // Labels and codes share indexes: row 0 is 男 with code "1", and row 1 is 女 with code "0".
        final String[] sequences = {"男", "女"};
        final String[] sexes = {"1", "0"};
        AlertDialog dialog = new AlertDialog.Builder(this).setSingleChoiceItems(sequences, chooseWhich, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvSex.setText(sequences[which]);
                currentSex = sexes[which];
                chooseWhich = which;
                // Picking a row closes the dialog at once, with no confirm step.
                dialog.dismiss();
            }
        }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void pickBirthday() {
        TimePickerUtils timePickerUtils = new TimePickerUtils(this);

        String currentDate = TimeUtils.getCurrentDate("yyyy-MM-dd");


        String currentBirthday = tvBirthday.getText().toString();


        // The range runs from 1900-01-01 to today, and the picker starts on the shown birthday or,
        // when that is empty, on today.
        timePickerUtils.setTimePicker(1, "1900-01-01", currentDate, TextUtils.isEmpty(currentBirthday) ? currentDate : currentBirthday, new TimePickerUtils.OnTimePickerListener() {
            @Override
            public void onTimePicker(String time, View v) {
                tvBirthday.setText(time);
            }
        });
    }


    @OnClick({R.id.tv_commit, R.id.ll_pick_sex, R.id.ll_pick_birthday, R.id.ll_pick_face})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                // Nothing is sent when a check fails, and checkInput has already shown the reason.
                if (checkInput()) {
                    commitInfo();
                }

                break;
            case R.id.ll_pick_sex:
                pickSex();

                break;
            case R.id.ll_pick_birthday:
                pickBirthday();

                break;

            case R.id.ll_pick_face:
                pickPhoto.showPopupWindow();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so the photo helper can finish a camera or gallery pick; pickPhoto
        // is created in initData.
        pickPhoto.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only tells the helper that a permission result arrived; the codes and grant results are
        // not passed on.
        pickPhoto.onRequestPermissionsResult();
    }

    private void initPickPhoto() {
        pickPhoto = new TakePhotoUpload(this);
        pickPhoto.setImageFileCallback(new UpdateCallback<File>() {
            @Override
            public void onSuccess(File file) {
                byte[] byteFromFile = FileUtils.getByteFromFile(file);
                // Base64.DEFAULT wraps the text into lines, and the string is sent as it is along
                // with the other fields.
                imageBase64 = Base64.encodeToString(byteFromFile, Base64.DEFAULT);
                showImage(file);
            }

            @Override
            public void onError(TxException error) {
                // A failed pick leaves any earlier photo and its Base64 text in place.
                ToastUtils.show("图片选择失败，请重试");
            }
        });

    }


    /**
     * The header image becomes visible only once a photo has been picked.
     */
    private void showImage(File file) {
        ivHeader.setVisibility(View.VISIBLE);
        ImageUtils.getInstance().setView(this, ivHeader, file);
    }


}
