// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.business.session.module.list;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.MsgAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话的消息列表：从本地消息记录载入最近的消息，上滑到顶再载入更早的；显示发出和收到的消息、发送状态与已读回执。
 * 长按文字或图片消息可复制或多选（群聊里多选后发 EventBus 事件 "IM_CHECK_TRUE"，由会话界面生成笔记）。
 * 列表放进根布局里 id 为 messageListView 的 RecyclerView；没有这个控件时，加在根布局最前面。
 */
public class MessageListPanelEx {
    private static final int LOAD_COUNT = 20;
    private static final String KEY_SHOW_CHECK_BOX = "isShowCheckBox";
    private static final String KEY_CHECK_BOX_CHECKED = "isCheckBoxChecked";

    private Container container;
    private final boolean recordOnly;
    private final boolean remote;
    private IMMessage anchor;
    private final List<IMMessage> items = new ArrayList<>();
    private final RecyclerView messageListView;
    private final MsgAdapter adapter;
    private long receiptTimeSent;

    private final Observer<IMMessage> messageStatusObserver = message -> {
        int index = indexOf(message);
        if (index >= 0) {
            items.set(index, message);
            refreshItem(index);
        }
    };

    public MessageListPanelEx(Container container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote) {
        this(container, rootView, anchor, recordOnly, remote, null);
    }

