// Stand-in for RongCloud IMKit 2.x (not served): IContainerItemProvider and MessageProvider, the message templates
// (registered with RongIM.registerMessageTemplate, chosen by @ProviderTag's content class).
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

public interface IContainerItemProvider<T> {

    View newView(Context context, ViewGroup group);

    void bindView(View v, int position, T data);

    /**
     * Only taps are passed on to templates here; IMKit's MessageProvider also has onItemLongClick,
     * which its message list calls for a long press.
     */
    abstract class MessageProvider<K extends MessageContent> implements IContainerItemProvider<UIMessage> {

        @Override
        @SuppressWarnings("unchecked")
        public void bindView(View v, int position, UIMessage data) {
            bindView(v, position, (K) data.getContent(), data);
        }

        public abstract void bindView(View v, int position, K content, UIMessage message);

        /** The one-line text of the content, e.g. in the conversation list. */
        public Spannable getContentSummary(Context context, K data) {
            return getContentSummary(data);
        }

        public abstract Spannable getContentSummary(K data);

        public abstract void onItemClick(View view, int position, K content, UIMessage message);

        /** The summary of a content no template shows. */
        public static Spannable defaultSummary(MessageContent content) {
            String text;
            if (content instanceof TextMessage) {
                text = ((TextMessage) content).getContent();
            } else if (content instanceof ImageMessage) {
                text = "[图片]";
            } else if (content instanceof FileMessage) {
                text = "[文件] " + ((FileMessage) content).getName();
            } else if (content instanceof LocationMessage) {
                text = "[位置] " + ((LocationMessage) content).getPoi();
            } else if (content instanceof GroupNotificationMessage) {
                text = ((GroupNotificationMessage) content).getMessage();
            } else {
                text = "[消息]";
            }
            return new SpannableString(text == null ? "" : text);
        }

        /** A rounded bubble: green for sent messages, white for received ones. */
        protected static void bubble(View view, UIMessage message) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(8 * view.getResources().getDisplayMetrics().density);
            drawable.setColor(message.getMessageDirection() == Message.MessageDirection.SEND
                    ? Color.parseColor("#A0E75A") : Color.WHITE);
            view.setBackground(drawable);
            int padding = (int) (10 * view.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
        }
    }
}
