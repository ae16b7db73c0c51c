/*
 * Renders public notification messages from the Rong IM message list as cards. newView inflates
 * the card layout and stores a ViewHolder in the view tag, and bindView reads it back. The
 * message's local extra string holds the state: "1" read, "2" to-do, anything else unread. A tap
 * marks the card read and opens its detail, and the long-press dialog toggles the to-do state.
 * Both persist the new value through RongIM.setMessageExtra. The extra JSON inside the TextMessage
 * supplies the type icon, the title and the detail link.
 */
package com.alleno.njch_hospital.module.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.message.activity.MessageDetailActivity;
import com.alleno.njch_hospital.module.message.model.IMExtraBean;
import com.alleno.txutils.TxImageLoader;
import com.alleno.txutils.util.GsonUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class PublicConversationAdapter extends MessageListAdapter {

    Context mContext;
    LayoutInflater mInflater;
    private static final String TAG = "PublicConversationAdapter";

    private ConversationListAdapter.OnPortraitItemClick mOnPortraitItemClick;

    public PublicConversationAdapter(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    class ViewHolder {
        TextView tvImTitle;
        TextView tvImContent;
        TextView tvSentTime;
        CardView cvItemListNotification;
        ImageView ivRead;
        ImageView ivType;
        View vLine;
        LinearLayout llShowDetail;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        View inflate = mInflater.inflate(R.layout.item_list_notification2, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvImTitle = (TextView) findViewById(inflate, R.id.tv_imTitle);
        viewHolder.tvImContent = (TextView) findViewById(inflate, R.id.tv_imContent);
        viewHolder.tvSentTime = (TextView) findViewById(inflate, R.id.tv_Time);
        viewHolder.cvItemListNotification = (CardView) findViewById(inflate, R.id.cv_item_list_notification);
        viewHolder.ivRead = (ImageView) findViewById(inflate, R.id.iv_read);
        viewHolder.ivType = (ImageView) findViewById(inflate, R.id.view_item_notification);
        viewHolder.vLine = (View)findViewById(inflate, R.id.v_line);
        viewHolder.llShowDetail = (LinearLayout)findViewById(inflate, R.id.ll_show_detail);
        // The tag lets bindView reuse the looked-up views instead of searching the layout on every
        // bind.
        inflate.setTag(viewHolder);
        return inflate;
    }

    @Override
    protected void bindView(View view, int position, UIMessage data) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (data != null) {
            final Message message = data.getMessage();
            // One-element array holding the single long-press option label. Being an array lets
            // the dialog listener overwrite the label after bindView has returned.
            final String[] items = new String[1];
            if (message.getExtra() != null) {
                // Example: "1" hides the dot and offers setting a to-do. "2" shows the to-do mark
                // and offers cancelling it. Any other value, such as "0", shows the unread mark.
                String readState = message.getExtra();
                if ("1".equals(readState)) {
                    items[0] = "设置为待办项";
                    holder.ivRead.setVisibility(View.GONE);
                } else if ("2".equals(readState)) {
                    items[0] = "取消待办项";
                    holder.ivRead.setVisibility(View.VISIBLE);
                    holder.ivRead.setBackgroundResource(R.drawable.shape_todo);
                } else {
                    items[0] = "设置为待办项";
                    holder.ivRead.setVisibility(View.VISIBLE);
                    holder.ivRead.setBackgroundResource(R.drawable.shape_unread);
                }
            } else {
                // With no extra the label stays unset and the message shows as unread.
                holder.ivRead.setVisibility(View.VISIBLE);
                holder.ivRead.setBackgroundResource(R.drawable.shape_unread);
            }
            // The content must be a TextMessage, or this cast throws ClassCastException. A null
            // extra becomes the text "null" through the concatenation before parsing.
            final String extra = "" + ((TextMessage) data.getContent()).getExtra();
            final IMExtraBean imExtraBean = GsonUtils.fromJson(extra, IMExtraBean.class);
            Log.d("rongyun-debug", position + "-=-=-= " + extra);
            // When the extra yields no bean, the title is hidden.
            if (imExtraBean != null) {
                TxImageLoader.getInstance().loadImage(mContext, imExtraBean.getIcon(), holder.ivType);
                if (TextUtils.isEmpty(imExtraBean.getType())) {
                    holder.tvImTitle.setVisibility(View.GONE);
                } else {
                    holder.tvImTitle.setVisibility(View.VISIBLE);
                    holder.tvImTitle.setText(imExtraBean.getType());
                }
            } else {
                holder.tvImTitle.setVisibility(View.GONE);
            }
            holder.tvImContent.setText(data.getTextMessageContent());
            String time = RongDateUtils.getConversationFormatDate(data.getSentTime(), view.getContext());

            holder.tvSentTime.setText(time);

            //详情
            boolean isHttpUrl = imExtraBean != null && imExtraBean.getTpl() != null && imExtraBean.getTpl().startsWith("http");
            // Runs after the read-state block and leaves its ivRead visibility. Without an
            // "http" tpl the card cannot be clicked.
            if (isHttpUrl) {
                // The divider and detail row appear only for a tpl starting with "http", which
                // also matches "https".
                holder.vLine.setVisibility(View.VISIBLE);
                holder.llShowDetail.setVisibility(View.VISIBLE);
                holder.cvItemListNotification.setEnabled(true);
            } else {
                holder.vLine.setVisibility(View.GONE);
                holder.llShowDetail.setVisibility(View.GONE);
                holder.cvItemListNotification.setEnabled(false);
            }

            holder.cvItemListNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    // A to-do message opens without changing its state, so it stays marked as
                    // to-do.
                    if (message.getExtra() != null && "2".equals(message.getExtra())) {
                        if (isHttpUrl) {
                            // Opens the web page at the tpl URL. Otherwise the raw extra JSON goes
                            // to the detail screen under "imdetail".
                            MDTWebActivity.start(mContext, new HybridActivityParams().setUrl(imExtraBean.getTpl()));
                        } else {
                            mContext.startActivity(new Intent(mContext, MessageDetailActivity.class).putExtra("imdetail", extra));
                        }
                    } else {
                        // Any other state, including unread and null, is marked read both on the
                        // UIMessage and in Rong's stored extra before opening. The dot is hidden
                        // at once, without waiting for a rebind.
                        data.setExtra("1");
                        RongIM.getInstance().setMessageExtra(data.getMessage().getMessageId(), "1", null);
                        holder.ivRead.setVisibility(View.GONE);
                        if (isHttpUrl) {
                            MDTWebActivity.start(mContext, new HybridActivityParams().setUrl(imExtraBean.getTpl()));
                        } else {
                            mContext.startActivity(new Intent(mContext, MessageDetailActivity.class).putExtra("imdetail", extra));
                        }
                    }
                }
            });

            holder.cvItemListNotification.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog lists items, so its one option matches the state shown at bind
                    // time or as last changed through this dialog.
                    OptionsPopupDialog.newInstance(mContext, items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                        @Override
                        public void onOptionsItemClicked(int which) {
                            // Example: an unread card offers the set-to-do label, and picking it
                            // stores "2" and shows the to-do mark. A card whose extra was null has
                            // a null label, so it takes the else branch and is marked read with
                            // "1". Cancelling a to-do also stores "1", which makes the card read
                            // rather than unread.
                            if (which == 0 && "设置为待办项".equals(items[which])) {
                                items[which] = "取消待办项";
                                data.setExtra("2");
                                holder.ivRead.setVisibility(View.VISIBLE);
                                holder.ivRead.setBackgroundResource(R.drawable.shape_todo);
                                RongIM.getInstance().setMessageExtra(data.getMessage().getMessageId(), "2", null);
                            } else {
                                items[which] = "设置为待办项";
                                data.setExtra("1");
                                holder.ivRead.setVisibility(View.GONE);
                                RongIM.getInstance().setMessageExtra(data.getMessage().getMessageId(), "1", null);
                            }
                        }
                    }).show();
                    // Returning true consumes the long press, so the card's click listener does
                    // not fire on release.
                    return true;
                }
            });
        }
    }

}
