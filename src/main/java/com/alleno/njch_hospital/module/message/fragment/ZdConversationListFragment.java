/*
 * Shows a message tab backed by RongIM's ConversationListFragment: a fixed "消息" title, a "more"
 * popup on the right icon, and a list drawn by ZdConversationListAdapter. initView builds the
 * list, sets its conversation-list URI and places it in the container; onResume redraws the
 * adapter each time the tab comes back. The class holds no other state that its methods share.
 */
package com.alleno.njch_hospital.module.message.fragment;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleFragment;
import com.alleno.njch_hospital.module.function.NewFunctionFragment;
import com.alleno.njch_hospital.module.message.MorePopWindow;
import com.alleno.njch_hospital.module.message.adapter.ZdConversationListAdapter;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

public class ZdConversationListFragment extends BaseTitleFragment{
    private ConversationListFragment listFragment = null;
    private NewFunctionFragment newFuncFrag;
    private String rongToken;
    private String userId;
    private Context mContext;
    private ConversationListAdapter listAdapter;
    private Conversation.ConversationType[] mConversationsTypes = null;

    @Override
    public int getLayoutByXml() {
        return R.layout.fragment_conversation_list;
    }


    @Override
    public void initView() {
        // 设置左按钮隐藏
        ivLeft.setVisibility(View.GONE);
        // 设置右按钮显示为更多功能
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setTag( R.mipmap.ic_contact_more);
        ivRight.setImageResource(R.mipmap.ic_contact_more);
        // A new list fragment and adapter are created on every initView call, replacing the
        // previous ones.
        listFragment = new ConversationListFragment();
        listAdapter = new ZdConversationListAdapter(RongContext.getInstance());
        listFragment.setAdapter(listAdapter);
        // The URI uses the app's package as its authority and names five conversation types as
        // query parameters, each with the value "false".
        Uri uri = Uri.parse("rong://" + getActivity().getPackageName()).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .build();
        listFragment.setUri(uri);

        // Uses the activity's fragment manager rather than a child manager, so the list's
        // lifecycle follows the activity, not this fragment.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, listFragment).commitAllowingStateLoss();
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MorePopWindow morePopWindow = new MorePopWindow(getActivity());
                // The popup is anchored on the same right icon that was tapped.
                morePopWindow.showPopupWindow(ivRight);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void setTitleName(TextView tv) {
        tv.setText("消息");
    }



    @Override
    public void onResume() {
        super.onResume();
        // listAdapter is null until initView has run, so the redraw is skipped before that.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }
}
