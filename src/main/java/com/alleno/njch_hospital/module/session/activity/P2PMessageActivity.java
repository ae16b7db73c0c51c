/*
 * Single-chat screen built on BaseMessageActivity: fragment() supplies a MessageFragment set up
 * for a P2P session, and onCreate titles the page with the peer's name, then asks the server
 * whether sessionId is a service account. An answer with code 0 and data shows the bottom menu
 * when there are menus, and always shows a top-right button that opens message settings; an error
 * leaves a plain chat. The settings page opens only after a second request, for the account's
 * common information, succeeds with code 0.
 */
package com.alleno.njch_hospital.module.session.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.function.activity.MessageSetActivity;
import com.alleno.njch_hospital.module.function.model.FuncInforBean;
import com.alleno.njch_hospital.module.function.service.FunctionService;
import com.alleno.njch_hospital.module.session.BaseMessageActivity;
import com.alleno.njch_hospital.module.session.MessageFragment;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.config.TxRouter;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.manager.TxCustomServiceManager;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.IMSystemAppInfo;
import com.alleno.txutils.widget.BottomMenuBar;
import com.netease.nim.uikit.business.session.tools.DemoCache;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 单聊（路由 /nim/p2pConversation，由 SessionHelper.startP2PSession 打开）；服务号的单聊带底部菜单和消息设置
 */
@Route(path = TxRouter.IM_CUSTOM_P2P_MESSAGE_ACTIVITY)
public class P2PMessageActivity extends BaseMessageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(UserInfoHelper.getUserName(sessionId));
        // 服务号：底部菜单，右上角进入消息设置
        TxCustomServiceManager.getIMSystemAppInfo(sessionId, new MyResponseCallback<HttpResultNew<IMSystemAppInfo>>() {
            @Override
            public void onSuccess(HttpResultNew<IMSystemAppInfo> result) {
                // isFinishing() keeps the callback from touching views once the user has left
                // while the request was in flight; a nonzero code or missing data is treated like
                // an ordinary chat.
                if (result.getCode() != 0 || result.getData() == null || isFinishing()) {
                    return;
                }
                if (result.getData().getMenus() != null && !result.getData().getMenus().isEmpty()) {
                    BottomMenuBar menuBar = findViewById(R.id.bottom_menu_bar);
                    menuBar.initMenus(result.getData().getMenus());
                    menuBar.setVisibility(View.VISIBLE);
                }
                // The more button is shown for any service account, even one whose menu list is
                // empty.
                ImageView ivRight = findViewById(R.id.iv_right);
                ivRight.setImageResource(R.mipmap.ic_bar_more);
                ivRight.setVisibility(View.VISIBLE);
                ivRight.setOnClickListener(v -> openMessageSet());
            }

            @Override
            public void onError(TxException e) {
                // 不是服务号：普通单聊
            }
        });
    }

    private void openMessageSet() {
        // The whole result, not just its data, is handed to MessageSetActivity; a nonzero code or
        // an error opens nothing.
        TxServiceManager.createService(FunctionService.class).getCommonInformation(sessionId)
                .enqueue(new MyResponseCallback<HttpResultNew<FuncInforBean>>(this, true) {
                    @Override
                    public void onSuccess(HttpResultNew<FuncInforBean> result) {
                        if (result.getCode() == 0) {
                            MessageSetActivity.start(P2PMessageActivity.this, result, sessionId);
                        }
                    }

                    @Override
                    public void onError(TxException e) {
                    }
                });
    }

    @Override
    protected MessageFragment fragment() {
        // The launching intent's extras are reused so what the session launcher put there reaches
        // the fragment; an empty Bundle is made when there are none.
        Bundle arguments = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        // The session type is recorded in DemoCache as well as in the fragment arguments, each
        // time a fragment is built.
        DemoCache.setSessionTypeEnum(SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        // The fragment is placed in the container view of the im_p2p_session_activity layout
        // returned by getContentViewId.
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.im_p2p_session_activity;
    }

    @Override
    protected void initToolBar() {
        // The back arrow behaves like the system back key.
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
