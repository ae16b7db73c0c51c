// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.business.recent;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.model.SectionBean;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.utils.MessageDataEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 最近会话列表（首页一个分区的）：头像、标题、最后一条消息的摘要、时间、未读数，置顶的排在前面。
 * 有分区时，群会话按群扩展里的 section_id 归到对应分区；单聊和没有分区的群按最后一条消息带的
 * tab_type 归到那个分区，没带时各分区都显示。长按可置顶或取消置顶。
 */
public class RecentContactsFragment extends TFragment {
    private static final String ARG_SECTION = "section";
    private static final long RECENT_TAG_STICKY = 1;

    private SectionBean section;
    private RecentContactsCallback callback;
    private final List<RecentContact> items = new ArrayList<>();
    private RecyclerView listView;
    private TextView emptyView;
    private boolean loaded;

    private final Observer<List<RecentContact>> recentObserver = recents -> load();
    private final Observer<List<Team>> teamObserver = teams -> load();

    public static RecentContactsFragment newInstance(SectionBean section) {
        RecentContactsFragment fragment = new RecentContactsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SECTION, section);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    /** 重新读取最近会话并刷新。 */
    public void notifyDataSetChanged() {
        load();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(new Adapter());
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setText("暂无消息");
        emptyView.setTextColor(0xFF999999);
        emptyView.setGravity(Gravity.CENTER);
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        section = getArguments() == null ? null : (SectionBean) getArguments().getSerializable(ARG_SECTION);
        // Only recent-contact and team updates trigger a reload here. The UIKit fragment also
        // observes deleted recent contacts and user-info changes, so in this stub a deleted
        // session or a renamed contact shows only after the next reload.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        NIMClient.getService(TeamServiceObserver.class).observeTeamUpdate(teamObserver, true);
        load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        NIMClient.getService(TeamServiceObserver.class).observeTeamUpdate(teamObserver, false);
    }

