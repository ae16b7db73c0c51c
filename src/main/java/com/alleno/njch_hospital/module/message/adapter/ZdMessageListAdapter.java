/*
 * A Rong message list adapter whose getItem only delegates to MessageListAdapter, so items come
 * back exactly as the base class provides them.
 */
package com.alleno.njch_hospital.module.message.adapter;

import android.content.Context;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;

public class ZdMessageListAdapter extends MessageListAdapter {
    public ZdMessageListAdapter(Context context) {
        super(context);
    }

    @Override
    public UIMessage getItem(int position) {
        return super.getItem(position);
    }
}
