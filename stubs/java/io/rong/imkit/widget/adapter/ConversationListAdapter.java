// Stand-in for RongCloud IMKit 2.x (not served): ConversationListAdapter, the rows of the conversation list (built in
// code): portrait, title, last message, time and unread count. Rows are drawn from getItem, so a subclass may change
// what an item shows.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.AsyncImageView;

public class ConversationListAdapter extends BaseAdapter {

    /** Portrait taps of the list (the stand-in's list has no portrait action of its own). */
    public interface OnPortraitItemClick {
    }

    private final Context context;
    private final List<UIConversation> items = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<UIConversation> conversations) {
        items.clear();
        items.addAll(conversations);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static final class Holder {
        AsyncImageView portrait;
        TextView title;
        TextView content;
        TextView time;
        TextView unread;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = newView(parent);
        }
        Holder holder = (Holder) view.getTag();
        UIConversation item = getItem(position);
        view.setBackgroundColor(item.isTop() ? Color.parseColor("#F0F0F0") : Color.WHITE);
        holder.portrait.setAvatar(item.getIconUrl() == null ? null : item.getIconUrl().toString(), 0);
        holder.title.setText(item.getUIConversationTitle());
        holder.content.setText(item.getConversationContent());
        holder.time.setText(item.getUIConversationTime() == 0 ? "" : RongDateUtils.getConversationFormatDate(item.getUIConversationTime(), context));
        int unread = item.getUnReadMessageCount();
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        return view;
    }

    private View newView(ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        int gap = (int) (12 * density);
        Holder holder = new Holder();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(gap, gap, gap, gap);

        holder.portrait = new AsyncImageView(context);
        holder.portrait.setBackgroundColor(Color.LTGRAY);
        int size = (int) (48 * density);
        row.addView(holder.portrait, new LinearLayout.LayoutParams(size, size));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(gap, 0, gap, 0);
        holder.title = new TextView(context);
        holder.title.setTextColor(Color.BLACK);
        holder.title.setTextSize(16);
        holder.title.setSingleLine();
        holder.content = new TextView(context);
        holder.content.setTextColor(Color.GRAY);
        holder.content.setSingleLine();
        holder.content.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(holder.title);
        texts.addView(holder.content);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout side = new LinearLayout(context);
        side.setOrientation(LinearLayout.VERTICAL);
        side.setGravity(Gravity.END);
        holder.time = new TextView(context);
        holder.time.setTextColor(Color.GRAY);
        holder.unread = new TextView(context);
        holder.unread.setTextColor(Color.WHITE);
        holder.unread.setGravity(Gravity.CENTER);
        holder.unread.setPadding(gap / 2, 0, gap / 2, 0);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.RED);
        badge.setCornerRadius(gap);
        holder.unread.setBackground(badge);
        side.addView(holder.time);
        side.addView(holder.unread);
        row.addView(side);
        row.setTag(holder);
        return row;
    }
}
