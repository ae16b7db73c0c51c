// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.business.session.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表的适配器：每条消息由注册给其附件的 ViewHolder 显示，文字、图片、提示与通知等用 UIKit 自带的。
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, MsgAdapter.Holder> {
    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000;

    /** 消息列表对条目的长按和重发。 */
    public interface ViewHolderEventListener {
        boolean onViewHolderLongClick(View clickView, IMMessage item);

        void onFailedBtnClick(IMMessage resendMessage);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase viewHolder;

        Holder(View itemView, MsgViewHolderBase viewHolder) {
            super(itemView);
            this.viewHolder = viewHolder;
        }
    }

    private final List<Class<? extends MsgViewHolderBase>> types = new ArrayList<>();
    private ViewHolderEventListener eventListener;

    public MsgAdapter(List<IMMessage> data) {
        super(data);
    }

    public void setEventListener(ViewHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }

    boolean onViewHolderLongClick(View clickView, IMMessage item) {
        return eventListener != null && eventListener.onViewHolderLongClick(clickView, item);
    }

    void onFailedBtnClick(IMMessage message) {
        if (eventListener != null) {
            eventListener.onFailedBtnClick(message);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> type = viewHolderClass(getItem(position));
        int index = types.indexOf(type);
        if (index < 0) {
            types.add(type);
            index = types.size() - 1;
        }
        return index;
    }

    private static Class<? extends MsgViewHolderBase> viewHolderClass(IMMessage message) {
        MsgAttachment attachment = message.getAttachment();
        Class<? extends MsgViewHolderBase> registered = attachment == null ? null : NimUIKitImpl.getMsgItemViewHolder(attachment);
        if (registered != null) {
            return registered;
        }
        switch (message.getMsgType()) {
            case text:
            case robot:
                return MsgViewHolderText.class;
            case image:
                return MsgViewHolderImage.class;
            case tip:
            case notification:
                return MsgViewHolderTip.class;
            default:
                return MsgViewHolderUnknown.class;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            Constructor<? extends MsgViewHolderBase> constructor = types.get(viewType).getDeclaredConstructor(BaseMultiItemFetchLoadAdapter.class);
            constructor.setAccessible(true);
            MsgViewHolderBase viewHolder = constructor.newInstance(this);
            return new Holder(viewHolder.build(parent), viewHolder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + types.get(viewType).getName(), e);
        }
    }

    @Override
    protected void convert(Holder holder, IMMessage item, int position) {
        boolean showTime = position == 0 || item.getTime() - getItem(position - 1).getTime() > SHOW_TIME_INTERVAL;
        holder.viewHolder.bind(item, showTime);
    }
}
