// Stand-in for RongCloud IMKit 2.x (not served): MessageListAdapter, the messages of a conversation screen (rows
// built in code): portrait and name from the app's user info provider, the content from the template registered for
// its class (a grey line for contents without one), sending / failed / read state under sent messages. Taps go to
// the app's ConversationClickListener first, then to the template.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class MessageListAdapter extends BaseAdapter {

    /** A tap on a sent message's "failed" mark. */
    public interface OnItemHandlerListener {
        void onWarningViewClick(int position, Message data, View v);
    }

    private final Context context;
    private final List<UIMessage> items = new ArrayList<>();
    private OnItemHandlerListener onItemHandlerListener;

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemHandlerListener(OnItemHandlerListener listener) {
        this.onItemHandlerListener = listener;
    }

    public void add(UIMessage message) {
        items.add(message);
    }

    public void addCollection(int index, Collection<UIMessage> messages) {
        items.addAll(index, messages);
    }

    public void remove(int position) {
        items.remove(position);
    }

    /** The place of the message (the same object) in the list, or -1. */
    public int findPosition(Message message) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMessage() == message) {
                return i;
            }
        }
        return -1;
    }

    /** The place of the message with this id in the list, or -1. */
    public int findPosition(long messageId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMessage().getMessageId() == messageId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(context, position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    protected View findViewById(View view, int id) {
        return view.findViewById(id);
    }

    private static final class Holder {
        LinearLayout row;
        AsyncImageView portrait;
        LinearLayout body;
        TextView name;
        FrameLayout content;
        TextView state;
        TextView notice;
        IContainerItemProvider.MessageProvider provider;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        float density = context.getResources().getDisplayMetrics().density;
        int gap = (int) (8 * density);
        Holder holder = new Holder();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(gap, gap / 2, gap, gap / 2);

        holder.notice = new TextView(context);
        holder.notice.setTextColor(Color.GRAY);
        holder.notice.setGravity(Gravity.CENTER);
        root.addView(holder.notice, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        holder.row = new LinearLayout(context);
        holder.portrait = new AsyncImageView(context);
        holder.portrait.setBackgroundColor(Color.LTGRAY);
        int size = (int) (40 * density);
        LinearLayout.LayoutParams portraitParams = new LinearLayout.LayoutParams(size, size);
        portraitParams.setMargins(gap, 0, gap, 0);
        holder.row.addView(holder.portrait, portraitParams);

        holder.body = new LinearLayout(context);
        holder.body.setOrientation(LinearLayout.VERTICAL);
        holder.name = new TextView(context);
        holder.name.setTextColor(Color.GRAY);
        holder.content = new FrameLayout(context);
        holder.state = new TextView(context);
        holder.state.setTextColor(Color.GRAY);
        holder.body.addView(holder.name);
        holder.body.addView(holder.content);
        holder.body.addView(holder.state);
        holder.row.addView(holder.body, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(holder.row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setTag(holder);
        return root;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(final View v, final int position, final UIMessage data) {
        final Holder holder = (Holder) v.getTag();
        final Message message = data.getMessage();
        final IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(data.getContent().getClass());
        if (provider == null) {
            // A content with no registered template gets one grey summary line here; IMKit shows
            // such a message through its own template for unknown messages instead.
            holder.row.setVisibility(View.GONE);
            holder.notice.setVisibility(View.VISIBLE);
            holder.notice.setText(IContainerItemProvider.MessageProvider.defaultSummary(data.getContent()));
            return;
        }
        holder.notice.setVisibility(View.GONE);
        holder.row.setVisibility(View.VISIBLE);

        boolean sent = data.getMessageDirection() == Message.MessageDirection.SEND;
        holder.row.removeView(holder.portrait);
        holder.row.addView(holder.portrait, sent ? 1 : 0);
        holder.body.setGravity(sent ? Gravity.END : Gravity.START);

        final UserInfo user = RongUserInfoManager.getInstance().getUserInfo(data.getSenderUserId());
        holder.portrait.setAvatar(user == null || user.getPortraitUri() == null ? null : user.getPortraitUri().toString(), 0);
        holder.name.setVisibility(!sent && data.getConversationType() == Conversation.ConversationType.GROUP ? View.VISIBLE : View.GONE);
        holder.name.setText(user == null ? data.getSenderUserId() : user.getName());
        holder.portrait.setOnClickListener(view -> {
            RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
            if (listener != null) {
                listener.onUserPortraitClick(view.getContext(), data.getConversationType(), user, data.getTargetId());
            }
        });

        if (holder.provider != provider) {
            holder.content.removeAllViews();
            holder.content.addView(provider.newView(v.getContext(), holder.content));
            holder.provider = provider;
        }
        final View contentView = holder.content.getChildAt(0);
        provider.bindView(contentView, position, data);
        contentView.setOnClickListener(view -> {
            RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
            if (listener == null || !listener.onMessageClick(view.getContext(), view, message)) {
                provider.onItemClick(view, position, data.getContent(), data);
            }
        });
        // A long press does nothing here unless the app's listener takes it; in IMKit, a long
        // press the app leaves alone goes on to the template, which opens the message menu (copy,
        // delete and so on).
        contentView.setOnLongClickListener(view -> {
            RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
            return listener != null && listener.onMessageLongClick(view.getContext(), view, message);
        });

        bindState(holder.state, position, data, provider.getClass().getAnnotation(ProviderTag.class));
    }

    private void bindState(TextView state, final int position, final UIMessage data, ProviderTag tag) {
        state.setOnClickListener(null);
        String text = null;
        if (data.getMessageDirection() == Message.MessageDirection.SEND) {
            Message.SentStatus status = data.getSentStatus();
            if (status == Message.SentStatus.SENDING && tag.showProgress()) {
                text = "发送中…";
            } else if (status == Message.SentStatus.FAILED) {
                text = "发送失败，点此重发";
                state.setOnClickListener(view -> {
                    if (onItemHandlerListener != null) {
                        onItemHandlerListener.onWarningViewClick(position, data.getMessage(), view);
                    }
                });
            } else if (tag.showReadState() && data.getConversationType() == Conversation.ConversationType.PRIVATE
                    && RongIM.getInstance().isReadReceiptConversationType(data.getConversationType())) {
                text = status == Message.SentStatus.READ ? "已读" : "未读";
            }
        }
        state.setVisibility(text == null ? View.GONE : View.VISIBLE);
        state.setText(text);
    }
}
