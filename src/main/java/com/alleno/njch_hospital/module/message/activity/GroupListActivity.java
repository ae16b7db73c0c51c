/*
 * Shows the signed-in user's groups for the current tab in a pull-to-refresh list. Tapping a row
 * either opens that group's team chat or, when the screen was launched for sharing, offers to send
 * a held patient message to the group. Each resume or group-change event triggers a refresh. A
 * refresh fetches the list from the server, swaps it into the list the adapter shows, and copies
 * the groups and their members into local database tables on a background thread. EventBus
 * supplies the message to share and the signal to close the screen.
 */
package com.alleno.njch_hospital.module.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.rongcloud.contactcard.patient.PatientMessage;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.greendao.ContactDoctorDao;
import com.alleno.njch_hospital.greendao.GroupDao;
import com.alleno.njch_hospital.manager.TxUserManager_j;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.message.MessageService;
import com.alleno.njch_hospital.module.message.model.ActionEvent;
import com.alleno.njch_hospital.module.message.model.Group;
import com.alleno.njch_hospital.module.message.provider.PatientSendDialog;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.IMSPUtil;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.utils.RongGenerate;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.GsonUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.utils.MessageDataEx;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群组列表
 */

public class GroupListActivity extends BaseTitleActivity {

    private static final String TAG = GroupListActivity.class.getSimpleName();
    @BindView(R.id.xrecyclerview)

    XRecyclerView xrv;
    /**
     * Backing list handed to the adapter; loadData clears and refills it in place, so reassigning
     * the field would leave the adapter showing the old instance.
     */
    private List<Group> groups = new ArrayList<>();

    private GroupAdapter adapter;
    /**
     * Read from the launching intent; together with message it decides what a row tap does.
     */
    private boolean isShareTo;
    private PatientMessage message;

    @Override
    public int getViewByXml() {
        return R.layout.activity_group_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        adapter = new GroupAdapter(groups);
        xrv.setAdapter(adapter);
        xrv.setLayoutManager(new LinearLayoutManager(this));
        xrv.setRefreshProgressStyle(7);
        // Only refresh is used because the list is fetched whole, so the load-more callback stays
        // empty.
        xrv.setLoadingMoreEnabled(false);
        xrv.setItemAnimator(null);
        xrv.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Drops a no-data header left by an earlier load before fetching again.
                xrv.removeAllHeaderView();
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads groups each time the screen returns to the foreground; xrv is null until
        // ButterKnife has bound it.
        if (xrv != null) {
            xrv.refresh();
        }
    }

