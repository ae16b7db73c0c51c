/*
 * Shows the current section's departments from the local greenDAO database in a sorted,
 * letter-indexed list, and lets the user browse them, search doctors, pick contacts, or send a
 * shared patient card. Intent extras read in setTitleName and parseIntent set the mode: browse,
 * select (also forced by a group id), share-to, or select-for-result. initView then wires the
 * adapters, the search box, the selection bar and the confirm button, and starts the refresh that
 * runs loadData. Picked doctors gather in selectUsers, which is changed by the department ticks,
 * the doctor search list, the select-all button, the result from ContactDoctorListActivity and the
 * preselected ids in classify. Confirming either returns the picks to the caller, adds them to an
 * existing group, or creates a group and opens its team session, after which onPause closes this
 * screen.
 */
package com.alleno.njch_hospital.module.contacts.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.txutils.config.TxRouter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.rongcloud.contactcard.patient.PatientMessage;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseRxTitleActivity;
import com.alleno.njch_hospital.greendao.ContactDeptDao;
import com.alleno.njch_hospital.greendao.ContactDoctorDao;
import com.alleno.njch_hospital.module.contacts.adapter.ContactDeptAdapter;
import com.alleno.njch_hospital.module.contacts.adapter.ContactDoctorAdapter;
import com.alleno.njch_hospital.module.contacts.adapter.SelectedUserAdapter;
import com.alleno.njch_hospital.module.contacts.model.ContactDept;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.message.MessageManager;
import com.alleno.njch_hospital.module.message.MessageService;
import com.alleno.njch_hospital.module.message.activity.GroupListActivity;
import com.alleno.njch_hospital.module.message.model.ActionEvent;
import com.alleno.njch_hospital.module.message.model.Group;
import com.alleno.njch_hospital.module.message.model.GroupCreateRequest;
import com.alleno.njch_hospital.module.message.model.GroupDeleteRequest;
import com.alleno.njch_hospital.module.message.provider.PatientSendDialog;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.recyclerview.NoDoubleItemClickListener;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.StringUtils;
import com.alleno.njch_hospital.utils.ToolGenerate;
import com.alleno.njch_hospital.widget.SimpleSearchView;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.widget.SideBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.utils.MessageDataEx;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 通讯录 - 科室列表
 */

@Route(path = TxRouter.CONTACT_DEPT_LIST)
public class ContactDeptListActivity extends BaseRxTitleActivity {

    /**
     * Holds either deptAdapter or docAdapter; the search listener swaps between them depending on
     * the typed text.
     */
    @BindView(R.id.recycler_view)
    XRecyclerView xrv;
    /**
     * Kept as a field so the side bar can scroll to a department with a pixel offset of zero.
     */
    private LinearLayoutManager mLayoutManager;
    @BindView(R.id.rc_sidebar)
    SideBar sideBar;
    @BindView(R.id.tv_rc_popup_bg)
    TextView tvPopup;
    @BindView(R.id.sv_simple)
    SimpleSearchView searchView;
    private ContactDeptAdapter deptAdapter;
    private ContactDoctorAdapter docAdapter;
    /**
     * Sorted list shown by deptAdapter; it holds the same objects as deptList, so ticks and cached
     * members set on one are seen through the other.
     */
    private List<ContactDept> depts = new ArrayList<>();
    /**
     * Unsorted query result for the current section; the doctor check listener looks departments
     * up in it with indexOf.
     */
    private List<ContactDept> deptList;
    /**
     * Both DAOs come from the shared DbUtils session when the activity is constructed, and their
     * caches are detached in onDestroy.
     */
    private ContactDoctorDao doctorDao = DbUtils.getInstance().getDaoSession().getContactDoctorDao();
    private ContactDeptDao deptDao = DbUtils.getInstance().getDaoSession().getContactDeptDao();
    //是否为选择联系人模式
    private boolean isSelect;
    // 是否从分享跳转过来
    private boolean isShareTo;
    // 是否需要返回所选联系人
    private boolean forResult;
    /**
     * Set only by onMessageSticky in share mode; when present, tapping a searched doctor opens the
     * send dialog instead of selecting.
     */
    private PatientMessage patientMessage;
    /**
     * Created in initSelect only in select mode, or lazily by classify; the confirm button and the
     * check listeners use it without a null check.
     */
    private ArrayList<ContactDoctor> selectUsers;
    /**
     * Added to a department's adapter position when the side bar scrolls; it is 1 by default and
     * becomes 2 in share mode in initView.
     */
    private int offset = 1;
    private Activity activity;
    /**
     * Horizontal strip of the picked doctors; it wraps selectUsers directly, so every change to
     * that list is followed by notifyDataSetChanged.
     */
    private SelectedUserAdapter userAdapter;
    @BindView(R.id.rl_select_show)
    View vSelectShow;
    @BindView(R.id.tv_select_count)
    TextView tvSelectCount;
    @BindView(R.id.recycler_select_view)
    RecyclerView rvSelect;