    /** tag：打开会话时带的标签（如“漫游记录”），列表内容与不带时相同。 */
    public MessageListPanelEx(Container container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote, String tag) {
        this.container = container;
        this.anchor = anchor;
        this.recordOnly = recordOnly;
        this.remote = remote;
        this.messageListView = findOrAddListView(rootView);
        messageListView.setLayoutManager(new LinearLayoutManager(container.activity));
        adapter = new MsgAdapter(items);
        adapter.setFetchMoreEnable(true);
        adapter.setOnFetchMoreListener(this::loadOlder);
        adapter.setEventListener(new MsgAdapter.ViewHolderEventListener() {
            @Override
            public boolean onViewHolderLongClick(View clickView, IMMessage item) {
                return showLongClickMenu(item);
            }

            @Override
            public void onFailedBtnClick(IMMessage resendMessage) {
                NIMClient.getService(MsgService.class).sendMessage(resendMessage, true);
            }
        });
        messageListView.setAdapter(adapter);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, true);
        loadFirst();
    }

    private static RecyclerView findOrAddListView(View rootView) {
        Context context = rootView.getContext();
        int id = context.getResources().getIdentifier("messageListView", "id", context.getPackageName());
        View found = id != 0 ? rootView.findViewById(id) : null;
        if (found instanceof RecyclerView) {
            return (RecyclerView) found;
        }
        RecyclerView listView = new RecyclerView(context);
        if (found instanceof ViewGroup) {
            ((ViewGroup) found).addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (rootView instanceof LinearLayout) {
            ((LinearLayout) rootView).addView(listView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            ((ViewGroup) rootView).addView(listView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return listView;
    }

    public MsgAdapter getMsgAdapter() {
        return adapter;
    }

    public void reload(Container container, IMMessage anchor) {
        this.container = container;
        this.anchor = anchor;
        loadFirst();
    }

    /** 最近的消息；有锚点时为锚点前后的消息，并滚到锚点。 */
    private void loadFirst() {
        final MsgService service = NIMClient.getService(MsgService.class);
        // This loads only from the local message store, whatever remote says. The UIKit panel
        // pulls history from the server when remote is true.
        final IMMessage from = anchor != null ? anchor : MessageBuilder.createEmptyMessage(container.account, container.sessionType, 0);
        service.queryMessageListEx(from, QueryDirectionEnum.QUERY_OLD, LOAD_COUNT, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> older, Throwable exception) {
                items.clear();
                if (older != null) {
                    items.addAll(older);
                }
                if (anchor == null) {
                    adapter.notifyDataSetChanged();
                    scrollToBottom();
                    return;
                }
                final int anchorIndex = items.size();
                items.add(anchor);
                service.queryMessageListEx(anchor, QueryDirectionEnum.QUERY_NEW, LOAD_COUNT, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> newer, Throwable exception) {
                        if (newer != null) {
                            items.addAll(newer);
                        }
                        adapter.notifyDataSetChanged();
                        messageListView.scrollToPosition(anchorIndex);
                    }
                });
            }
        });
    }

    private void loadOlder() {
        if (items.isEmpty()) {
            adapter.fetchMoreComplete(new ArrayList<>());
            return;
        }
        NIMClient.getService(MsgService.class).queryMessageListEx(items.get(0), QueryDirectionEnum.QUERY_OLD, LOAD_COUNT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> older, Throwable exception) {
                        List<IMMessage> list = older == null ? new ArrayList<>() : older;
                        adapter.setFetchMoreEnable(list.size() == LOAD_COUNT);
                        adapter.fetchMoreComplete(list);
                    }
                });
    }

    public void onResume() {
        adapter.notifyDataSetChanged();
    }

    /** 离开界面后不再算“正在聊天”，新消息照常计入未读。 */
    public void onPause() {
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, false);
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * This is empty in the stub. The UIKit panel handles the results of its forward-to-contact and
     * forward-to-team pickers here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isSessionMode() {
        return !recordOnly && !remote;
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    public void scrollToBottom() {
        if (!items.isEmpty()) {
            messageListView.scrollToPosition(items.size() - 1);
        }
    }

    public void setChattingBackground(String uriString, int color) {
        if (!TextUtils.isEmpty(uriString)) {
            Drawable drawable = Drawable.createFromPath(android.net.Uri.parse(uriString).getPath());
            if (drawable != null) {
                messageListView.setBackground(drawable);
            }
        } else if (color != 0) {
            messageListView.setBackgroundColor(color);
        }
    }

    /** 自己发出（或本地保存）的消息加到列表末尾；已在列表里的只刷新。 */
    public void onMsgSend(IMMessage message) {
        if (!isMyMessage(message)) {
            return;
        }
        int index = indexOf(message);
        if (index >= 0) {
            items.set(index, message);
            refreshItem(index);
            return;
        }
        addCheckBoxIfChecking(message);
        items.add(message);
        adapter.notifyItemInserted(items.size() - 1);
        scrollToBottom();
    }

    public void onIncomingMessage(List<IMMessage> messages) {
        boolean added = false;
        for (IMMessage message : messages) {
            if (isMyMessage(message) && indexOf(message) < 0) {
                addCheckBoxIfChecking(message);
                items.add(message);
                added = true;
            }
        }
        // This always scrolls to the newest message. The UIKit panel scrolls only when the last
        // message was already in view.
        if (added) {
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    /** 单聊里把已读位置告诉对方：到最后一条收到的消息为止。 */
    public void sendReceipt() {
        if (container.sessionType != SessionTypeEnum.P2P || !NimUIKitImpl.getOptions().shouldHandleReceipt) {
            return;
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            IMMessage message = items.get(i);
            if (message.getDirect() == MsgDirectionEnum.In) {
                if (message.getTime() > receiptTimeSent) {
                    receiptTimeSent = message.getTime();
                    NIMClient.getService(MsgService.class).sendMessageReceipt(container.account, message);
                }
                return;
            }
        }
    }

    /** 对方的已读回执到了：刷新“已读”。 */
    public void receiveReceipt() {
        adapter.notifyDataSetChanged();
    }

    private boolean isMyMessage(IMMessage message) {
        return message.getSessionType() == container.sessionType && TextUtils.equals(message.getSessionId(), container.account);
    }

    private int indexOf(IMMessage message) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isTheSame(message)) {
                return i;
            }
        }
        return -1;
    }

    private void refreshItem(final int index) {
        if (messageListView.isComputingLayout()) {
            messageListView.post(() -> adapter.notifyItemChanged(index));
        } else {
            adapter.notifyItemChanged(index);
        }
    }

    private static boolean checkable(IMMessage message) {
        return message.getMsgType() == MsgTypeEnum.text || message.getMsgType() == MsgTypeEnum.image;
    }

    private boolean isChecking() {
        for (IMMessage item : items) {
            Map<String, Object> extension = item.getLocalExtension();
            if (extension != null && Boolean.TRUE.equals(extension.get(KEY_SHOW_CHECK_BOX))) {
                return true;
            }
        }
        return false;
    }

    private void addCheckBoxIfChecking(IMMessage message) {
        if (checkable(message) && isChecking()) {
            Map<String, Object> map = new HashMap<>();
            map.put(KEY_SHOW_CHECK_BOX, true);
            map.put(KEY_CHECK_BOX_CHECKED, false);
            message.setLocalExtension(map);
        }
    }

    /**
     * Only text and image messages get a menu here, offering copy and, in team sessions,
     * multi-select. The UIKit panel's long-press menu also offers actions such as delete, forward
     * and revoke, and covers other message types.
     */
    private boolean showLongClickMenu(final IMMessage item) {
        if (!container.proxy.isLongClickEnabled() || !checkable(item)) {
            return false;
        }
        final List<String> labels = new ArrayList<>();
        if (item.getMsgType() == MsgTypeEnum.text) {
            labels.add("复制");
        }
        if (container.sessionType == SessionTypeEnum.Team && isSessionMode()) {
            labels.add("多选");
        }
        if (labels.isEmpty()) {
            return false;
        }
        new AlertDialog.Builder(container.activity)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    if ("复制".equals(labels.get(which))) {
                        ClipboardManager clipboard = (ClipboardManager) container.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, item.getContent()));
                    } else {
                        startChecking(item);
                    }
                })
                .show();
        return true;
    }

    /** 多选：文字和图片消息显示勾选框，长按的那条先勾上。 */
    private void startChecking(IMMessage pressed) {
        for (IMMessage message : items) {
            if (checkable(message)) {
                Map<String, Object> map = new HashMap<>();
                map.put(KEY_SHOW_CHECK_BOX, true);
                map.put(KEY_CHECK_BOX_CHECKED, message.isTheSame(pressed));
                message.setLocalExtension(map);
            }
        }
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post("IM_CHECK_TRUE");
    }
}
