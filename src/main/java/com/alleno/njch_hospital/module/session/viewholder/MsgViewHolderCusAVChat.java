/*
 * Draws a custom audio or video call record message as a call-type icon plus a status label.
 * layoutByDirection picks the left or right icon set and grey or white text by whether the message
 * was received. If the attachment carries JSON (extra, falling back to content), it then switches
 * the icon to audio when avchatType is 1. refreshContent parses the same JSON again and maps
 * either the record state enum or, when that is absent, a numeric status string to a bracketed
 * label. Both steps run in bindContentView, but only refreshContent sits inside the try block.
 */
package com.alleno.njch_hospital.module.session.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.session.model.CusAvChatInfo;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.util.GsonUtils;
import com.netease.nim.uikit.business.session.extension.CusAVAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;

public class MsgViewHolderCusAVChat extends MsgViewHolderBase {
    private ImageView typeImage;
    private TextView statusLabel;

    public MsgViewHolderCusAVChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        typeImage = (ImageView) findViewById(R.id.message_item_avchat_type_img);
        statusLabel = (TextView) findViewById(R.id.message_item_avchat_state);

    }

    @Override
    protected void bindContentView() {
        if( message.getAttachment() == null ){
            return;
        }
        // Direction styling runs first, so the icon and colour are set even if the status label
        // cannot be resolved.
        layoutByDirection();
        try {
            refreshContent();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据消息收发方向设置样式
     */
    private void layoutByDirection() {
        // Video is the default icon for both directions and stays when no call JSON is present.
        if (isReceivedMessage()) {
            typeImage.setImageResource(R.drawable.avchat_left_type_video);
            statusLabel.setTextColor(context.getResources().getColor(R.color.color_grey_999999));
        } else {
            typeImage.setImageResource(R.drawable.avchat_right_type_video);
            statusLabel.setTextColor(Color.WHITE);
        }

        CusAVAttachment attachment = (CusAVAttachment) message.getAttachment();
        String extra = attachment.getExtra();
        // Extra takes priority; content is the fallback source of the same call info JSON.
        if (TextUtils.isEmpty(extra)){
            extra = attachment.getContent();
        }
        if (!TextUtils.isEmpty(extra)) {
            CusAvChatInfo avChatInfo = GsonUtils.fromJson(extra, CusAvChatInfo.class);
            if (isReceivedMessage()) {
                // A type of 1 selects the audio icon; any other value selects video.
                if (avChatInfo.getAvchatType() == 1) {
                    typeImage.setImageResource(R.drawable.avchat_left_type_audio);
                } else {
                    typeImage.setImageResource(R.drawable.avchat_left_type_video);
                }
                statusLabel.setTextColor(context.getResources().getColor(R.color.color_grey_999999));
            } else {
                if (avChatInfo.getAvchatType() == 1) {
                    typeImage.setImageResource(R.drawable.avchat_right_type_audio);
                } else {
                    typeImage.setImageResource(R.drawable.avchat_right_type_video);
                }
                statusLabel.setTextColor(Color.WHITE);
            }
        }
    }

    private void refreshContent() {
        TxLog.e("message: " + GsonUtils.toJson(message));
        String extra = ((CusAVAttachment) message.getAttachment()).getExtra();
        if (TextUtils.isEmpty(extra)) {
            extra = ((CusAVAttachment) message.getAttachment()).getContent();
        }
        // When there is no JSON, the label is never set, so it keeps whatever text it had before.
        String content = "";
        if (!TextUtils.isEmpty(extra)) {
            CusAvChatInfo info = GsonUtils.fromJson(extra, CusAvChatInfo.class);
            AVChatRecordState avchatState = info.getState();
            // The enum state wins; the string status is only consulted when the parsed state is
            // null.
            if (avchatState != null) {
                switch (avchatState) {

                    case Missed:
                        content = "【通话失败】";
                        break;
                    case Success:
                        content = "【通话成功】";
                        break;
                    case Rejected:
                        content = "【通话拒绝】";
                        break;
                    case Canceled:
                        content = "【通话取消】";
                        break;
                    // Any other record state gives an empty label.
                    default:
                        content = "";
                        break;
                }
            } else {
                // A null status is mapped to an empty string because switching on a null String
                // throws. It then falls to default and clears the label.
                switch (info.getStatus() == null ? "" : info.getStatus()) {
                    // The codes here do not follow the enum branch's order: "0" is success and "1"
                    // is failure. For example, status "2" gives the rejected label.
                    case "0":
                        content = "【通话成功】";
                        break;
                    case "1":
                        content = "【通话失败】";
                        break;
                    case "2":
                        content = "【通话拒绝】";
                        break;
                    case "3":
                        content = "【通话取消】";
                        break;
                    default:
                        content = "";
                        break;
                }
            }
            statusLabel.setText(content);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_avchat;
    }
}