    private void loadData() {
        // The request is keyed by the current user's username and the id of the current message
        // tab.
        mCall = TxServiceManager.createService(MessageService.class).getGroupList(TxUserManager.getCurrentUser(User.class).getUsername(), MessageDataEx.getCurrentTabPos().getId());
        mCall.enqueue(new MyResponseCallback<HttpResultNew<List<Group>>>() {
            @Override
            public void onSuccess(HttpResultNew<List<Group>> listHttpResultNew) {
                if (listHttpResultNew.getCode() == 0 && listHttpResultNew.getData() != null) {
                    // This local shadows the field, so the field is reached through
                    // GroupListActivity.this.
                    final List<Group> groups = listHttpResultNew.getData();
                    GroupListActivity.this.groups.clear();
                    GroupListActivity.this.groups.addAll(groups);
                    adapter.notifyDataSetChanged();
                    // An empty result clears the stored group table off the main thread, shows the
                    // no-data header and returns before the database thread below starts.
                    if (groups.size() == 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DbUtils.getInstance().getDaoSession().getGroupDao().deleteAll();
                            }
                        }).start();
                        xrv.addSingleHeaderView(getErrorView("暂无相关数据"));
                        xrv.refreshComplete();
                        return;
                    }
                    // Persisting runs off the main thread and edits the same Group objects the
                    // adapter displays, so a later rebind may show the default group avatar URL
                    // instead of the placeholder icon.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            TxUserManager_j.setLastUser(GroupListActivity.this);
                            IMSPUtil.setGroupTempTag(GroupListActivity.this);
                            GroupDao groupDao = DbUtils.getInstance().getDaoSession().getGroupDao();
                            ContactDoctorDao mContactDoctorDao = DbUtils.getInstance().getDaoSession().getContactDoctorDao();

                            // 保存成员信息并记录成员账号与姓名
                            for (Group group : groups) {
                                // Groups without a member list keep whatever member ids, names and
                                // avatar the server sent.
                                List<ContactDoctor> members = group.getMembers();
                                if (members != null) {
                                    List<String> ids = new ArrayList<>();
                                    List<String> names = new ArrayList<>();
                                    for (ContactDoctor member : members) {
                                        ids.add(member.getUsername());
                                        names.add(member.getName());
                                        mContactDoctorDao.insertOrReplaceInTx(member);
                                    }
                                    // Usernames and names are stored as parallel JSON arrays;
                                    // members a/Ann and b/Bo give ["a","b"] and ["Ann","Bo"].
                                    group.setMemberIds(GsonUtils.toJson(ids));
                                    group.setMemberNames(GsonUtils.toJson(names));
                                    if (TextUtils.isEmpty(group.getAvatar())) {
                                        group.setAvatar(RongGenerate.getDefaultGroupUrl());
                                    }
                                }
                            }

                            List<Group> mGroups = groupDao.loadAll();

                            // Both branches leave the table holding exactly the fetched groups;
                            // wiping existing rows first keeps groups the server no longer returns
                            // from lingering.
                            if (mGroups != null && mGroups.size() != 0) {
                                groupDao.deleteAll();
                                groupDao.insertOrReplaceInTx(groups);
                            } else {
                                groupDao.insertOrReplaceInTx(groups);
                            }
                        }
                    }).start();
                }
                // Also reached when the code is non-zero or data is null; then the list stays as
                // it was and only the refresh indicator stops.
                if (xrv != null) {
                    xrv.refreshComplete();
                }
            }

            @Override
            public void onError(TxException e) {
                // On failure the old rows stay visible under a no-data header, and the exception's
                // detail is shown as a toast.
                if (xrv != null) {
                    xrv.refreshComplete();
                    xrv.addSingleHeaderView(getErrorView("暂无相关数据"));
                    toast(e.getDetailMessage());
                }
            }
        });

    }

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText("群组列表");
        // isShareTo is set before setEventBusEnabled so onMessageSticky sees the value from the
        // launching intent.
        isShareTo = getIntent().getBooleanExtra("is_share_to", false);
        setEventBusEnabled();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageSticky(PatientMessage message) {
        if (isShareTo) {
            this.message = message;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareFinish(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if ("damowang_h_hh".equals(type)) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupModify(ActionEvent action) {
        if (action != null && !TextUtils.isEmpty(action.id) && !TextUtils.isEmpty(action.type)) {
            if (xrv != null) {
                xrv.refresh();
            }
        }
    }

    private class GroupAdapter extends AbsXrvAdapter<Group> {

        public GroupAdapter(List<Group> group) {
            super(R.layout.item_contact_doctor, group);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Group item) {
            // The row layout also serves the doctor list, so its selection button is hidden here.
            helper.setVisible(R.id.rbt_select, false);
            ImageView imageView = helper.getView(R.id.iv_avatar);
            if (TextUtils.isEmpty(item.getAvatar())) {
                ImageUtils.getInstance().setRoundView(GroupListActivity.this, imageView, R.mipmap.ic_group_item_header);
            } else {
                ImageUtils.getInstance().setRoundView(GroupListActivity.this, imageView, item.getAvatar());
            }
            helper.setText(R.id.tv_contact_doctor, item.getName());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing needs both the flag and a received message; if either is missing,
                    // the tap opens the team chat for the group id instead.
                    if (isShareTo && message != null) {
                        PatientSendDialog.showDialog(GroupListActivity.this, message, SessionTypeEnum.Team, item.getId());
                    } else {
                        NimUIKit.startTeamSession(GroupListActivity.this, String.valueOf(item.getId()));
                    }
                }
            });
        }
    }

    /**
     * Launches this screen, passing the share flag through the same extra key that setTitleName
     * reads.
     */
    public static void start(Activity activity, boolean isShareTo) {
        Intent intent = new Intent(activity, GroupListActivity.class);
        intent.putExtra("is_share_to", isShareTo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds xrv after the base onCreate has run.
        ButterKnife.bind(this);
    }

    protected View getErrorView(String errorMsg) {
        // Passing the list's parent with attachToRoot false gives the header that parent's layout
        // params without adding it there.
        View errorView = LayoutInflater.from(this).inflate(R.layout.tx_error_view, (ViewGroup) xrv.getParent(), false);
        TextView tv = errorView.findViewById(R.id.tv_error);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setBackgroundColor(Color.WHITE);
        tv.setText(errorMsg);
        return errorView;
    }
}
