/*
 * Shows the current user's avatar, employee id, level and department, and hosts the avatar-change
 * flow. ChangeUserHead_j is created in initView around the avatar ImageView. A tap on the change
 * row opens its popup, and this activity forwards activity results and permission results to it so
 * it can finish that flow. The QR row opens MyQRcodeActivity.
 */
package com.alleno.njch_hospital.module.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.widget.avatar.ChangeUserHead_j;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.util.StringUtils;

/**
 * 个人信息页面
 */

public class PersonalInfoActivity extends BaseTitleActivity
{

    @BindView(R.id.tv_perInfo_employee_id)
    TextView tvPerInfoEmployeeId;
    @BindView(R.id.tv_perInfo_doc_level)
    TextView tvPerInfoDocLevel;
    @BindView(R.id.tv_perInfo_dept_name)
    TextView tvPerInfoDeptName;
    @BindView(R.id.iv_perInfo_avatar)
    ImageView ivPerInfoAvatar;
    /**
     * Created in initView. onActivityResult, onRequestPermissionsResult and the change-avatar
     * click all call it, so they depend on initView having run first.
     */
    ChangeUserHead_j avatar;

    @Override
    protected void setTitleName(TextView title)
    {
        title.setText("个人信息");
    }

    @Override
    public int getViewByXml()
    {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initView()
    {
        avatar = new ChangeUserHead_j(this, ivPerInfoAvatar);

        User user = TxUserManager.getCurrentUser(User.class);
        // setRoundView receives either the stored avatar value or an int resource id, as chosen by
        // initAvatar.
        ImageUtils.getInstance().setRoundView(this, ivPerInfoAvatar, initAvatar(user));
        // Each text value passes through StringUtils.deal before it is shown.
        tvPerInfoEmployeeId.setText(StringUtils.deal(user.getEmployee_id()));
        tvPerInfoDocLevel.setText(StringUtils.deal(user.getDocLevel()));
        tvPerInfoDeptName.setText(StringUtils.deal(user.getDept_name()));
    }

    /**
     * Uses the stored avatar only when its string form starts with "http". Anything else,
     * including null, gives a gender default. For example, a value beginning with http is kept,
     * while "a.png" becomes ic_female for gender 0 and ic_male for any other gender.
     */
    private Object initAvatar(User user)
    {
        Object value = user.getAvatar();
        if (value != null && String.valueOf(value).startsWith("http"))
        {
            return value;
        }
        else
        {
            if (user.getGender() == 0)
            {
                return R.mipmap.ic_female;
            }
            else
            {
                return R.mipmap.ic_male;
            }
        }
    }

    @Override
    public void initData()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        avatar.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the fact that a result arrived is forwarded; the request code and grant results are
        // not passed on.
        avatar.onRequestPermissionsResult();
    }

    @OnClick({R.id.ll_chang_avatar, R.id.ll_personal_qrcode})
    public void onViewClicked(View view)
    {
        // Both rows share this handler, so the clicked view's id picks the action.
        switch (view.getId())
        {
            case R.id.ll_chang_avatar:
                avatar.showPopupWindow();
                break;
            case R.id.ll_personal_qrcode:
                startAnimActivity(new Intent(this, MyQRcodeActivity.class));
                break;
        }
    }
}
