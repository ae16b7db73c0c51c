// Stand-in for RongCloud IMKit 2.x (not served): TextMessageItemProvider, the template of text messages. A tap on a
// text with a link goes to the app's ConversationClickListener.onMessageLinkClick.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.regex.Matcher;

import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTextColor(Color.BLACK);
        return text;
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        ((TextView) v).setText(AndroidEmoji.ensure(new SpannableString(content.getContent() == null ? "" : content.getContent())));
        bubble(v, message);
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        return new SpannableString(data == null || data.getContent() == null ? "" : data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
        if (content.getContent() == null || RongIM.getConversationClickListener() == null) {
            return;
        }
        Matcher link = Patterns.WEB_URL.matcher(content.getContent());
        // A tap anywhere on the text hands over the first link in it; in IMKit the link spans
        // inside the text take the tap, so the link that is reported is the one tapped.
        if (link.find()) {
            RongIM.getConversationClickListener().onMessageLinkClick(view.getContext(), link.group(), message.getMessage());
        }
    }
}
