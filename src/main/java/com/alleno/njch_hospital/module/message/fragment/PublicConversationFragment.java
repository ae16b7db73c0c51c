/*
 * Shows a RongIM conversation screen whose messages are rendered by PublicConversationAdapter,
 * with the input extension bar hidden.
 */
package com.alleno.njch_hospital.module.message.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.message.adapter.PublicConversationAdapter;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.adapter.MessageListAdapter;

public class PublicConversationFragment extends ConversationFragment {
    private RongExtension mRongExtension;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The extension bar is looked up in the view built by the parent class and then hidden, so
        // R.id.rc_extension must exist in that layout.
        mRongExtension = (RongExtension) view.findViewById(R.id.rc_extension);
        mRongExtension.setVisibility(View.GONE);
        return view;
    }

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        // Replaces the kit's default message adapter for this screen.
        return new PublicConversationAdapter(context);
    }
}