    private void load() {
        if (listView == null) {
            return;
        }
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                if (recents == null || !isAdded()) {
                    return;
                }
                items.clear();
                int unread = 0;
                for (RecentContact recent : recents) {
                    if (inSection(recent)) {
                        items.add(recent);
                        unread += recent.getUnreadCount();
                    }
                }
                Collections.sort(items, (a, b) -> {
                    boolean stickyA = CommonUtil.isTagSet(a, RECENT_TAG_STICKY);
                    boolean stickyB = CommonUtil.isTagSet(b, RECENT_TAG_STICKY);
                    return stickyA != stickyB ? (stickyA ? -1 : 1) : Long.compare(b.getTime(), a.getTime());
                });
                listView.getAdapter().notifyDataSetChanged();
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                if (callback != null) {
                    if (!loaded) {
                        callback.onRecentContactsLoaded();
                    }
                    callback.onUnreadCountChange(unread);
                }
                loaded = true;
            }
        });
    }

    private boolean inSection(RecentContact recent) {
        if (section == null) {
            return true;
        }
        if (recent.getSessionType() == SessionTypeEnum.Team) {
            int sectionId = MessageDataEx.getSectionId(recent.getContactId());
            if (sectionId != 0) {
                return TextUtils.equals(String.valueOf(sectionId), section.getId());
            }
        }
        String alias = tabAlias(recent);
        return alias == null || TextUtils.equals(alias, section.getAlias());
    }

    /** 最后一条消息带的首页分区标记。 */
    private static String tabAlias(RecentContact recent) {
        if (recent.getRecentMessageId() == null) {
            return null;
        }
        List<IMMessage> messages = NIMClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(Collections.singletonList(recent.getRecentMessageId()));
        Map<String, Object> extension = messages.isEmpty() ? null : messages.get(0).getRemoteExtension();
        Object alias = extension == null ? null : extension.get(MessageDataEx.TabInfoExKey);
        return alias == null ? null : alias.toString();
    }

    private String title(RecentContact recent) {
        String title = callback == null ? null : callback.getContentTitle(recent);
        return TextUtils.isEmpty(title) ? UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType()) : title;
    }

    private String digest(RecentContact recent) {
        String digest;
        switch (recent.getMsgType()) {
            case text:
            case robot:
            case notification:
                digest = recent.getContent();
                break;
            case image:
                digest = "[图片]";
                break;
            case audio:
                digest = "[语音]";
                break;
            case video:
                digest = "[视频]";
                break;
            case location:
                digest = "[位置]";
                break;
            case file:
                digest = "[文件]";
                break;
            case tip:
                digest = callback == null ? null : callback.getDigestOfTipMsg(recent);
                digest = MessageDataEx.handleRecall(digest == null ? recent.getContent() : digest);
                break;
            case custom:
                digest = callback == null ? null : callback.getDigestOfAttachment(recent, recent.getAttachment());
                if (digest == null) {
                    digest = TextUtils.isEmpty(recent.getContent()) ? "[自定义消息]" : recent.getContent();
                }
                break;
            default:
                digest = "";
                break;
        }
        if (digest == null) {
            digest = "";
        }
        if (recent.getSessionType() == SessionTypeEnum.Team && recent.getFromAccount() != null
                && !recent.getFromAccount().equals(NimUIKitImpl.getAccount())
                && recent.getMsgType() != MsgTypeEnum.notification
                && recent.getMsgType() != MsgTypeEnum.tip) {
            digest = UserInfoHelper.getUserName(recent.getFromAccount()) + ": " + digest;
        }
        return digest;
    }

    private static String time(long time) {
        if (time <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern = now.get(Calendar.YEAR) != then.get(Calendar.YEAR) ? "yyyy-MM-dd"
                : now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR) ? "MM-dd" : "HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private void toggleSticky(RecentContact recent) {
        if (CommonUtil.isTagSet(recent, RECENT_TAG_STICKY)) {
            CommonUtil.removeTag(recent, RECENT_TAG_STICKY);
        } else {
            CommonUtil.addTag(recent, RECENT_TAG_STICKY);
        }
        NIMClient.getService(MsgService.class).updateRecentAndNotify(recent);
    }

    private static class Row extends RecyclerView.ViewHolder {
        final HeadImageView avatar;
        final TextView title;
        final TextView time;
        final TextView digest;
        final TextView unread;

        Row(LinearLayout itemView, HeadImageView avatar, TextView title, TextView time, TextView digest, TextView unread) {
            super(itemView);
            this.avatar = avatar;
            this.title = title;
            this.time = time;
            this.digest = digest;
            this.unread = unread;
        }
    }

    private class Adapter extends RecyclerView.Adapter<Row> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(context, 12), dp(context, 10), dp(context, 12), dp(context, 10));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            HeadImageView avatar = new HeadImageView(context);
            row.addView(avatar, new LinearLayout.LayoutParams(dp(context, 44), dp(context, 44)));

            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setPadding(dp(context, 10), 0, dp(context, 10), 0);
            LinearLayout top = new LinearLayout(context);
            TextView title = text(context, 16, 0xFF333333);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            TextView time = text(context, 12, 0xFF999999);
            top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            top.addView(time);
            TextView digest = text(context, 14, 0xFF999999);
            column.addView(top);
            column.addView(digest);
            row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            TextView unread = text(context, 11, 0xFFFFFFFF);
            unread.setGravity(Gravity.CENTER);
            unread.setMinWidth(dp(context, 18));
            unread.setPadding(dp(context, 4), 0, dp(context, 4), 0);
            GradientDrawable badge = new GradientDrawable();
            badge.setCornerRadius(dp(context, 9));
            badge.setColor(0xFFFF3B30);
            unread.setBackground(badge);
            row.addView(unread);
            return new Row(row, avatar, title, time, digest, unread);
        }

        @Override
        public void onBindViewHolder(Row holder, int position) {
            final RecentContact recent = items.get(position);
            if (recent.getSessionType() == SessionTypeEnum.Team) {
                holder.avatar.loadTeamIcon(NimUIKit.getTeamProvider().getTeamById(recent.getContactId()));
            } else {
                holder.avatar.loadBuddyAvatar(recent.getContactId());
            }
            holder.title.setText(title(recent));
            holder.time.setText(time(recent.getTime()));
            holder.digest.setText(digest(recent));
            int count = recent.getUnreadCount();
            holder.unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            holder.unread.setText(count > 99 ? "99+" : String.valueOf(count));
            holder.itemView.setBackgroundColor(CommonUtil.isTagSet(recent, RECENT_TAG_STICKY) ? 0xFFF3F3F3 : 0xFFFFFFFF);
            holder.itemView.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onItemClick(recent);
                }
            });
            // The menu offers only the sticky toggle. The UIKit fragment's long-press menu also
            // lets the user delete the session.
            holder.itemView.setOnLongClickListener(v -> {
                new AlertDialog.Builder(v.getContext())
                        .setTitle(title(recent))
                        .setItems(new String[]{CommonUtil.isTagSet(recent, RECENT_TAG_STICKY) ? "取消置顶" : "置顶聊天"},
                                (dialog, which) -> toggleSticky(recent))
                        .show();
                return true;
            });
        }
    }

    private static TextView text(Context context, int sp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
