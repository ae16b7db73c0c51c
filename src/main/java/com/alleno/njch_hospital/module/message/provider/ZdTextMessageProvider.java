/*
 * Shows RongCloud text messages whose content is AES-encrypted. The text is decrypted before the
 * stock text provider builds the conversation summary or binds the bubble view. The decrypted
 * string is written back into the TextMessage itself, so the parent methods, and anything else
 * holding the same object afterwards, see the result of decryption.
 */
package com.alleno.njch_hospital.module.message.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;

import com.alleno.txutils.util.AESCryptUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class,showReadState =true)
public class ZdTextMessageProvider extends TextMessageItemProvider {

    @Override
    public Spannable getContentSummary(Context context, TextMessage data) {
        if (data != null) {
            data.setContent(AESCryptUtils.decrypt(data.getContent()));
        }
        return super.getContentSummary(context, data);
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        if (content != null) {
            content.setContent(AESCryptUtils.decrypt(content.getContent()));
        }
        super.bindView(v, position, content, message);
    }
}
