/*
 * Replaces what the Rong conversation list shows for text messages with decrypted text. Each
 * getItem call runs AES decryption on the latest message content and sets the result as the
 * conversation's display content.
 */
package com.alleno.njch_hospital.module.message.adapter;

import android.content.Context;
import android.text.SpannableString;

import com.alleno.txutils.db.util.LogUtil;
import com.alleno.txutils.util.AESCryptUtils;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class ZdConversationListAdapter extends ConversationListAdapter{

    public ZdConversationListAdapter(Context context) {
        super(context);
    }

    @Override
    public UIConversation getItem(int position) {
        UIConversation conversation = super.getItem(position);
        // Null from the base adapter is passed through unchanged.
        if(conversation == null) return null;
        MessageContent content = conversation.getMessageContent();

        // 文本消息内容是加密的，列表中显示解密后的内容
        if (content instanceof TextMessage) {
            LogUtil.e("ZdConversationListAdapter");
            TextMessage textMessage = (TextMessage)content;
            String textContent = textMessage.getContent();

            // The TextMessage keeps its encrypted content, and only the display text is replaced.
            // Decryption runs again on every getItem call.
            String decode = AESCryptUtils.decrypt(textContent);
            conversation.setConversationContent(new SpannableString(decode));
        }

        return conversation;
    }
}
