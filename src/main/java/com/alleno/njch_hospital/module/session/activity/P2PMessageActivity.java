package com.alleno.njch_hospital.module.session.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.session.BaseMessageActivity;
import com.alleno.njch_hospital.module.session.MessageFragment;
import com.alleno.txutils.config.TxRouter;
import com.netease.nim.uikit.business.session.tools.DemoCache;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 单聊（路由 /nim/p2pConversation，由 SessionHelper.startP2PSession 打开）
 */
@Route(path = TxRouter.IM_CUSTOM_P2P_MESSAGE_ACTIVITY)
public class P2PMessageActivity extends BaseMessageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(UserInfoHelper.getUserName(sessionId));
    }

    @Override
    protected MessageFragment fragment() {
        Bundle arguments = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        DemoCache.setSessionTypeEnum(SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.im_p2p_session_activity;
    }

    @Override
    protected void initToolBar() {
        findViewById(R.id.iv_left).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected boolean enableSensor() {
        return true;
    }
}
