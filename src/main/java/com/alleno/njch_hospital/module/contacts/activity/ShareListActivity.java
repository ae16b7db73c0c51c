/*
 * Shows a picker that lists recent group and private conversations, a group entry row and the
 * departments of the current section, and, when opened for sharing, sends a pending patient
 * message to the chosen target. initView builds a multi-type adapter and a search adapter, then
 * loads data on a worker thread. loadData filters conversations and departments against the local
 * database and posts the results to the main thread, where they are appended to multiItems before
 * the adapter is notified. Typing in the search view switches the list to doctor search results,
 * and clearing it switches back. The patient message arrives as a sticky EventBus event, and
 * sticky events are removed on cancel and on destroy.
 */
package com.alleno.njch_hospital.module.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.rongcloud.contactcard.patient.PatientMessage;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseRxTitleActivity;
import com.alleno.njch_hospital.greendao.ContactDeptDao;
import com.alleno.njch_hospital.greendao.ContactDoctorDao;
import com.alleno.njch_hospital.greendao.GroupDao;
import com.alleno.njch_hospital.module.contacts.adapter.ContactDeptAdapter;
import com.alleno.njch_hospital.module.contacts.adapter.SelectedUserAdapter;
import com.alleno.njch_hospital.module.contacts.adapter.ShareTalkAdapter;
import com.alleno.njch_hospital.module.contacts.adapter.ViewHolder.ConversationItemViewHolder;
import com.alleno.njch_hospital.module.contacts.adapter.ViewHolder.DeptItemViewHolder;
import com.alleno.njch_hospital.module.contacts.adapter.ViewHolder.GroupFinalViewHolder;
import com.alleno.njch_hospital.module.contacts.fragment.GroupCreatedFragment;
import com.alleno.njch_hospital.module.contacts.model.ContactDept;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.contacts.model.ShareTalkItem;
import com.alleno.njch_hospital.module.message.activity.GroupListActivity;
import com.alleno.njch_hospital.module.message.provider.PatientSendDialog;
import com.alleno.njch_hospital.recyclerview.NoDoubleItemClickListener;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.widget.LoadingDialog;
import com.alleno.njch_hospital.widget.SimpleSearchView;
import com.alleno.txutils.widget.SideBar;
import com.netease.nim.uikit.business.model.SectionBean;
import com.netease.nim.uikit.utils.MessageDataEx;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareListActivity extends BaseRxTitleActivity {

    /**
     * True when a groupId extra is present or is_select was passed; set in setTitleName.
     */
    private boolean isSelect;

    /**
     * Set from the is_share_to extra. Clicks send the patient message, and onMessageSticky keeps
     * it, only while this is true.
     */
    private boolean isShareTo;

    /**
     * Both DAOs are taken from the shared session when the activity is constructed, and both are
     * detached in onDestroy.
     */
    private ContactDeptDao deptDao = DbUtils.getInstance().getDaoSession().getContactDeptDao();

    private ContactDoctorDao doctorDao = DbUtils.getInstance().getDaoSession().getContactDoctorDao();

    private ContactDept dept;

    private String deptCode;
    private int pos;
    private GroupCreatedFragment createdFragment;
    //请求码
    private static final int REQ_CODE = 23333;
    private Activity activity;
    private String groupId;

    /**
     * Backing list handed to DeptItemViewHolder, so loadData refills it in place rather than
     * replacing it.
     */
    private List<ContactDept> depts = new ArrayList<>();

    /**
     * Backing list of searchShowAdapter; click positions index straight into it.
     */
    private List<ShareTalkItem> talkItems = new ArrayList<>();

    private LinearLayoutManager mLayoutManager;

    private SelectedUserAdapter userAdapter;

    @BindView(R.id.sv_simple)
    SimpleSearchView searchView;

    @BindView(R.id.recycler_view)
    RecyclerView xrv;
    @BindView(R.id.rl_select_show)
    View vSelectShow;
    @BindView(R.id.tv_select_count)
    TextView tvSelectCount;
    @BindView(R.id.recycler_select_view)
    RecyclerView rvSelect;

    private ShareTalkAdapter searchShowAdapter;

    private PatientMessage patientMessage;

    @BindView(R.id.rc_sidebar)
    SideBar sideBar;
    @BindView(R.id.tv_rc_popup_bg)
    TextView tvPopup;

    private GroupDao groupDao;
    /**
     * Backing list handed to ConversationItemViewHolder and refilled in place by loadData.
     */
    private List<Conversation> conversations;
    private MultiTypeAdapter deptAdapter;
    /**
     * Rows of the main list in this order: kept conversations, one String row for the group entry,
     * then departments.
     */
    private Items multiItems;
    /**
     * Number of rows before the first department, used by the side bar to scroll. It starts at 1
     * for the group row and becomes conversations.size() + 1 once data loads; for example, 3
     * conversations give 4.
     */
    private int offset = 1;
    private ConversationItemViewHolder conversationViewHolder;
    private DeptItemViewHolder deptItemViewHolder;
    private List<ContactDept> deptList;

    @Override
    public int getViewByXml() {
        return R.layout.activity_share_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        activity = ShareListActivity.this;
        groupDao = DbUtils.getInstance().getDaoSession().getGroupDao();

        initMultiAdapter();
        initSearch();

        mLayoutManager = new LinearLayoutManager(this);
        xrv.setLayoutManager(mLayoutManager);
        xrv.setAdapter(deptAdapter);
        xrv.setItemAnimator(null);

        final LoadingDialog loadingDialog = new LoadingDialog.Builder(this).create();
        loadingDialog.show();
        // 在后台线程读取会话与科室数据，完成后回到主线程刷新列表
        new Thread(new Runnable() {
            @Override
            public void run() {
                // loadData queues its own main-thread task that fills the lists. The notify task
                // below is queued after it on the same looper, so the adapter is refreshed only
                // once the rows are in place.
                loadData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (deptAdapter != null) {
                            deptAdapter.notifyDataSetChanged();
                        }
                        // The dialog is dismissed whether or not any rows were found.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Registers one view binder per item class, so MultiTypeAdapter picks the row layout by the
     * runtime class of each entry in multiItems: Conversation, ContactDept, or String for the
     * group entry row.
     */
    private void initMultiAdapter() {
        multiItems = new Items();
        deptAdapter = new MultiTypeAdapter(multiItems);

        conversations = new ArrayList<>();
        conversationViewHolder = new ConversationItemViewHolder(conversations);
        conversationViewHolder.setOnItemClickListener(new ConversationItemViewHolder.OnItemClickListener() {
            @Override
            public void onClick(View view, Conversation conversation) {
                // A click does nothing unless the screen was opened for sharing and a patient
                // message has already arrived.
                if (isShareTo && patientMessage != null) {
                    PatientSendDialog.showDialog(activity, patientMessage, conversation.getConversationType(), conversation.getTargetId());
                }
            }
        });
        deptItemViewHolder = new DeptItemViewHolder(depts);

        deptAdapter.register(Conversation.class, conversationViewHolder);
        deptAdapter.register(ContactDept.class, deptItemViewHolder);

        GroupFinalViewHolder groupFinalViewHolder = new GroupFinalViewHolder();
        groupFinalViewHolder.setOnItemClickListener(new GroupFinalViewHolder.OnItemClickListener() {
            @Override
            public void onClick(View view) {
                GroupListActivity.start(activity, true);
            }
        });
        // The single String item added by loadData is rendered by this binder, and clicking it
        // opens the group list.
        deptAdapter.register(String.class, groupFinalViewHolder);

    }

    private View getGroupItemView() {
        View view = View.inflate(this, R.layout.item_contact_dept, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_contact_dept);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_header);
        imageView.setImageResource(R.drawable.ic_group_tag);
        textView.setText("群组");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupListActivity.start(activity, true);
            }
        });
        return view;
    }


    private void initSearch() {
        searchShowAdapter = new ShareTalkAdapter(talkItems);
        searchShowAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            protected void onNoDoubleClick(AbsXrvAdapter adapter, View view, int i) {
                if (isShareTo && patientMessage != null) {
                    // i indexes talkItems directly, because talkItems is the search adapter's
                    // backing list.
                    ShareTalkItem item = talkItems.get(i);
                    // The item type decides whether the message goes to a group or a private
                    // conversation; the results built in onTextChange are tagged private.
                    if ("group".equals(item.getType())) {
                        PatientSendDialog.showDialog(activity, patientMessage, Conversation.ConversationType.GROUP, item.getTargetId());
                    } else if ("private".equals(item.getType())) {
                        PatientSendDialog.showDialog(activity, patientMessage, Conversation.ConversationType.PRIVATE, item.getTargetId());
                    }
                }
            }
        });
        searchView.setOnTextChangeListener(new SimpleSearchView.OnTextChangeListener() {
            @Override
            public void onTextChange(CharSequence text) {
                if (!TextUtils.isEmpty(text)) {
                    String content = text.toString();
                    // Byte length uses the platform default charset. With UTF-8, two ASCII letters
                    // (2 bytes) still show the full list, while a single Chinese character (3
                    // bytes) or "abc" starts a search.
                    if (content.getBytes().length < 3) {
                        // Input this short restores the contact list and side bar, just as an
                        // empty field does.
                        sideBar.setVisibility(View.VISIBLE);
                        talkItems.clear();
                        if (xrv.getAdapter() != deptAdapter) {
                            xrv.setAdapter(deptAdapter);
                        }
                        return;
                    }
                    talkItems.clear();
                    // The side bar is hidden because its letter positions refer to the department
                    // list, not to search results.
                    sideBar.setVisibility(View.GONE);
                    if (!(xrv.getAdapter() instanceof ShareTalkAdapter)) {
                        xrv.setAdapter(searchShowAdapter);
                    }
                    // Doctors are searched only within the current section. With no current
                    // section the result list stays empty, and the adapter is just notified.
                    SectionBean currentSection = MessageDataEx.getCurrentTabPos();
                    List<ContactDoctor> doctorList = currentSection == null ? null
                            : DbUtils.getInstance().searchDoctors((String) text, currentSection.getId());
                    if (doctorList != null && doctorList.size() > 0) {
                        for (int i = 0; i < doctorList.size(); i++) {
                            ContactDoctor doctor = doctorList.get(i);
                            // Only the first result has showIndex set.
                            talkItems.add(new ShareTalkItem().setShowIndex(i == 0).setAvatar(doctor.getBitmapAvatar())
                                    .setName(doctor.getName()).setTargetId(doctor.getUsername()).setType("private")
                                    .setEmployee_id(doctor.getEmployee_id()).setDept_name(doctor.getDept_name()));
                        }
                    }
                    searchShowAdapter.notifyDataSetChanged();
                } else {
                    sideBar.setVisibility(View.VISIBLE);
                    talkItems.clear();
                    // 隐藏搜索列表 显示通讯录界面
                    if (xrv.getAdapter() != deptAdapter) {
                        xrv.setAdapter(deptAdapter);
                    }
                }
            }
        });

        // 侧边条
        sideBar.setVisibility(View.VISIBLE);
        sideBar.setIndexCharColor(getResources().getColor(R.color.colorPrimary));
        sideBar.setTextView(tvPopup);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // "@" jumps to the top of the list; any other letter is looked up by its first
                // character in the department binder.
                if (s.equals("@")) {
                    xrv.scrollToPosition(0);
                } else {
                    int position = deptItemViewHolder.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        // The index returned by getPositionForSection is shifted by offset to skip
                        // the conversation rows and the group row. A value of -1 means no
                        // department matches that letter, and the list stays where it is.
                        mLayoutManager.scrollToPositionWithOffset(position + offset, 0);
                    }
                }
            }
        });
    }

    /**
     * Runs on the worker thread started in initView and only reads data. A group conversation is
     * kept when its group exists in the local group table, and a private one when its target id
     * resolves to a local doctor. A department of the current section is kept when it has at least
     * one doctor, taken from getUsers or, if that is empty, from a query by dept_code.
     */
    private void loadData() {
        GroupDao groupDao = DbUtils.getInstance().getDaoSession().getGroupDao();
        ContactDoctorDao contactDoctorDao = DbUtils.getInstance().getDaoSession().getContactDoctorDao();
        List<Conversation> conversationList = RongIM.getInstance().getConversationList(Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE);
        final List<Conversation> keptConversations = new ArrayList<>();
        // A null or empty conversation list simply yields no conversation rows.
        if (conversationList != null && conversationList.size() > 0) {
            for (Conversation conversation : conversationList) {
                if (conversation.getConversationType() == Conversation.ConversationType.GROUP
                        && groupDao != null && groupDao.load(conversation.getTargetId()) != null) {
                    // 查出对应的群组
                    keptConversations.add(conversation);
                } else if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE
                        && contactDoctorDao != null && DbUtils.getInstance().getDoctorByUserName(conversation.getTargetId()) != null) {
                    // 查出对应的单聊
                    keptConversations.add(conversation);
                }

            }
        }
        final List<ContactDept> keptDepts = new ArrayList<>();

        SectionBean sectionBean = MessageDataEx.getCurrentTabPos();
        // Without a current section no departments are loaded, so only the conversations and the
        // group row are shown.
        if (sectionBean != null) {
            String sectionId = sectionBean.getId();
            deptList = deptDao.queryBuilder().where(ContactDeptDao.Properties.Section_id.eq(sectionId)).list();
            if (deptList != null) {
                for (ContactDept dept : deptList) {
                    List<ContactDoctor> doctors = dept.getUsers();
                    // An empty relation is not taken as final: doctors are looked up by the
                    // department code before the department is dropped.
                    if (doctors == null || doctors.size() < 1) {
                        String deptCode = dept.getDept_code();
                        List<ContactDoctor> result = doctorDao.queryBuilder().where(ContactDoctorDao.Properties.Dept_code.eq(deptCode)).list();
                        doctors = new ArrayList<>();
                        doctors.addAll(result);
                    }
                    // 只保留有成员的科室
                    if (doctors != null && doctors.size() > 0) {
                        keptDepts.add(dept);
                    }
                }
                // Kept departments are put in ContactDept's natural ordering before display.
                Collections.sort(keptDepts);
            }
        }
        // All list changes are made on the main thread, where the adapter reads them. This task is
        // queued before initView's notify task.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                conversations.clear();
                conversations.addAll(keptConversations);
                multiItems.addAll(conversations);
                // offset counts the conversation rows plus the group row. For example, 2
                // conversations put the "群组" row at position 2, the first department at position
                // 3, and make offset 3.
                offset = conversations.size() + 1;
                multiItems.add("群组");
                depts.clear();
                depts.addAll(keptDepts);
                multiItems.addAll(depts);
            }
        });
    }

    @Override
    protected void setTitleName(TextView view) {
        // Besides setting the title, this reads the launch extras, so groupId, isSelect and
        // isShareTo are assigned here.
        groupId = getIntent().getStringExtra("groupId");
        // isSelect is true when groupId is non-empty or when is_select was passed as true.
        isSelect = !TextUtils.isEmpty(groupId) || getIntent().getBooleanExtra("is_select", false);
        isShareTo = getIntent().getBooleanExtra("is_share_to", false);
        // isShareTo is assigned before initShare runs, and onMessageSticky keeps a message only
        // when it is true.
        if (isShareTo) {
            initShare(view);
        } else {
            view.setText("科室列表");
        }
    }

    private void initShare(TextView view) {
        setEventBusEnabled();
        view.setText("发送到");

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("取消");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // removeAllStickyEvents clears every sticky type, not only PatientMessage, so a
                // pending message is not delivered to a later screen.
                if (EventBus.getDefault().getStickyEvent(PatientMessage.class) != null) {
                    EventBus.getDefault().removeAllStickyEvents();
                }
                finish();
            }
        });
    }

    /**
     * Three launchers each set a single extra: select mode, share mode, or a group id, which
     * setTitleName also treats as select mode.
     */
    public static void start(Activity activity, boolean isSelect) {
        Intent intent = new Intent(activity, ShareListActivity.class);
        intent.putExtra("is_select", isSelect);
        activity.startActivity(intent);
    }

    public static void start(boolean isShareTo, Activity activity) {
        Intent intent = new Intent(activity, ShareListActivity.class);
        intent.putExtra("is_share_to", isShareTo);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, String groupId) {
        Intent intent = new Intent(activity, ShareListActivity.class);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    /**
     * 接收待发送的病人消息
     *
     * @param patientMessage 病人消息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageSticky(PatientMessage patientMessage) {
        // Because the subscription is sticky, a message posted before this screen subscribed is
        // still received; it is ignored unless in share mode.
        if (isShareTo) {
            this.patientMessage = patientMessage;
        }
    }

    /**
     * 接收发送完成事件  关闭当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareFinish(String action) {
        // Only the matching action string closes the screen, and it does so with no transition
        // animation.
        if ("damowang_h_hh".equals(action)) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending sticky events are cleared on exit. Both DAOs are then detached so their cached
        // entities are dropped.
        if (EventBus.getDefault().getStickyEvent(PatientMessage.class) != null) {
            EventBus.getDefault().removeAllStickyEvents();
        }
        deptDao.detachAll();
        doctorDao.detachAll();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
