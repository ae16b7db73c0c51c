/*
 * Renders system notice and reminder messages as cards and handles taps in one of two ways. A
 * notice is actionable when its attachment has a non-empty template URL, or when its extra decodes
 * to a message type starting with "approval". isShowDetail() makes this decision, and both binding
 * and clicking consult it. Approval notices open an agree/reject dialog and post the decision
 * through TxCustomServiceManager. Template notices are marked read in the message's local
 * extension, saved through MsgService and opened in MDTWebActivity. On later binds, the saved read
 * flag controls the mask overlay.
 */
package com.alleno.njch_hospital.module.session.viewholder;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.message.model.IMExtraBean;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.utils.ToastUtils_j;
import com.alleno.njch_hospital.widget.BackNumberDialog;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.manager.TxCustomServiceManager;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.widget.CusDialog;
import com.netease.nim.uikit.business.session.extension.SystemNotifyAttachment;
import com.netease.nim.uikit.business.session.module.bean.SystemNotifyExtra;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知和提醒消息
 */
public class MsgViewHolderSystemNotify extends MsgViewHolderBase {
    /**
     * Key in the message's local extension that holds the read flag. It is written as true when a
     * template notice is opened, and bindContentView reads it to show the mask.
     */
    private static final String READ_STATUS = "isRead";

    private FrameLayout flMask;
    private TextView tvImTitle;
    private TextView tvImContent;
    private TextView tvSentTime;
    private LinearLayout mLlRoot;
    private ImageView ivRead;
    private ImageView ivType;
    private View vLine;
    private View llShowDetail;
    private View cvItemListNotification;

    /**
     * Set on each click to whether the template URL is non-empty. It gates marking the message
     * read and opening the page.
     */
    private boolean isShowDetail;
    /**
     * Reassigned by bindContentView and by isShowDetail(), so it follows whichever message was
     * bound or checked most recently.
     */
    private SystemNotifyAttachment systemNotifyAttachment;

    public MsgViewHolderSystemNotify(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tvImTitle = (TextView) view.findViewById(R.id.tv_imTitle);
        tvImContent = (TextView) view.findViewById(R.id.tv_imContent);
        tvSentTime = (TextView) view.findViewById(R.id.tv_Time);
        cvItemListNotification = view.findViewById(R.id.cv_item_list_notification);
        mLlRoot = (LinearLayout) view.findViewById(R.id.ll_root);
        ivRead = (ImageView) view.findViewById(R.id.iv_read);
        ivType = (ImageView) view.findViewById(R.id.view_item_notification);

        vLine = view.findViewById(R.id.v_line);
        llShowDetail = view.findViewById(R.id.ll_show_detail);
        flMask = (FrameLayout)view.findViewById(R.id.fl_mask);
    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() == null) {
            return;
        }
        systemNotifyAttachment = (SystemNotifyAttachment) message.getAttachment();
        tvImTitle.setText(systemNotifyAttachment.getTitle());

        tvImContent.setText(systemNotifyAttachment.getIntro());
        String icon = systemNotifyAttachment.getIcon();
        // Without an icon URL the type image is hidden, so a recycled holder does not keep an
        // earlier icon visible.
        if (TextUtils.isEmpty(icon)) {
            ivType.setVisibility(View.GONE);
        } else {
            ImageUtils.getInstance().setView(context, ivType, icon);
            ivType.setVisibility(View.VISIBLE);
        }
        // Only actionable notices show the divider and detail row and enable the card. The read
        // indicator is hidden in both branches.
        if (isShowDetail()) {
            vLine.setVisibility(View.VISIBLE);
            llShowDetail.setVisibility(View.VISIBLE);
            ivRead.setVisibility(View.GONE);
            cvItemListNotification.setEnabled(true);
        } else {
            vLine.setVisibility(View.GONE);
            llShowDetail.setVisibility(View.GONE);
            ivRead.setVisibility(View.GONE);
            cvItemListNotification.setEnabled(false);
        }

