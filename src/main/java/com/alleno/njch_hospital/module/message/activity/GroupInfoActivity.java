/*
 * Shows and edits one chat group's settings. It resolves the Group from the launching intent,
 * either as a parcelable or by an id looked up in the local greenDAO table, then fills the title,
 * header image, name and member grid, and reads the pin and do-not-disturb state from RongIM. User
 * actions go out through GroupPresenter (rename, member fetch, quit), RongOperation (pin, mute)
 * and MessageManager (avatar upload). Results come back through the GroupContract.View callbacks
 * and through ActionEvent posts on EventBus, which are filtered by group id. When no group is
 * resolved, initView, initData and the event handler return early and only a placeholder title is
 * shown.
 */
package com.alleno.njch_hospital.module.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.greendao.GroupDao;
import com.alleno.njch_hospital.module.contacts.activity.ContactDoctorListActivity;
import com.alleno.njch_hospital.module.contacts.fragment.GroupCreatedFragment;
import com.alleno.njch_hospital.module.contacts.model.ContactDept;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.message.MessageManager;
import com.alleno.njch_hospital.module.message.RongOperation;
import com.alleno.njch_hospital.module.message.adapter.GroupMemberAdapter;
import com.alleno.njch_hospital.module.message.contract.GroupContract;
import com.alleno.njch_hospital.module.message.model.ActionEvent;
import com.alleno.njch_hospital.module.message.model.Group;
import com.alleno.njch_hospital.module.message.presenter.GroupPresenter;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.widget.avatar.ChangeUserHead_j;
import com.alleno.njch_hospital.widget.popupwindows.BottomListPopupwindows;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.network.callback.UpdateCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.FileUtils;
import com.alleno.txutils.util.GsonUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoActivity extends BaseTitleActivity implements GroupContract.View<GroupPresenter> {
    private static final String TAG = GroupInfoActivity.class.getSimpleName();
    /**
     * Self reference for use inside the anonymous callbacks, where this would mean the inner
     * class.
     */
    private Activity activity = this;
    /**
     * Created in initData once ivGroupHeader is bound; it picks the new image and reports the
     * uploaded image through the UpdateCallback set there.
     */
    private ChangeUserHead_j groupAvatar;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private GroupMemberAdapter adapter;

    @BindView(R.id.sc_group_top)
    SwitchCompat btnSwTop;
    @BindView(R.id.sc_group_notification)
    SwitchCompat btnSwNotif;
    @BindView(R.id.btn_group_quit)
    Button btnDeleteGroup;
    @BindView(R.id.ll_group_port)
    View vGroupPort;
    @BindView(R.id.ll_group_name)
    View vGroupName;
    @BindView(R.id.iv_group_header)
    ImageView ivGroupHeader;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;

    @BindView(R.id.group_member_size_item)
    View vMemberItem;
    @BindView(R.id.tv_group_member_size)
    TextView tvMemberSize;

    private GroupPresenter presenter;
    private GroupCreatedFragment dialog;

    private Group group;
    /**
     * The adapter holds this same list object, so updateMembers clears and refills it in place
     * rather than replacing it.
     */
    private List<ContactDoctor> doctors = new ArrayList<>();//成员元素，可能有15条，或者都成员

    /**
     * Full member list, serialised by updateMembers into the group's cache file.
     */
    private List<ContactDoctor> allMembers = new ArrayList<>();//包含所有成员

    @Override
    public int getViewByXml() {
        return R.layout.activity_group_info;
    }

    @Override
    public void initView() {
        if (group == null) return;
        // The adapter reads doctors by reference, so later changes show after
        // notifyDataSetChanged; the grid has four columns.
        adapter = new GroupMemberAdapter(doctors, this, group.getId());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void init() {
        // Turned on before the base init so that onAddToGroup receives ActionEvent posts.
        setEventBusEnabled();
        super.init();
    }

    @Override
    public void initData() {
        if (group == null) return;
        initGroupInfo();

        // Both RongIM lookups answer asynchronously, so the switches are null-checked in case
        // unbind has already cleared them.
        if (RongIM.getInstance() != null) {
            //加载会话刷新
            RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, group.getId(), new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    if (conversation == null) {
                        return;
                    }
                    if (btnSwTop != null) {
                        btnSwTop.setChecked(conversation.isTop());
                    }

                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });

            RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, group.getId(), new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    //getConversationNotificationStatus方法的回调，可获取此会话是否已经设置为免打扰的状态。
                    if (btnSwNotif != null) {
                        // Only DO_NOT_DISTURB checks the switch; any other status leaves it
                        // unchecked.
                        btnSwNotif.setChecked(conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });
        }

        // Each toggle is forwarded to RongOperation with the group id.
        btnSwNotif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RongOperation.setConversationNotif(GroupInfoActivity.this,
                        Conversation.ConversationType.GROUP, group.getId(), isChecked);
            }
        });
        btnSwTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RongOperation.setConversationTop(GroupInfoActivity.this,
                        Conversation.ConversationType.GROUP, group.getId(), isChecked);
            }
        });
        btnDeleteGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        vGroupPort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupAvatar.showPopupWindow();
            }
        });
        groupAvatar = new ChangeUserHead_j(this, ivGroupHeader);
        // After the image is uploaded, its value is sent to the server together with the group id
        // and the current user's username.
        groupAvatar.setUpdateCallback(new UpdateCallback<String>(this) {
            @Override
            public void onSuccess(final String image) {
                JSONObject object = new JSONObject();
                try {
                    object.put("group_id", group.getId());
                    object.put("avatar", image);
                    object.put("user_id", TxUserManager.getCurrentUser(User.class).getUsername());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On success the local Group is updated and saved, the header is redrawn, the
                // photo cache directory is cleared and RongIM's cached group info is refreshed
                // with the new image.
                MessageManager.updateAvatar(RequestBody.create(MediaType.parse("application/json"), object.toString()), new MyResponseCallback<HttpResultNew>(activity) {
                    @Override
                    public void onSuccess(HttpResultNew result) {
                        group.setAvatar(image);
                        DbUtils.getInstance().getDaoSession().getGroupDao().insertOrReplace(group);
                        ImageUtils.getInstance().setView(activity, ivGroupHeader, image);

                        FileUtils.deleteFile(FileUtils.getPhotoCacheDir(activity));
                        //刷新缓存
                        if (RongIM.getInstance() != null) {
                            RongIM.getInstance().refreshGroupInfoCache(new io.rong.imlib.model.Group(group.getId(), group.getName(), Uri.parse(image)));
                        }
                    }

                    @Override
                    public void onError(TxException e) {

                    }
                });

            }

            @Override
            public void onError(TxException e) {

            }
        });
        vGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = GroupCreatedFragment.newInstance((String) tvGroupName.getText());
                //绑定回调
                dialog.setOnGroupSubmitListener(new GroupCreatedFragment.OnGroupSubmitListener() {
                    @Override
                    public void onGroupSubmit(final String name) {
                        // The rename result arrives later in onModifyGroup, which dismisses this
                        // dialog.
                        presenter.modifyGroup(group.getId(), name);

                    }
                });

                dialog.show(getFragmentManager(), "GroupCreatedFragment");
            }
        });

        vMemberItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to open until updateMembers has loaded at least one member.
                if (doctors.size() == 0) {
                    return;
                }

                // The dept code is the same key updateMembers uses to name its member cache file.
                ContactDoctorListActivity.start(activity, new ContactDept()
                        .setDept_code("cache_group_cache_" + group.getId())
                        .setDept_name(group.getName()));

            }
        });
    }

    private void initGroupData() {

    }

    /**
     * Fills the header from the resolved group and asks the presenter for members; the reply
     * arrives in updateMembers.
     */
    private void initGroupInfo() {
        if (group == null) {
            tvTitle.setText("未知群组");
            return;
        }
        tvTitle.setText(group.getName());

        ImageUtils.getInstance().setView(this, ivGroupHeader, group.getAvatar());
        tvGroupName.setText(group.getName());
        presenter.getGroupMember(group.getId());
        // The creator, matched by the current user's username, sees a different quit label from
        // other members.
        btnDeleteGroup.setText(TxUserManager.getCurrentUser(User.class).getUsername().equals(group.getCreator_user_id()) ? "删除并退出" : "退出");
    }


    @Override
    protected void setTitleName(TextView title) {
        // The parcelable extra is tried first; the id extra and the database lookup are used only
        // when it is absent.
        group = getIntent().getParcelableExtra("group");
        if (group == null) {
            //尝试通过id查询
            String groupId = getIntent().getStringExtra("groupId");
            if (!TextUtils.isEmpty(groupId) && DbUtils.getInstance().getDaoSession() != null) {
                GroupDao groupDao = DbUtils.getInstance().getDaoSession().getGroupDao();
                if (groupDao != null) {
                    group = groupDao.load(groupId);
                }
            }
        }
        if (group == null) {
            title.setText("未知群组");
            return;
        }
        title.setText(group.getName());
        // The presenter field is set only through setPresenter; the object built here is not
        // stored by this method.
        new GroupPresenter(this);
    }

    /**
     * Launches with a full Group, so no database lookup is needed.
     */
    public static void start(Activity activity, Group group) {
        Intent intent = new Intent(activity, GroupInfoActivity.class);
        intent.putExtra("group", group);
        activity.startActivity(intent);
    }

    /**
     * Launches with only an id; setTitleName then loads the group from the local database.
     */
    public static void start(Activity activity, String groupId) {
        Intent intent = new Intent(activity, GroupInfoActivity.class);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    /**
     * Events with an empty id or type, or meant for another group, are ignored; for example, an
     * event whose id is another group's id returns before the switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddToGroup(ActionEvent event) {
        if (event == null || group == null || TextUtils.isEmpty(event.id) || TextUtils.isEmpty(event.type))
            return;
        if (!event.id.equals(group.getId())) {
            return;
        }
        switch (event.type) {
            // Re-requests the member list, which refreshes the grid and the cache through
            // updateMembers.
            case "a113e2fe09a26502":
                presenter.getGroupMember(group.getId());
                break;
            // Same type that onModifyGroup posts; the group is reloaded from the database and both
            // name labels are reset.
            case "201f0b2e24487606":
                group = DbUtils.getInstance().getDaoSession().getGroupDao().load(group.getId());
                tvGroupName.setText(group.getName());
                tvTitle.setText(group.getName());
                break;
            // Reloads the group and redraws only the header image.
            case "272a1861e503d1b1":
                group = DbUtils.getInstance().getDaoSession().getGroupDao().load(group.getId());
                ImageUtils.getInstance().setView(this, ivGroupHeader, group.getAvatar());
                break;
            case "17d3a8b77b97ff39":
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void setPresenter(GroupPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Keeps every member in allMembers but at most the first 15 in doctors; for example, 20
     * members fill 15 cells and the label shows 20, while 8 members fill 8 cells. A null list
     * changes nothing.
     */
    @Override
    public void updateMembers(List<ContactDoctor> list) {
        if (list == null)
            return;

        doctors.clear();
        allMembers.clear();
        allMembers.addAll(list);
        if (list.size() == 0) {
            tvMemberSize.setText("全部组成员");
        } else {
            int size = list.size();
            if (size > 15) {
                for (int i = 0; i < 15; i++) {
                    doctors.add(list.get(i));
                }
                tvMemberSize.setText("查看全部群成员" + "(" + size + ")");
            } else {
                doctors.addAll(list);
                tvMemberSize.setText("全部群成员" + "(" + size + ")");
            }
        }
        // The adapter gets the full count, not the number shown: 20 in the example above, although
        // only 15 cells are filled.
        adapter.setSize(list.size());
        adapter.notifyDataSetChanged();


        // The file is named by the group id, so each group has its own cache of the full list.
        File dir = FileUtils.getSomeCacheDir(this, "cache_group_cache_");
        String key = "cache_group_cache_" + group.getId();
        File cacheFile = new File(dir, key);
        FileUtils.setFileFromBytes(GsonUtils.toJson(allMembers).getBytes(), cacheFile);
    }

    @Override
    public void onDeleteGroup(int code) {
        // Code 0 and code 30012 both count as success; any other code shows the failure toast.
        if (code == 0 || code == 30012) {
            toast("退出成功");
        } else {
            toast("操作失败");
        }
    }

    @Override
    public void onModifyGroup() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The event posted below also reaches this activity's own onAddToGroup, which reloads the
        // group from the database and sets both labels again.
        tvGroupName.setText(group.getName());
        tvTitle.setText(group.getName());
        EventBus.getDefault().post(new ActionEvent("201f0b2e24487606", group.getId()));

    }

    @Override
    public void onError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Forwards results so groupAvatar can receive the picked image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        groupAvatar.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets groupAvatar continue once the permission request has been answered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        groupAvatar.onRequestPermissionsResult();
    }

    /**
     * The sheet has a single item, so any click calls deleteGroup; the outcome is reported in
     * onDeleteGroup.
     */
    private void showDeleteDialog() {
        BottomListPopupwindows bottomListPopupwindows = new BottomListPopupwindows(this);
        bottomListPopupwindows.setTitle("确定退出群组吗");
        bottomListPopupwindows.setItems(new CharSequence[]{Html.fromHtml("<font color='#ff3b3b'>" + "退出" + "</font>")});
        bottomListPopupwindows.show();
        bottomListPopupwindows.setItemClick(new BottomListPopupwindows.onItemClickListener() {
            @Override
            public void onClick(View view, CharSequence name) {
                //删除并退出
                presenter.deleteGroup(group.getId());

            }
        });

    }
}
