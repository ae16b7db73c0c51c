/*
 * Opens a one-to-one chat through the NIM UI kit with the account typed into the field, which
 * initData prefills with a sample account.
 */
package com.alleno.njch_hospital.module.function;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.netease.nim.uikit.api.NimUIKit;

/**
 * 网易云信 demo
 */

public class NIMTestActivity extends BaseTitleActivity {

    /**
     * Assigned by NIMTestActivity_ViewBinding, which also routes bt_chat clicks to onViewClicked.
     */
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.bt_chat)
    Button btChat;

    @Override
    protected void setTitleName(TextView mTvTitle) {
        mTvTitle.setText("NIMDemo");
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_nimtest;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        etAccount.setText("009130");
    }

    @OnClick(R.id.bt_chat)
    public void onViewClicked() {
        String mAccount = etAccount.getText().toString();
        // An empty account shows a toast and returns without starting a session.
        if (TextUtils.isEmpty(mAccount)) {
            toast("input account");
            return;
        }

        NimUIKit.startP2PSession(this, mAccount);
    }
}
