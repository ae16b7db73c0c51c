// Stand-in for RongCloud IMKit 2.x (not served): ConversationFragment, one conversation (views built in code): the
// messages (history from the IM server, newer ones as they come or are sent) over the input area (RongExtension).
// The conversation is the uri's: rong://{package}/conversation/{type}?targetId=... (setUri, else the activity's data).
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment implements RongExtension.IExtensionClickListener {

    public enum LoadMessageDirection {
        DOWN, UP
    }

    private static final int PAGE = 20;
    private static final long TYPING_SHOWN_MILLIS = 6000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Uri mUri;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private RongExtension mRongExtension;
    private MessageListAdapter mListAdapter;
    private ListView mList;
    private TextView mUnreadLabel;
    private TextView mNewMessageLabel;
    private TextView mTypingLabel;
    private boolean mLoading;
    private boolean mHasMoreLocalMessagesUp = true;

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public MessageListAdapter getMessageAdapter() {
        return mListAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mUri == null && getActivity() != null) {
            mUri = getActivity().getIntent().getData();
        }
        mConversationType = Conversation.ConversationType.valueOf(mUri.getLastPathSegment().toUpperCase(Locale.US));
        mTargetId = mUri.getQueryParameter("targetId");
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#EDEDED"));

        FrameLayout messages = new FrameLayout(context);
        mList = new ListView(context);
        mList.setDivider(null);
        mList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        mListAdapter = onResolveAdapter(context);
        mListAdapter.setOnItemHandlerListener((position, data, v) -> onResendItemClick(data));
        mList.setAdapter(mListAdapter);
        mUnreadLabel = label(context, Gravity.TOP | Gravity.END);
        mNewMessageLabel = label(context, Gravity.BOTTOM | Gravity.END);
        mNewMessageLabel.setText("有新消息");
        mNewMessageLabel.setOnClickListener(v -> {
            mList.setSelection(mListAdapter.getCount() - 1);
            v.setVisibility(View.GONE);
        });
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0 && totalItemCount > 0 && mHasMoreLocalMessagesUp && !mLoading) {
                    loadOlder();
                }
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    mNewMessageLabel.setVisibility(View.GONE);
                }
            }
        });
        messages.addView(mList);
        messages.addView(mUnreadLabel);
        messages.addView(mNewMessageLabel);
        root.addView(messages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        mTypingLabel = new TextView(context);
        mTypingLabel.setText("对方正在输入…");
        mTypingLabel.setTextColor(Color.GRAY);
        mTypingLabel.setVisibility(View.GONE);
        root.addView(mTypingLabel);

        mRongExtension = new RongExtension(context);
        int id = context.getResources().getIdentifier("rc_extension", "id", context.getPackageName());
        if (id != 0) {
            mRongExtension.setId(id);
        }
        mRongExtension.setFragment(this);
        mRongExtension.setExtensionClickListener(this);
        mRongExtension.setConversation(mConversationType, mTargetId);
        root.addView(mRongExtension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        showUnreadAndMarkRead();
        loadOlder();
        return root;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The adapter showing the messages; override to show them otherwise. */
    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    /**
     * Asks for history: reqCount messages older than lastMessageId (-1: the newest), newest first. The kit asks only
     * UP (older), when the conversation opens and when the list is scrolled to its top.
     */
    public void getHistoryMessage(Conversation.ConversationType conversationType, String targetId, int lastMessageId,
                                  int reqCount, LoadMessageDirection direction,
                                  final IHistoryDataResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, lastMessageId, reqCount,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        callback.onResult(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        callback.onResult(null);
                    }
                });
    }

    @Override
    public void onSendToggleClick(View v, String text) {
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        TextMessage content = TextMessage.obtain(text);
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            content.setMentionedInfo(mentionedInfo);
        }
        RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType, content), null, null,
                (IRongCallback.ISendMessageCallback) null);
    }

    /** Pictures from the image plugin. The stand-in has no file server: by default they are sent with their own address. */
    @Override
    public void onImageResult(List<Uri> selectedImages, boolean origin) {
        for (Uri uri : selectedImages) {
            RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType, ImageMessage.obtain(uri, uri, origin)),
                    null, null, (IRongCallback.ISendMessageCallback) null);
        }
    }

    /** A tap on a failed message: it is sent again. */
    public void onResendItemClick(Message message) {
        RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMessageCallback) null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mRongExtension.onActivityPluginResult(requestCode, resultCode, data);
    }

    /** A received message: shown when it is of this conversation (which is then read) and not shown yet (history may have it). */
    public void onEventMainThread(Message message) {
        if (!isOfThisConversation(message) || mListAdapter == null || mListAdapter.findPosition((long) message.getMessageId()) >= 0) {
            return;
        }
        boolean atBottom = mList.getLastVisiblePosition() >= mListAdapter.getCount() - 1;
        mListAdapter.add(UIMessage.obtain(message));
        mListAdapter.notifyDataSetChanged();
        if (!atBottom && RongIM.getInstance().isNewComingMessageIconEnabled()) {
            mNewMessageLabel.setVisibility(View.VISIBLE);
        }
        mTypingLabel.setVisibility(View.GONE);
        if (isResumed()) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
        }
    }

    public void onEventMainThread(Event.MessageSentEvent event) {
        if (!isOfThisConversation(event.message) || mListAdapter == null) {
            return;
        }
        if (mListAdapter.findPosition(event.message) < 0) {
            mListAdapter.add(UIMessage.obtain(event.message));
            mList.setSelection(mListAdapter.getCount() - 1);
        }
        mListAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Event.TypingStatusEvent event) {
        if (event.conversationType != mConversationType || !event.targetId.equals(mTargetId) || mTypingLabel == null) {
            return;
        }
        mTypingLabel.setVisibility(View.VISIBLE);
        main.removeCallbacksAndMessages(mTypingLabel);
        main.postAtTime(() -> mTypingLabel.setVisibility(View.GONE), mTypingLabel,
                android.os.SystemClock.uptimeMillis() + TYPING_SHOWN_MILLIS);
    }

    public void onEventMainThread(UserInfo userInfo) {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(Group group) {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    private boolean isOfThisConversation(Message message) {
        return message.getConversationType() == mConversationType && message.getTargetId().equals(mTargetId);
    }

    /** Loads the page before the oldest message shown (in place of those a received event showed already). */
    private void loadOlder() {
        mLoading = true;
        final int oldest = mListAdapter.getCount() == 0 ? -1 : mListAdapter.getItem(0).getMessage().getMessageId();
        getHistoryMessage(mConversationType, mTargetId, oldest, PAGE, LoadMessageDirection.UP, messages -> {
            mLoading = false;
            if (messages == null || mListAdapter == null) {
                return;
            }
            mHasMoreLocalMessagesUp = messages.size() >= PAGE;
            List<UIMessage> older = new ArrayList<>();
            for (int i = messages.size() - 1; i >= 0; i--) {
                int shown = mListAdapter.findPosition((long) messages.get(i).getMessageId());
                if (shown >= 0) {
                    mListAdapter.remove(shown);
                }
                older.add(UIMessage.obtain(messages.get(i)));
            }
            boolean first = oldest == -1;
            mListAdapter.addCollection(0, older);
            mListAdapter.notifyDataSetChanged();
            mList.setSelection(first ? mListAdapter.getCount() - 1 : older.size());
        });
    }

    /** Shows "N条新消息" for the unread messages (when enabled), then marks the conversation read. */
    private void showUnreadAndMarkRead() {
        RongIMClient.getInstance().getConversation(mConversationType, mTargetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                int unread = conversation == null ? 0 : conversation.getUnreadMessageCount();
                if (unread > 0 && RongIM.getInstance().isUnreadMessageIconEnabled() && mUnreadLabel != null) {
                    mUnreadLabel.setText(unread + "条新消息");
                    mUnreadLabel.setVisibility(View.VISIBLE);
                    mUnreadLabel.setOnClickListener(v -> {
                        mList.setSelection(Math.max(0, mListAdapter.getCount() - unread));
                        v.setVisibility(View.GONE);
                    });
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
    }

    private static TextView label(Context context, int gravity) {
        TextView label = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding / 2, padding, padding / 2);
        label.setBackgroundColor(Color.WHITE);
        label.setTextColor(Color.parseColor("#0099FF"));
        label.setVisibility(View.GONE);
        label.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return label;
    }
}