        // A true isRead flag shows the mask over notices already opened. A missing extension or
        // flag hides the mask.
        Map<String, Object> localExtension = message.getLocalExtension();
        if(null != localExtension && null != localExtension.get(READ_STATUS)){
            Boolean isRead = (Boolean) localExtension.get(READ_STATUS);
            flMask.setVisibility(isRead ? View.VISIBLE : View.GONE);
        }else{
            flMask.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isShowHeadImage() {
        return true;
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_system_notify;
    }

    @Override
    protected void onItemClick() {
        // Taps on notices that are not actionable are ignored entirely, including the base click
        // handling.
        if (isShowDetail()) {
            itemClick(systemNotifyAttachment);
            super.onItemClick();
        }
    }


    /**
     * 处理点击事件
     */
    private void itemClick(SystemNotifyAttachment systemNotifyAttachment) {

        String tpl = systemNotifyAttachment.getTpl();
        // True only when the template URL is non-empty. Later in this method it decides whether
        // the message is marked read and opened.
        isShowDetail = !(systemNotifyAttachment == null || tpl == null || TextUtils.isEmpty(tpl));

        String extra = systemNotifyAttachment.getExtra();
        IMExtraBean item = new IMExtraBean();
        item.setExtra(extra);
        item.setColor(systemNotifyAttachment.getColor());
        item.setIcon(systemNotifyAttachment.getIcon());
        item.setTitle(systemNotifyAttachment.getTitle());
        item.setTpl(tpl);
        item.setType(systemNotifyAttachment.getTypeX());

        // These read through the field, which isShowDetail() set from the current message just
        // before this call.
        String title = MsgViewHolderSystemNotify.this.systemNotifyAttachment.getTitle();
        String typeX = MsgViewHolderSystemNotify.this.systemNotifyAttachment.getTypeX();
        String legacyData = MsgViewHolderSystemNotify.this.systemNotifyAttachment.getExtra();

        // The extra is treated as a quoted JSON string with escaped quotes. For example,
        // "{\"id\":7,\"messageType\":\"approvalX\"}" with its outer quotes becomes
        // {"id":7,"messageType":"approvalX"} once the escapes are replaced and the first and last
        // characters are dropped. The length check keeps substring valid for a one-character
        // value.
        if (!TextUtils.isEmpty(legacyData) && legacyData.length() > 1) {
            legacyData = legacyData.replace("\\\"", "\"");
            legacyData = legacyData.substring(1, legacyData.length() - 1);
            SystemNotifyExtra systemNotifyExtra = GsonUtils.fromJson(legacyData, SystemNotifyExtra.class);
            // Approval notices open the decision dialog with the decoded id and return early, so
            // this path never marks them read.
            if (systemNotifyExtra != null && (systemNotifyExtra.getMessageType() != null && systemNotifyExtra.getMessageType().startsWith("approval"))) {
                postBackNumber(String.valueOf(systemNotifyExtra.getId()), title, MsgViewHolderSystemNotify.this.systemNotifyAttachment.getIntro());
                return;
            }
        }

        // The read indicator is hidden unless the extra is exactly "2".
        if (systemNotifyAttachment.getExtra() == null || !"2".equals(systemNotifyAttachment.getExtra())) {
            ivRead.setVisibility(View.GONE);
        }

        // The local extension is set to a map holding only the read flag. It is then saved through
        // MsgService so the mask still shows after rebinding, and the template URL opens in
        // MDTWebActivity.
        if(isShowDetail){
            flMask.setVisibility(View.VISIBLE);
            Map<String, Object> map = new HashMap<>();
            map.put(READ_STATUS, true);
            message.setLocalExtension(map);

            NIMClient.getService(MsgService.class).updateIMMessage(message);

            MDTWebActivity.start(context,  new  HybridActivityParams().setUrl(tpl));

        }
    }

    /**
     * 显示拒绝和同意弹窗
     */
    private void postBackNumber(final String approvalId, String title, String intro) {
        // Both buttons dismiss this dialog first. Reject asks for a reason in BackNumberDialog and
        // submits result "0" with it. Agree submits "1" with an empty reason.
        new CusDialog(context).setCusTitle(title).setContent(intro).setLeftBtn("拒绝", (dialog, v) -> {
            dialog.dismiss();
            new BackNumberDialog(context).setOnConfirmClick(reason -> postBackNumRequest(approvalId, "0", reason)).showDialog();
        }).setRightBtn("同意", (dialog, v) -> {
            dialog.dismiss();
            postBackNumRequest(approvalId, "1", "");
        }).showDialog();
    }

    /**
     * 提交审批结果请求
     */
    private void postBackNumRequest(String approvalId, String approvedResult, String reason) {
        TxCustomServiceManager.postBackNumber(approvalId, approvedResult, reason, new MyResponseCallback<HttpResultNew>() {
            @Override
            public void onSuccess(HttpResultNew hrn) {
                // A zero code means success: a String payload is toasted, otherwise the server
                // message is. Any other code toasts the message and passes it to onError, which
                // only logs it.
                if (hrn.getCode() == 0) {
                    if (hrn.getData() != null && hrn.getData() instanceof String) {
                        ToastUtils_j.show(((String) hrn.getData()));
                    } else {
                        ToastUtils_j.show(hrn.getMessage());
                    }
                } else {
                    ToastUtils_j.show(hrn.getMessage());
                    onError(new TxException(hrn));
                }

            }

            @Override
            public void onError(TxException e) {
                Log.e("onError", "" + e.getDetailMessage());

            }
        });

    }

    @Override
    protected boolean onItemLongClick() {
        return super.onItemLongClick();
    }

    @Override
    public boolean isShowPopBg() {
        return false;
    }

    /**
     * Besides answering, this refreshes systemNotifyAttachment from the message, and onItemClick
     * relies on that before it calls itemClick. Approval detection uses the same
     * unescape-and-strip decoding as itemClick.
     */
    private boolean isShowDetail() {
        if (message.getAttachment() == null) {
            return false;
        }
        systemNotifyAttachment = (SystemNotifyAttachment) message.getAttachment();
        if (systemNotifyAttachment != null && systemNotifyAttachment.getTpl() != null && !TextUtils.isEmpty(systemNotifyAttachment.getTpl())) {
            return true;
        }
        // extra 中带有审批类型及 Id 的通知
        String legacyData = systemNotifyAttachment.getExtra();
        if (!TextUtils.isEmpty(legacyData) && legacyData.length() > 1) {
            legacyData = legacyData.replace("\\\"", "\"");
            legacyData = legacyData.substring(1, legacyData.length() - 1);
            SystemNotifyExtra systemNotifyExtra = GsonUtils.fromJson(legacyData, SystemNotifyExtra.class);
            if (systemNotifyExtra != null && (systemNotifyExtra.getMessageType() != null && systemNotifyExtra.getMessageType().startsWith("approval"))) {
                return true;
            }
        }
        return false;
    }
}
