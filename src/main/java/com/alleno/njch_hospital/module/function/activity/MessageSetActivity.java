/*
 * Builds the settings screen for one chat contact. The `start` method packs a server result and a
 * push id into the Intent. `setTitleName` unpacks them into `inforBean` and `pushId`, and
 * `initView` reads both, so it needs them set first. `initView` fills the header from `inforBean`.
 * It then reads two NIM states for `pushId`: whether the recent contact carries tag 1 (pinned) and
 * whether message alerts are on. It wires both switches to write changes back through the same
 * services. The enter button opens the contact's web home page when one is given, otherwise a P2P
 * chat.
 */
package com.alleno.njch_hospital.module.function.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.function.model.FuncInforBean;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.model.HttpResultNew;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class MessageSetActivity extends BaseTitleActivity {
    /**
     * Account id that every NIM call here uses as the P2P session key, and the fallback chat
     * target for the enter button.
     */
    private String pushId;
    private FuncInforBean inforBean;
    /**
     * True only while `revertNotice` runs, so the notice listener can skip the state change it
     * makes itself.
     */
    private boolean revertingNotice;

    @Override
    protected void setTitleName(TextView tvTitle) {
        // Besides setting the title, this is where `pushId` and `inforBean` get their values; the
        // title stays unset when the result carries no data.
        Intent intent = getIntent();
        HttpResultNew result = (HttpResultNew) intent.getSerializableExtra("result");
        pushId = intent.getStringExtra("push_id");
        inforBean = (FuncInforBean) result.getData();
        if (inforBean != null) {
            tvTitle.setText(inforBean.getName());
        }
    }

    /**
     * Both extras are read back under the same keys in `setTitleName`, so the key strings must
     * match there.
     */
    public static void start(Context context, HttpResultNew result, String push_id) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("push_id", push_id);
        intent.setClass(context, MessageSetActivity.class);
        context.startActivity(intent);
    }


    @BindView(R.id.iv_message_set_head)
    ImageView imSetHead;
    @BindView(R.id.tv_message_set_name)
    TextView tvSetName;
    @BindView(R.id.tv_message_set_introduction)
    TextView tvSetIntroduction;
    @BindView(R.id.sc_message_set_notice)
    Switch scSetNotice;
    @BindView(R.id.sc_message_set_top)
    Switch scSetTop;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        if (inforBean != null) {
            ImageUtils.setRoundView(this, imSetHead, inforBean.getIcon());
            tvSetName.setText(inforBean.getName());
            tvSetIntroduction.setText(inforBean.getIntro());
        }

        // tag 1 marks a recent contact as pinned to the top
        RecentContact recentContact = NIMClient.getService(MsgService.class).queryRecentContact(pushId, SessionTypeEnum.P2P);
        // With no recent contact yet, the session counts as unpinned and the switch starts off.
        boolean top = recentContact != null && CommonUtil.isTagSet(recentContact, 1L);
        scSetTop.setChecked(top);
        boolean needMessageNotify = NIMClient.getService(FriendService.class).isNeedMessageNotify(pushId);
        // The switch means "do not disturb", so it is the inverse of the SDK flag: alerts on
        // (true) shows the switch off.
        scSetNotice.setChecked(!needMessageNotify);
        // Each user toggle sends one request; the change is kept on screen unless the request
        // fails or throws.
        scSetNotice.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (revertingNotice) {
                return;
            }
            // Checked (do not disturb) sends false to the SDK, unchecked sends true, matching the
            // inversion used when the switch was filled.
            NIMClient.getService(FriendService.class).setMessageNotify(pushId, !isChecked).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                String msg = isChecked ? "免打扰设置成功" : "取消免打扰设置";
                toast(msg);
            }

            @Override
            public void onFailed(int i) {
                toast("设置失败!");
                // Puts the switch back after a failed request; the listener ignores that change
                // and sends no new request.
                revertNotice(!isChecked);
                TxLog.e("MessageSetActivity notice：" + i);
            }

            @Override
            public void onException(Throwable e) {
                // Logged, and the switch is put back to the stored state.
                toast("设置失败!");
                revertNotice(!isChecked);
                TxLog.e("MessageSetActivity notice_error：" + e);
            }
        });
        });
        // The contact is queried again on every toggle rather than reused from setup, since it may
        // have been created or changed since then.
        scSetTop.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            RecentContact recent = NIMClient.getService(MsgService.class).queryRecentContact(pushId,
                    SessionTypeEnum.P2P);
            if (isChecked) {
                if (recent == null) {
                    // No contact exists yet, so an empty one is created already carrying tag 1
                    // with the current time; this path shows no toast.
                    NIMClient.getService(MsgService.class).createEmptyRecentContact(pushId, SessionTypeEnum.P2P,
                            1L, System.currentTimeMillis(), true);
                } else {
                    CommonUtil.addTag(recent, 1L);
                    NIMClient.getService(MsgService.class).updateRecentAndNotify(recent);
                    toast("已置顶");
                }
            } else {
                // Unpinning a session that has no recent contact does nothing, since there is no
                // tag to remove.
                if (recent != null) {
                    CommonUtil.removeTag(recent, 1L);
                    NIMClient.getService(MsgService.class).updateRecentAndNotify(recent);
                    toast("已取消置顶");
                }
            }
        });
    }

    /**
     * `setChecked` calls the listener at once when the state changes, so the flag must be set
     * before and cleared after, in this order.
     */
    private void revertNotice(boolean checked) {
        revertingNotice = true;
        scSetNotice.setChecked(checked);
        revertingNotice = false;
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_message_set;
    }

    @OnClick({R.id.bt_message_set_enter})
    public void enterOnclick() {
        // A non-empty home URL wins over the chat; if both it and `pushId` are empty, the click
        // does nothing.
        if (inforBean != null && !TextUtils.isEmpty(inforBean.getHome_url())) {
            MDTWebActivity.start(this, new HybridActivityParams()
                    .setUrl(inforBean.getHome_url()));
        } else if (!TextUtils.isEmpty(pushId)) {
            NimUIKit.startP2PSession(this, pushId);
        }
    }
}