    /**
     * Set just before the team session starts, so the onPause that follows finishes this screen.
     */
    private boolean isStartTeamSession = false;
    /**
     * groupId is read by addToGroup as "id,memberCount"; a non-empty value makes the screen a
     * selector for adding members.
     */
    private String groupId, deptCode;//群id
    /**
     * Usernames to preselect; classify applies them after each data load.
     */
    private List<String> selectedUserIds;
    /**
     * Shared scratch list: it holds the search results shown by docAdapter and also the picks of
     * the last clicked department sent to and returned from ContactDoctorListActivity.
     */
    private ArrayList<ContactDoctor> temp = new ArrayList<>();
    /**
     * Section id used to filter departments, doctors and group creation; it stays null if
     * parseIntent fails.
     */
    private String currentTabPosId = null;

    /**
     * Reads the mode flags and preselected ids from the intent and sets the title and right-hand
     * button; initView and the listeners it builds rely on these flags.
     */
    @Override
    protected void setTitleName(TextView tvTitleName) {
        groupId = getIntent().getStringExtra("groupId");
        //群的时候isSelect必为true
        isSelect = !TextUtils.isEmpty(groupId) || getIntent().getBooleanExtra("is_select", false);
        isShareTo = getIntent().getBooleanExtra("is_share_to", false);
        forResult = getIntent().getBooleanExtra("for_result", false);
        // Unchecked cast of a serializable extra; a missing extra leaves it null, which classify
        // treats as nothing to preselect.
        selectedUserIds = (List<String>) getIntent().getSerializableExtra("select_user_ids");
        //如果是分享跳转过来的，则需要订阅
        if (isShareTo) {
            // Registering lets the sticky PatientMessage posted before this screen opened reach
            // onMessageSticky.
            setEventBusEnabled();
            tvTitleName.setText("发送到");
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText("取消");
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel clears every sticky event, not only the patient card, but only when a
                    // PatientMessage is pending.
                    if (EventBus.getDefault().getStickyEvent(PatientMessage.class) != null) {
                        EventBus.getDefault().removeAllStickyEvents();
                    }
                    finish();
                }
            });
        }
        if (!isShareTo)
            tvTitleName.setText("科室列表");
    }

    @Override
    public int getViewByXml() {
        return R.layout.fragment_contact;
    }

    /**
     * parseIntent runs first because every query below filters on currentTabPosId, and the
     * department adapter must exist before initSelect attaches its check listener.
     */
    @Override
    public void initView() {
        parseIntent();
        activity = this;
        // Share mode uses a larger scroll offset for side-bar jumps, as read by the touch listener
        // in initSearch.
        if (isShareTo)
            offset = 2;
        deptAdapter = new ContactDeptAdapter(depts, isSelect);
        deptAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleClick(AbsXrvAdapter adapter, View view, int position) {
                itemClickPosition(position);
            }
        });
        initSearch();
        initSelect();
        commitResult();
        mLayoutManager = new LinearLayoutManager(this);
        xrv.setLayoutManager(mLayoutManager);
        xrv.setAdapter(deptAdapter);
        xrv.setRefreshProgressStyle(7);
        xrv.setLoadingMoreEnabled(false);
        xrv.setItemAnimator(null);
        xrv.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Headers are removed on each refresh so repeated loads do not stack them.
                xrv.removeAllHeaderView();
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // refresh() starts the load through onRefresh; pull-to-refresh is then turned off, so this
        // first load is the only one the list triggers itself.
        xrv.refresh();
        xrv.setPullRefreshEnabled(false);
    }

    /**
     * 获取传值
     */
    private void parseIntent() {
        Intent intent = this.getIntent();
        String sectionId = intent.getStringExtra("section_id");
        try {
            if (!TextUtils.isEmpty(sectionId)) {
                currentTabPosId = sectionId;
            } else {
                currentTabPosId = MessageDataEx.getCurrentTabPos().getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the doctor list for the tapped department. Members are loaded by department code alone
     * (no section filter) when none are cached, and temp is filled with the doctors already picked
     * from this department, compared by ContactDoctor equality. For example, picks A, B, C where A
     * and C belong here give temp = [A, C]. Select mode waits for a result under REQ_CODE; share
     * mode just opens the list; browse mode does nothing.
     */
    private void itemClickPosition(int position) {
        ContactDept contactDept = depts.get(position);
        //判断科室下有无人员，如果没有则从数据库获取
        List<ContactDoctor> users = contactDept.getUsers();
        if (users == null || users.size() == 0) {
            users = doctorDao.queryBuilder().where(ContactDoctorDao.Properties.Dept_code.eq(contactDept.getDept_code())).list();
            contactDept.setUsers(users);
        }
        if (users != null) {
            // Remembered so onActivityResult knows which department's tick to update.
            this.pos = position;
            if (this.temp == null) {
                this.temp = new ArrayList<>();
            }
            temp.clear();
            if (selectUsers != null) {
                for (ContactDoctor selectUser : selectUsers) {
                    if (users.contains(selectUser))
                        temp.add(selectUser);
                }
            }
            ContactDept dept = depts.get(position);
            // Clears the cached members before passing the department on, so the next tap or tick
            // reloads them from the database.
            dept.setUsers(null);
            if (isSelect) {
                ContactDoctorListActivity.startForResult(REQ_CODE, this.activity, dept, temp, true, currentTabPosId);
            } else if (isShareTo) {
                ContactDoctorListActivity.start(this.activity, dept, true, currentTabPosId);
            }
        }
    }

    /**
     * 群组item
     *
     * @return
     */
    private View getGroupItemView() {
        View item = View.inflate(this, R.layout.item_contact_dept, null);
        TextView deptName = item.findViewById(R.id.tv_contact_dept);
        ImageView ivHeader = item.findViewById(R.id.iv_header);
        ivHeader.setImageResource(R.drawable.ic_group_tag);
        deptName.setText("群组");
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupListActivity.start(activity, true);
            }
        });
        return item;
    }

    /**
     * Confirm button. In for-result mode it returns the picked doctors as parcelables plus their
     * non-empty usernames. Otherwise it drops the current user from the picks and either adds the
     * rest to the existing group or creates a new group that includes the current user.
     */
    private void commitResult() {
        tvSelectCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forResult) {
                    Intent result = new Intent();
                    result.putParcelableArrayListExtra("select_contact", selectUsers);
                    ArrayList<String> usernames = new ArrayList<>();
                    for (ContactDoctor doctor : selectUsers) {
                        if (!TextUtils.isEmpty(doctor.getUsername())) usernames.add(doctor.getUsername());
                    }
                    result.putStringArrayListExtra("select_contact_usernames", usernames);
                    setResult(Activity.RESULT_OK, result);
                    finish();
                } else {
                    if (selectUsers.size() > 0) {
                        ArrayList<String> userIds = new ArrayList<>();
                        String username = TxUserManager.getCurrentUser(User.class).getUsername();
                        // A lone pick that is the current user would make a group with nobody
                        // else, so it is refused.
                        if (selectUsers.size() == 1 && selectUsers.get(0).getUsername().equals(username)) {
                            Toast.makeText(ContactDeptListActivity.this, "请选择其他联系人", Toast.LENGTH_SHORT).show();
                        } else {
                            // Only the last entry matching the current user is removed; the loop
                            // stops there.
                            for (int i = selectUsers.size() - 1; i >= 0; i--) {
                                if (username.equals(selectUsers.get(i).getUsername())) {
                                    selectUsers.remove(i);
                                    break;
                                }
                            }
                            // Slot 0 is kept for the current user, so the pre-increment fills
                            // names from index 1. Picks X and Y give [me, X, Y] and the name
                            // "me、X、Y"; with five picks only the first four of the six names are
                            // joined.
                            String[] names = new String[selectUsers.size() + 1];
                            int index = 0;
                            for (ContactDoctor doctor : selectUsers) {
                                userIds.add(doctor.getUsername());
                                names[++index] = doctor.getName();
                            }
                            //已有群
                            if (!TextUtils.isEmpty(groupId)) {
                                // The existing-group path sends only the other users; the current
                                // user goes separately as user_id.
                                addToGroup(userIds);
                            }
                            //无群
                            else {
                                // A new group lists the current user first, followed by the picks.
                                userIds.add(0, username);
                                names[0] = TxUserManager.getCurrentUser(User.class).getName();
                                String groupName = names.length > 4 ? StringUtils.join("、", Arrays.copyOf(names, 4)) : StringUtils.join("、", names);
                                createGroup(groupName, userIds);
                            }
                        }

                    } else {
                        Toast.makeText(ContactDeptListActivity.this, "请选择联系人", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * groupId must be "id,count"; any other shape returns silently and a non-numeric count counts
     * as 0. The total is capped at 3000, so a group of 2995 plus 6 picks (3001) is refused with a
     * toast. On code 0 it finishes and posts an ActionEvent with the real group id; any other code
     * shows the server message.
     */
    private void addToGroup(ArrayList<String> userIds) {//已有群，加人
        GroupDeleteRequest request = new GroupDeleteRequest();
        String[] split = this.groupId.split(",");
        if (split.length != 2) {
            return;
        }
        int personNumber;
        try {
            personNumber = Integer.valueOf(split[1]);
        } catch (NumberFormatException e) {
            personNumber = 0;
        }
        int selectedNum = userIds.size();
        int totalNum = personNumber + selectedNum;
        if (totalNum > 3000) {
            toast("群组人数超过上限，请重新选择");
            return;
        }
        final String realGroupId = groupId.split(",")[0];
        request.setGroup_id(realGroupId);
        request.setUser_ids(userIds);
        request.setUser_id(TxUserManager.getCurrentUser(User.class).getUsername());
        // Stored in the base class's mCall field rather than registered through addCall.
        mCall = MessageManager.addToGroup(RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(request)), new MyResponseCallback<HttpResultNew>(this) {
            @Override
            public void onSuccess(HttpResultNew hrn) {
                if (hrn.getCode() == 0) {
                    toast("加入成功");
                    finish();
                    EventBus.getDefault().post(new ActionEvent("a113e2fe09a26502", realGroupId));
                } else {
                    toast(hrn.getMessage());
                }
            }

            @Override
            public void onError(TxException e) {
                toast(e.getDetailMessage());
            }
        });
    }

    /**
     * Posts the group name and member usernames as JSON, with the section id as a separate
     * argument; addCall ties the request to the base activity. A reply without code 0 or without
     * data is routed to onError.
     */
    private void createGroup(final String groupName, List<String> userIds) {//无群，建群
        MessageService messageService = TxServiceManager.createService(MessageService.class);
        GroupCreateRequest request = new GroupCreateRequest(groupName, userIds);
        String jsonString = GsonUtils.toJson(request);
        TxCall<HttpResultNew<Group>> call = messageService.createGroup(
                RequestBody.create(MediaType.parse("application/json"), jsonString), currentTabPosId);
        addCall(call);
        call.enqueue(new MyResponseCallback<HttpResultNew<Group>>(this) {
            @Override
            public void onSuccess(HttpResultNew<Group> hrn) {
                if (hrn.getCode() == 0 && hrn.getData() != null) {
                    Group group = hrn.getData();
                    Log.e("DeptList", "create group success");
                    // Groups without an avatar get the default group image before being cached
                    // locally.
                    if (TextUtils.isEmpty(group.getAvatar())) {
                        group.setAvatar(ToolGenerate.getDefaultGroupUrl());

                    }
                    try {
                        // A failed local save is only printed; the session still opens.
                        DbUtils.getInstance().getDaoSession().getGroupDao().insertOrReplaceInTx(group);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Set before the session starts, so the onPause it causes closes this screen.
                    isStartTeamSession = true;
                    NimUIKit.startTeamSession(activity, group.getId());
                } else {
                    onError(new TxException(hrn));
                }
            }

            @Override
            public void onError(TxException e) {
                toast(e.getDetailMessage());
                Log.e("DeptList", "create group error");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        //启动会话后关闭此Activity
        if (isStartTeamSession) {
            finish();
        }
    }

    /**
     * 初始化搜索
     */
    private void initSearch() {
        docAdapter = new ContactDoctorAdapter(temp, isSelect);
        docAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleClick(AbsXrvAdapter adapter, View view, int position) {
                ContactDoctor doc = temp.get(position);
                if (isShareTo && patientMessage != null) {
                    // Sends the shared patient card to the tapped doctor as a one-to-one session.
                    PatientSendDialog.showDialog(activity, patientMessage, SessionTypeEnum.P2P, doc.getUsername());
                } else if (isSelect) {
                    boolean checked = !doc.isChecked();
                    doc.setChecked(checked);
                    docAdapter.getOnItemCheckListener().onItemCheck(doc, checked);
                    docAdapter.notifyDataSetChanged();
                } else {
                    ContactInfoActivity.start(activity, doc);
                }

            }
        });
        // Keeps selectUsers and the department ticks in step with a doctor tick. A new pick ticks
        // its department only when that department has cached members and all of them are now
        // picked. A removal unticks the first ticked department with the same code.
        docAdapter.setOnItemCheckListener(new ContactDoctorAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(ContactDoctor model, boolean isChecked) {
                //如果是选中条目
                if (isChecked) {
                    if (!selectUsers.contains(model)) {
                        selectUsers.add(model);
                        // The department is fetched from the database and matched in deptList by
                        // ContactDept equality to reach the in-memory object whose tick is shown.
                        ContactDept dept = DbUtils.getInstance().getDeptByDeptCode(model.getDept_code());
                        ContactDept deptRaw = deptList.get(deptList.indexOf(dept));
                        if (deptRaw.getUsers() != null) {
                            boolean isFull = true;
                            for (ContactDoctor contactDoctor : deptRaw.getUsers()) {
                                if (!selectUsers.contains(contactDoctor)) {
                                    isFull = false;
                                    break;
                                }
                            }
                            if (isFull)
                                deptRaw.setChecked(true);
                        }
                    }
                }
                //如果是反选条目
                else {
                    if (selectUsers.contains(model)) {
                        selectUsers.remove(model);
                        for (ContactDept dept : deptList) {
                            if (dept.isChecked() && dept.getDept_code().equals(model.getDept_code())) {
                                dept.setChecked(false);
                                break;
                            }

                        }
                    }
                }
                userAdapter.notifyDataSetChanged();
                tvSelectCount.setText("确定(" + selectUsers.size() + ")");
            }
        });
        searchView.setOnTextChangeListener(new SimpleSearchView.OnTextChangeListener() {
            @Override
            public void onTextChange(CharSequence text) {
                // Search starts at three bytes in the default charset: on Android's UTF-8 that is
                // one Chinese character or three ASCII letters. Shorter text returns to the
                // department list.
                if (!TextUtils.isEmpty(text) && text.toString().getBytes().length >= 3) {
                    sideBar.setVisibility(View.GONE);
                    // The adapter is swapped only on entering search, so later keystrokes just
                    // refill temp.
                    if (!(xrv.getAdapter() instanceof ContactDoctorAdapter)) {
                        docAdapter.setDatas(ContactDeptListActivity.this.temp);
                        xrv.setAdapter(docAdapter);
                    }
                    temp.clear();
                    // Results are limited to the current section, and doctors already picked are
                    // shown ticked.
                    List<ContactDoctor> contactDoctors = DbUtils.getInstance().searchDoctors((String) text, currentTabPosId);
                    if (contactDoctors != null) {
                        temp.addAll(contactDoctors);
                        for (ContactDoctor doctor : contactDoctors) {
                            if (selectUsers != null && selectUsers.contains(doctor))
                                doctor.setChecked(true);
                        }
                    }
                    docAdapter.notifyDataSetChanged();
                } else {
                    sideBar.setVisibility(View.VISIBLE);
                    // Leaving search empties temp so the next search starts fresh.
                    temp.clear();
                    if (!(xrv.getAdapter() instanceof ContactDeptAdapter)) {
                        deptAdapter.setDatas(depts);
                        xrv.setAdapter(deptAdapter);
                    }
                    deptAdapter.notifyDataSetChanged();
                }
            }
        });
        sideBar.setVisibility(View.VISIBLE);
        sideBar.setIndexCharColor(getResources().getColor(R.color.colorPrimary));
        sideBar.setTextView(tvPopup);
        // "@" jumps to the top; any other letter jumps to its first department, shifted by offset.
        // Letters with no department (-1) are ignored.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //滑动到头部
                if (s.equals("@")) {
                    xrv.scrollToPosition(0);
                } else {
                    int position = deptAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        mLayoutManager.scrollToPositionWithOffset(position + offset, 0);
                    }
                }
            }
        });
    }

    /**
     * 初始化选择器
     */
    private void initSelect() {
        vSelectShow.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        if (isSelect) {
            selectUsers = new ArrayList<>();
            userAdapter = new SelectedUserAdapter(selectUsers);
            rvSelect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rvSelect.setAdapter(userAdapter);
            tvRight.setText("全选");
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button text itself tells which of the two states is active.
                    if (tvRight.getText().equals("全选")) {
                        tvRight.setText("取消全选");
                        if (depts.size() == 0) {
                            return;
                        }
                        for (ContactDept dept : depts) {
                            dept.setChecked(true);
                            // Members are loaded as a tick loads them, and those already picked are
                            // not added twice.
                            if (dept.getUsers() == null) {
                                dept.setUsers(doctorDao.queryBuilder()
                                        .where(ContactDoctorDao.Properties.Dept_code.eq(dept.getDept_code()),
                                                ContactDoctorDao.Properties.Section_id.eq(currentTabPosId))
                                        .list());
                            }
                            // Removing before adding keeps each department's members in
                            // selectUsers only once, even when some were picked earlier.
                            selectUsers.removeAll(dept.getUsers());
                            selectUsers.addAll(dept.getUsers());
                        }
                    } else {
                        tvRight.setText("全选");
                        // Deselecting unticks every department and empties the whole selection,
                        // including picks made through search.
                        for (ContactDept dept : depts) {
                            dept.setChecked(false);
                        }
                        selectUsers.clear();
                    }
                    tvSelectCount.setText("确定(" + selectUsers.size() + ")");
                    userAdapter.notifyDataSetChanged();
                    deptAdapter.notifyDataSetChanged();
                }
            });
            // Replaces this department's members in selectUsers: any already picked are removed,
            // and all are added back when ticked. With selectUsers = [A, X] and members {A, B}, a
            // tick gives [X, A, B] and an untick gives [X]. Members are loaded by department and
            // section when none are cached.
            deptAdapter.setOnItemCheckListener(new ContactDeptAdapter.OnItemCheckListener() {
                @Override
                public void onItemCheck(ContactDept model, boolean isChecked) {
                    if (model.getUsers() == null || model.getUsers().size() == 0) {
                        model.setUsers(doctorDao.queryBuilder()
                                .where(ContactDoctorDao.Properties.Dept_code.eq(model.getDept_code()),
                                        ContactDoctorDao.Properties.Section_id.eq(currentTabPosId))
                                .list());
                    }

                    if (model.getUsers() != null) {
                        // Walking backwards keeps the remaining indexes valid while removing.
                        for (int i = selectUsers.size() - 1; i >= 0; i--) {
                            if (model.getUsers().contains(selectUsers.get(i))) {
                                selectUsers.remove(i);
                            }
                        }
                        if (isChecked)
                            selectUsers.addAll(model.getUsers());
                        userAdapter.notifyDataSetChanged();
                        tvSelectCount.setText("确定(" + selectUsers.size() + ")");
                    }
                }
            });
        }
    }

    /**
     * @ 加载本地数据
     */
    private void loadData() {
        deptList = deptDao.queryBuilder().where(ContactDeptDao.Properties.Section_id.eq(currentTabPosId)).list();
        refreshPageAfterLoadData(deptList);
    }

    /**
     * A null result leaves the list untouched. Otherwise depts is replaced and sorted by
     * ContactDept's own ordering. The UI is updated on the main thread, and classify reapplies the
     * preselected users after every load.
     */
    private void refreshPageAfterLoadData(List<ContactDept> listDept) {
        if (listDept == null) return;
        depts.clear();
        depts.addAll(listDept);
        Collections.sort(depts);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                searchView.setVisibility(View.VISIBLE);
                deptAdapter.notifyDataSetChanged();
                classify(selectedUserIds);
                xrv.refreshComplete();

            }
        });
    }

    /**
     * Opens in browse mode, or in select mode when isSelect is true.
     */
    public static void start(Activity activity, boolean isSelect) {
        Intent intent = new Intent(activity, ContactDeptListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_select", isSelect);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Opens the share-to screen, which expects a sticky PatientMessage posted by the caller.
     */
    public static void start(boolean isShareTo, Activity activity) {
        Intent intent = new Intent(activity, ContactDeptListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_share_to", isShareTo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Opens in add-to-group mode; setTitleName turns selection on because groupId is set.
     */
    public static void start(Activity activity, String groupId) {
        Intent intent = new Intent(activity, ContactDeptListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    //标记用于onActivityResult
    private static final int REQ_CODE = 23333;

    /**
     * Opens in select mode and returns the picks through setResult; the caller's requestCode is
     * passed through unchanged.
     */
    public static void startSelectForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ContactDeptListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_select", true);
        bundle.putBoolean("for_result", true);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Index into depts of the last department opened, set in itemClickPosition.
     */
    private int pos;

    /**
     * Swaps the department's previous picks (temp) for the "selected" list returned by the doctor
     * screen. The previous picks are unticked and removed from selectUsers, then the returned ones
     * are added. The department is ticked only when the returned count equals its doctor count in
     * the database: with 5 doctors, 3 returned unticks it and 5 ticks it. A null list leaves temp
     * empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case REQ_CODE:
                    if (data != null) {
                        if (temp.size() > 0) {
                            for (ContactDoctor doctor : temp) {
                                doctor.setChecked(false);
                            }
                            selectUsers.removeAll(temp);
                        }
                        temp = data.getParcelableArrayListExtra("selected");
                        if (temp != null) {
                            selectUsers.addAll(temp);
                            ContactDept dept = depts.get(pos);
                            long allCount = getDeptUsersCount(dept.getDept_code());
                            if (temp.size() < allCount) {
                                dept.setChecked(false);
                                deptAdapter.notifyDataSetChanged();
                            } else if (temp.size() == allCount) {
                                dept.setChecked(true);
                                deptAdapter.notifyDataSetChanged();
                            }
                        } else {
                            temp = new ArrayList<>();
                        }
                        userAdapter.notifyDataSetChanged();
                        tvSelectCount.setText("确定(" + selectUsers.size() + ")");
                    }
                    break;
            }
    }

    /***
     * 根据科室获取医生数量
     * @param deptCode
     * @return
     */
    public long getDeptUsersCount(String deptCode) {
        return TextUtils.isEmpty(currentTabPosId) ? doctorDao.queryBuilder().where(ContactDoctorDao.Properties.Dept_code.eq(deptCode))
                .count() : doctorDao.queryBuilder().where(ContactDoctorDao.Properties.Dept_code.eq(deptCode),
                ContactDoctorDao.Properties.Section_id.eq(currentTabPosId)).count();
    }

    /**
     * Nothing to load here; data comes from the refresh started in initView.
     */
    @Override
    public void initData() {

    }

    /**
     * 接收分享的数据
     *
     * @param patientSticky
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageSticky(PatientMessage patientSticky) {
        if (isShareTo)
            patientMessage = patientSticky;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareFinish(String action) {
        if ("damowang_h_hh".equals(action)) {
            finish();
            overridePendingTransition(0, 0);
        }
    }


    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().getStickyEvent(PatientMessage.class) != null) {
            EventBus.getDefault().removeAllStickyEvents();
        }
        deptDao.detachAll();
        doctorDao.detachAll();
        super.onDestroy();
    }

    /***
     * 异步操作已选用户和已选科室
     * @param ids ids
     */
    private void classify(final List<String> ids) {
        if (ids == null || ids.size() == 0) return;
        // Filled on the IO thread and read only in the main-thread callback, which runs after the
        // map step has finished.
        final List<ContactDept> fullDepts = new ArrayList<>();
        addSub(Observable.just(ids).map(new Func1<List<String>, List<ContactDoctor>>() {
            @Override
            public List<ContactDoctor> call(List<String> ids) {
                final List<ContactDoctor> docs = doctorDao.queryBuilder()
                        .where(ContactDoctorDao.Properties.Username.in(ids))
                        .list();
                // A null result reaches the subscriber as null, and nothing is applied.
                if (docs == null)
                    return null;
                // selectUsers and the department ticks are changed on the main thread, just before
                // the adapters are notified.

                HashMap<String, List<ContactDoctor>> selectedDepts=new HashMap<>();
                for (ContactDoctor doc : docs) {
                    // Creates the list for a department code the first time one of its doctors is
                    // seen.
                    if (selectedDepts.get(doc.getDept_code()) == null) {
                        selectedDepts.put(doc.getDept_code(), new ArrayList<ContactDoctor>());
                    }
                    selectedDepts.get(doc.getDept_code()).add(doc);
                }
                //// 检验科室
                for (String code : selectedDepts.keySet()) {
                    List<ContactDoctor> deptUsers = doctorDao.queryBuilder().where(ContactDoctorDao.Properties.Dept_code.eq(code))
                            .list();
                    if (deptUsers!=null && deptUsers.size()==selectedDepts.get(code).size()){
                        ContactDept contactDept = DbUtils.getInstance().getDeptByDeptCode(code);
                        fullDepts.add(contactDept);
                    }
                }
                return docs;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ContactDoctor>>() {
                    @Override
                    public void call(List<ContactDoctor> contactDoctors) {
                        if (contactDoctors != null) {
                            // Created here for the case where classify runs outside select mode
                            // and initSelect has not made the list.
                            if (selectUsers == null)
                                selectUsers = new ArrayList<>();
                            selectUsers.addAll(contactDoctors);
                            for (ContactDept contactDept : fullDepts) {
                                // Departments are matched by equality, and any not in the current
                                // list are skipped.
                                int index = depts.indexOf(contactDept);
                                if (index!=-1){
                                    depts.get(index).setChecked(true);
                                }
                            }
                            userAdapter.notifyDataSetChanged();
                            deptAdapter.notifyDataSetChanged();
                        }
                    }
                }));
    }
}
