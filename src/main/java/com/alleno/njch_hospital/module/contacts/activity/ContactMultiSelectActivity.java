/*
 * Lists one section's top-level departments from the local greenDAO tables and lets the user pick
 * doctors from them. The picks are used to create a group, add members to an existing group, or
 * return them to the caller, and in share mode the screen sends a patient card instead.
 * setTitleName reads the mode flags from the intent, and initView needs those flags, so it must
 * run after setTitleName. initView then parses the section and wires the adapters, and loadData
 * fills the list. selectUsers is the one running selection: every change is redrawn in the
 * horizontal strip and copied to ContactSelectManager, and results from the child department
 * screens replace it in onActivityResult.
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
import com.alleno.njch_hospital.module.contacts.ContactSelectManager;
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
import com.alleno.njch_hospital.utils.RongGenerate;
import com.alleno.njch_hospital.utils.StringUtils;
import com.alleno.njch_hospital.widget.LoadingDialog;
import com.alleno.njch_hospital.widget.SimpleSearchView;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.txutils.widget.SideBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.model.SectionBean;
import com.netease.nim.uikit.utils.MessageDataEx;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * 多级科室列表
 */

@Route(path = TxRouter.CONTACT_MULTI_SELECT)
public class ContactMultiSelectActivity extends BaseRxTitleActivity {

    @BindView(R.id.tv_rc_popup_bg)
    TextView tvPopup;
    @BindView(R.id.rc_sidebar)
    SideBar sideBar;
    @BindView(R.id.recycler_view)
    XRecyclerView xrv;
    /**
     * Kept as a field so the side bar can scroll to a letter with an offset from
     * scrollToPositionWithOffset.
     */
    private LinearLayoutManager mLayoutManager;
    @BindView(R.id.recycler_select_view)
    RecyclerView rvSelect;
    @BindView(R.id.tv_select_count)
    TextView tvSelectCount;
    @BindView(R.id.sv_simple)
    SimpleSearchView searchView;
    @BindView(R.id.rl_select_show)
    View vSelectShow;

    /**
     * Multi-select mode. It is true when a groupId extra is present or is_select is set, and it
     * decides whether department taps open the multi-select child screen.
     */
    private boolean isSelect;
    /**
     * Top-level departments from the last loadData run. When a doctor is unchecked, this list is
     * searched for the matching checked department.
     */
    private List<ContactDept> deptList;
    /**
     * Expected as "realId,memberCount". addToGroup splits it on the comma and does nothing unless
     * there are exactly two parts.
     */
    private String groupId;
    private boolean isShareTo;
    /**
     * Set only in share mode, by the sticky PatientMessage event. A doctor tap shows the send
     * dialog only when this is non-null.
     */
    private PatientMessage patientMessage;
    private Activity activity;
    /**
     * When true, the confirm button returns the selection with setResult instead of creating a
     * group.
     */
    private boolean forResult;

    /**
     * One request code is used for both child screens. onActivityResult handles them the same way.
     */
    private static final int REQ_CODE = 23333;
    private ContactDeptAdapter deptAdapter;
    /**
     * Backing list of deptAdapter. It is cleared and refilled in place so the adapter keeps the
     * same reference.
     */
    private List<ContactDept> depts = new ArrayList<>();
    private SelectedUserAdapter userAdapter;
    /**
     * Stays null unless initSelect or classify creates it. Code paths outside select mode must not
     * touch it.
     */
    private ArrayList<ContactDoctor> selectUsers;
    /**
     * The identity scope of this DAO and of deptDao is cleared in onDestroy.
     */
    private ContactDoctorDao doctorDao = DbUtils.getInstance().getDaoSession().getContactDoctorDao();
    private ContactDeptDao deptDao = DbUtils.getInstance().getDaoSession().getContactDeptDao();


    /**
     * Index in depts of the last tapped department. onActivityResult uses it to set that
     * department's check box from the returned count.
     */
    private int pos;
    private SectionBean currentTabPos;
    private ContactDoctorAdapter docAdapter;
    /**
     * Shared scratch list. It holds the search results shown by docAdapter, the selected users
     * belonging to a tapped department, and the selection returned by a child screen.
     * onActivityResult can swap the reference, so the search path calls setDatas(temp) to re-point
     * the adapter.
     */
    private ArrayList<ContactDoctor> temp = new ArrayList<>();

    /**
     * Added to the position the side bar finds, so the scroll lands on the right row. It becomes 2
     * in share mode, where the group header row sits above the departments.
     */
    private int offset = 1; // 偏移量

    private String currentTabPosId = null;//当前tab的ID

    private String currentTabPosIdAlias = null;//当前tabName的别名 alias

    /**
     * True only when the section id equals "1". Then departments are listed; otherwise the first
     * department's doctors are shown directly.
     */
    private boolean isYHGZZ = true;


    private List<ContactDoctor> deptUsers = new ArrayList<>(); //陪护工作站科室下的人员

    /**
     * Must always be the list docAdapter currently shows, because item clicks index into it by
     * position.
     */
    private List<ContactDoctor> docShownUsers = temp; //docAdapter当前显示的人员

    /**
     * Usernames from the "select_user_ids" extra. classify preselects them after the first load.
     */
    private List<String> selectedUserIds;//已选用户ids

    @Override
    public int getViewByXml() {
        return R.layout.fragment_contact;
    }

    /**
     * Runs after setTitleName has set isSelect and isShareTo, which the adapters and offset depend
     * on.
     */
    @Override
    public void initView() {
        //获取tabName 以便于请求正确数据
        parseIntent();

        activity = this;
        if (isShareTo) {
            offset = 2;
        }

        // Built before initSelect, which attaches the department check listener to this adapter.
        deptAdapter = new ContactDeptAdapter(depts, isSelect);
        deptAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleClick(AbsXrvAdapter adapter, View view, int position) {
                itemClickPosition(position);
            }
        });

        // initSearch creates docAdapter, initSelect creates selectUsers and the strip adapter, and
        // commitResult wires the confirm button. The click listeners only read these objects
        // later, when clicked.
        initSearch();
        initSelect();
        commitResult();


        xrv.setLayoutManager(mLayoutManager = new LinearLayoutManager(this));
        xrv.setAdapter(deptAdapter);
        xrv.setRefreshProgressStyle(7);
        xrv.setLoadingMoreEnabled(false);
        xrv.setItemAnimator(null);

        xrv.setArrowImageView(R.drawable.iconfont_downgrey);

        // On refresh all header views are removed first, so the share-mode group header added in
        // loadData is never stacked twice.
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                xrv.removeAllHeaderView();
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // refresh() fires onRefresh, so loadData runs once on open. Pull-to-refresh is then turned
        // off, leaving that as the only load.
        xrv.refresh(); //自动刷新
        xrv.setPullRefreshEnabled(false);
    }

    /**
     * 通过intent获取当前的tabName
     */
    private void parseIntent() {

        // An explicit section_id extra takes priority. Otherwise the section of the current tab is
        // used.
        String sectionId = getIntent().getStringExtra("section_id");
        try {
            if (!TextUtils.isEmpty(sectionId)) {
                currentTabPosId = sectionId;
                currentTabPos = MessageDataEx.getSectionBeanBySectionId(sectionId);
                // A null section throws here and is caught, leaving the alias null while the id
                // stays set.
                currentTabPosIdAlias = currentTabPos.getAlias();
            } else {
                currentTabPos = MessageDataEx.getCurrentTabPos();
                currentTabPosId = currentTabPos.getId();
                currentTabPosIdAlias = currentTabPos.getAlias();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null section id also gives false here, so the screen goes down the direct doctor-list
        // path.
        isYHGZZ = TextUtils.equals("1", currentTabPosId);

        // Only a toast is shown; the screen carries on with whatever values were parsed.
        if (TextUtils.isEmpty(currentTabPosId) || TextUtils.isEmpty(currentTabPosIdAlias)) {
            ToastUtils.show("数据异常");
        }


    }

    /**
     * Opens the child screen for the tapped department and passes along the doctors of that
     * department that are already selected.
     */
    private void itemClickPosition(int position) {

        ContactDept dept = depts.get(position);
        List<ContactDoctor> users = dept.getUsers();

        // Doctors are loaded lazily for the department and all its sub-departments, then cached on
        // the department object.
        if (users == null || users.size() == 0) {
            users = ContactSelectManager.getDeptAllChildUsers(dept.getDept_code(), dept.getDept_id());
            dept.setUsers(users);
        }
        if (users != null) {

            pos = position;

            if (temp == null) {
                temp = new ArrayList<>();
            }
            // temp is rebuilt as the part of the selection that belongs to this department. The
            // match goes through ContactDoctor's equals via contains.
            temp.clear();
            if (selectUsers != null) {
                for (ContactDoctor user : selectUsers) {
                    if (users.contains(user)) {
                        temp.add(user);
                    }
                }
            }

            ContactDept selectedDept = depts.get(pos);
            // The cached list is dropped before the department object is passed on, so the next
            // tap reloads it at the lazy-load step.
            selectedDept.setUsers(null);
            if (isSelect) {//多选跳人多选
                // The child screen starts from the shared selection, so it gets this screen's.
                ContactSelectManager.clearAllSelectUsers();
                ContactSelectManager.addSelectUsers(selectUsers);
                // The child screen's picks come back in onActivityResult under REQ_CODE.
                ContactMultiDeptSelectActivity.startSelectForResult(this, selectedDept, currentTabPos, REQ_CODE);
            } else if (isShareTo) {//转发跳转到单选人

                // Share mode opens a single-pick doctor list, and no result is expected back.
                ContactDoctorListActivity.start(activity, selectedDept, true, currentTabPosId);
            }

        }

    }

    @Override
    public void initData() {
        // The shared selection starts empty each time this screen opens.
        ContactSelectManager.clearAllSelectUsers(); //清楚选中的
    }

    /**
     * Header row for share mode. It opens the group list so the card can be sent to a group
     * instead of a person.
     */
    private View getGroupItemView() {
        View view = View.inflate(this, R.layout.item_contact_dept, null);

        TextView tvDeptName = (TextView) view.findViewById(R.id.tv_contact_dept);
        ImageView ivHeader = (ImageView) view.findViewById(R.id.iv_header);
        ivHeader.setImageResource(R.drawable.ic_group_tag);

        tvDeptName.setText("群组");

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupListActivity.start(activity, true);
            }
        });
        return view;

    }


    /**
     * Confirm button. It returns the picks, adds them to an existing group, or creates a new group
     * with the current user first.
     */
    private void commitResult() {

        tvSelectCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the doctor objects and their usernames are returned. Doctors with an empty
                // username are left out of the name list only.
                if (forResult) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("select_contact", selectUsers);
                    ArrayList<String> toUsernames = new ArrayList<>();
                    for (ContactDoctor m : selectUsers) {
                        if (!TextUtils.isEmpty(m.getUsername())) {
                            toUsernames.add(m.getUsername());
                        }
                    }
                    intent.putStringArrayListExtra("select_contact_usernames", toUsernames);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (selectUsers.size() > 0) {

                    ArrayList<String> ids = new ArrayList<>();
                    String fromUserId = TxUserManager.getCurrentUser(User.class)
                            .getUsername();

                    //此处判断是不是只选择了自己并移除
                    if (selectUsers.size() == 1 && selectUsers.get(0).getUsername().equals(fromUserId)) {
                        Toast.makeText(ContactMultiSelectActivity.this, "请选择其他联系人", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // The loop runs backwards, so removing index i does not shift the entries
                        // still to be checked.
                        for (int i = selectUsers.size() - 1; i >= 0; i--) { //防止抛出ConcurrentModificationException
                            if (fromUserId.equals(selectUsers.get(i).getUsername())) {
                                selectUsers.remove(i);
                                break;
                            }
                        }
                    }
                    // Slot 0 is reserved for the current user's name, and ++i fills the selected
                    // names from 1. For example, picks A and B give [me, A, B].
                    String[] names = new String[selectUsers.size() + 1];
                    int i = 0;

                    for (ContactDoctor t : selectUsers) {
                        ids.add(t.getUsername());
                        names[++i] = t.getName();
                    }
                    // With a groupId only the picked users are sent, without the current user, and
                    // no group name is built.
                    if (!TextUtils.isEmpty(groupId)) {
                        addToGroup(ids);
                        return;
                    }

                    // For a new group, the creator goes first in both the ids and the names.
                    ids.add(0, fromUserId);
                    names[0] = TxUserManager.getCurrentUser(User.class).getName();

                    String groupName;
                    // The group name uses at most four names. Six names [me, A, B, C, D, E] give
                    // "me、A、B、C".
                    if (names.length > 4) {
                        groupName = StringUtils.join("、", Arrays.copyOf(names, 4));
                    } else {
                        groupName = StringUtils.join("、", names);
                    }

                    createGroup(groupName, ids);
                } else {
                    Toast.makeText(ContactMultiSelectActivity.this, "请选择联系人", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Adds the picked ids to the existing group after a size check against the member count
     * carried in groupId.
     */
    private void addToGroup(ArrayList<String> ids) {
        GroupDeleteRequest request = new GroupDeleteRequest();

        String[] split = groupId.split(",");
        if (split.length != 2) {
            return;
        }

        int count = 0;
        try {
            // An unparseable count falls back to 0, so the limit is checked against the new ids
            // alone.
            count = Integer.valueOf(split[1]);
        } catch (NumberFormatException e) {

        }

        // A count of 2998 plus 3 new ids gives 3001, which is over 3000, so the request is not
        // sent.
        if (count + ids.size() > 3000) {
            toast("群组人数超过上限，请重新选择");
            return;
        }

        final String realGroupId = groupId.split(",")[0];
        request.setGroup_id(realGroupId);
        request.setUser_ids(ids);
        request.setUser_id(TxUserManager.getCurrentUser(User.class).getUsername());
        mCall = MessageManager.addToGroup(RequestBody.create(MediaType.parse
                ("application/json"), GsonUtils.toJson(request))
                , new MyResponseCallback<HttpResultNew>(this) {
                    @Override
                    public void onSuccess(HttpResultNew hrn) {
                        if (hrn.getCode() == 0) {
                            toast("加入成功");
                            finish();
                            // After success the screen closes and an ActionEvent carrying the real
                            // group id is posted on EventBus.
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
     * Creates a group under the current section id. On success it saves the group locally and
     * opens its team session.
     */
    private void createGroup(String groupName, List<String> ids) {
        MessageService messageService = TxServiceManager.createService(MessageService.class);
        String json = GsonUtils.toJson(new GroupCreateRequest(groupName, ids));
        TxCall<HttpResultNew<Group>> call = messageService.createGroup(
                RequestBody.create(MediaType.parse("application/json"), json), currentTabPosId
        );
        // The call is registered with the base activity before being queued.
        addCall(call);
        call.enqueue(new MyResponseCallback<HttpResultNew<Group>>(this) {

            @Override
            public void onSuccess(HttpResultNew<Group> hrn) {
                if (hrn.getCode() == 0) {

                    Group group = hrn.getData();
                    // A success code without group data is handled as an error, and the screen
                    // still closes.
                    if (group == null) {
                        onError(new TxException(hrn));
                        finish();
                    } else {
                        Log.e("DeptList", "create group success");
                        // A group with no avatar gets the default group image URL before it is
                        // saved.
                        if (TextUtils.isEmpty(group.getAvatar())) {
                            group.setAvatar(RongGenerate.getDefaultGroupUrl());
                        }
                        // A failed local save is only printed; the session still opens.
                        try {
                            DbUtils.getInstance().getDaoSession().getGroupDao()
                                    .insertOrReplaceInTx(group);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        NimUIKit.startTeamSession(activity, group.getId());
                        finish();
                    }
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


    /**
     * Wires doctor-list clicks and checks, the search box, and the letter side bar.
     */
    private void initSearch() {

        docAdapter = new ContactDoctorAdapter(temp, isSelect);
        docAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleClick(AbsXrvAdapter adapter, View view, int position) {
                // In share mode with a card present, a tap offers to send the card privately to
                // that doctor's username.
                if (isShareTo && patientMessage != null) {
                    ContactDoctor user = docShownUsers.get(position);
                    PatientSendDialog.showDialog(activity, patientMessage,
                            Conversation.ConversationType.PRIVATE, user.getUsername());
                } else if (isSelect) {
                    // A row tap flips the check flag and goes through the same listener as the
                    // check box, so both paths update the selection alike.
                    ContactDoctor contactDoctor = docShownUsers.get(position);
                    boolean checked = !contactDoctor.isChecked();
                    contactDoctor.setChecked(checked);
                    docAdapter.getOnItemCheckListener().onItemCheck(contactDoctor, checked);
                    docAdapter.notifyDataSetChanged();
                }
            }
        });

        docAdapter.setOnItemCheckListener(new ContactDoctorAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(ContactDoctor m, boolean isChecked) {

                // Checking never adds a duplicate. Unchecking also clears the first checked
                // top-level department with the same dept_code, since it is no longer fully
                // selected.
                if (isChecked) {//选中
                    if (!selectUsers.contains(m)) {
                        selectUsers.add(m);
                    }
                } else {
                    if (selectUsers.contains(m)) {
                        selectUsers.remove(m);

                        //反选的时候需要更新科室的选中状态
                        for (ContactDept dept : deptList) {
                            if (dept.isChecked() && dept.getDept_code().equals(m.getDept_code())) {
                                dept.setChecked(false);
                                break;
                            }

                        }
                    }
                }
                userAdapter.notifyDataSetChanged();

                // The whole selection list is passed to the manager after every change.
                ContactSelectManager.addSelectUsers(selectUsers);

                tvSelectCount.setText("确定(" + selectUsers.size() + ")");
            }
        });

        searchView.setOnTextChangeListener(new SimpleSearchView.OnTextChangeListener() {
            @Override
            public void onTextChange(CharSequence s) {
                // Searching starts at 3 bytes in the default charset, which is UTF-8 on Android.
                // One Chinese character (3 bytes) searches, but "ab" (2 bytes) does not.
                if (!TextUtils.isEmpty(s) && s.toString().getBytes().length >= 3) {
                    sideBar.setVisibility(View.GONE);

                    // The adapter is pointed at temp before temp is cleared and refilled, so the
                    // adapter shows the new results in place.
                    docAdapter.setDatas(temp);
                    docShownUsers = temp;
                    if (!(xrv.getAdapter() instanceof ContactDoctorAdapter)) {
                        xrv.setAdapter(docAdapter);
                    }
                    temp.clear();
                    List<ContactDoctor> users = DbUtils.getInstance().searchDoctors((String) s, currentTabPosId);
                    if (users != null) {
                        temp.addAll(users);

                        // Search results that are already selected are shown checked.
                        for (ContactDoctor contactDoctor : users) {
                            if (selectUsers != null
                                    && selectUsers.contains(contactDoctor)) {
                                contactDoctor.setChecked(true);
                            }
                        }
                    }

                    docAdapter.notifyDataSetChanged();
                } else {
                    // An empty or short query restores the view for the mode: departments with the
                    // side bar for section "1", otherwise the section's doctor list.
                    if (isYHGZZ) {
                        sideBar.setVisibility(View.VISIBLE);
                        temp.clear();

                        if (!(xrv.getAdapter() instanceof ContactDeptAdapter)) {
                            deptAdapter.setDatas(depts);
                            xrv.setAdapter(deptAdapter);
                        }
                        deptAdapter.notifyDataSetChanged();
                    } else {
                        sideBar.setVisibility(View.GONE);
                        docAdapter.setDatas(deptUsers);
                        docShownUsers = deptUsers;
                        xrv.setAdapter(docAdapter);
                        docAdapter.notifyDataSetChanged();
                    }
                }

            }
        });

        sideBar.setVisibility(View.VISIBLE);
        sideBar.setIndexCharColor(getResources().getColor(R.color.colorPrimary));
        sideBar.setTextView(tvPopup);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {

                // "@" jumps to the top. The other letters go to the first department in that
                // section, shifted by offset.
                if (s.equals("@")) {
                    xrv.scrollToPosition(0);
                } else {
                    //该字母首次出现的位置
                    int position = deptAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        mLayoutManager.scrollToPositionWithOffset(position + offset, 0);
                    }
                }

            }
        });

    }

    /**
     * The selection strip, select-all, and department check boxes exist only in select mode.
     * Outside it, selectUsers stays null.
     */
    private void initSelect() {
        vSelectShow.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        if (isSelect) {

            selectUsers = new ArrayList<>();
            userAdapter = new SelectedUserAdapter(selectUsers);

            rvSelect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rvSelect.setAdapter(userAdapter);
            // The right title button toggles between select-all and clear-all, going by its
            // current label.
            tvRight.setText("全选");
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (tvRight.getText().equals("全选")) {
                        tvRight.setText("取消全选");

                        if (depts.size() == 0) {
                            return;
                        }

                        for (ContactDept dept : depts) {
                            dept.setChecked(true);
                            // As a tick: the doctors of the department and its sub-departments, once.
                            List<ContactDoctor> users = ContactSelectManager.getDeptAllChildUsers(dept.getDept_code(), dept.getDept_id());
                            // removeAll before addAll keeps each doctor only once, even where
                            // departments overlap.
                            selectUsers.removeAll(users);
                            selectUsers.addAll(users);
                        }
                    } else {
                        tvRight.setText("全选");
                        for (ContactDept dept : depts) {
                            dept.setChecked(false);
                        }
                        selectUsers.clear();
                    }
                    tvSelectCount.setText("确定(" + selectUsers.size() + ")");
                    userAdapter.notifyDataSetChanged();
                    ContactSelectManager.addSelectUsers(selectUsers);
                    deptAdapter.notifyDataSetChanged();
                }
            });
            // Checking a department replaces its doctors in the selection; unchecking removes
            // them.
            deptAdapter.setOnItemCheckListener(new ContactDeptAdapter.OnItemCheckListener() {

                @Override
                public void onItemCheck(ContactDept contactDept, boolean isChecked) {

                    // childUsers covers the department and its sub-departments. The lazy fill
                    // below uses only the department's own dept_code.
                    List<ContactDoctor> childUsers = ContactSelectManager.getDeptAllChildUsers(contactDept.getDept_code(), contactDept.getDept_id());
                    if (contactDept.getUsers() == null || contactDept.getUsers().size() == 0) {
                        contactDept.setUsers(doctorDao.queryBuilder()
                                .where(ContactDoctorDao.Properties.Dept_code.eq(contactDept.getDept_code()))
                                .list());
                    }

                    if (contactDept.getUsers() == null) {
                        return;
                    }

                    // Any selected doctor in childUsers is removed first. With 3 doctors, 1 of
                    // them already selected, checking leaves all 3 selected exactly once.
                    for (int i = selectUsers.size() - 1; i >= 0; i--) {
                        ContactDoctor contactDoctor = selectUsers.get(i);
                        if (childUsers.contains(contactDoctor)) {
                            selectUsers.remove(i);
                        }
                    }

                    if (isChecked) {
                        selectUsers.addAll(childUsers);
                    }

                    userAdapter.notifyDataSetChanged();
                    ContactSelectManager.addSelectUsers(selectUsers);

                    tvSelectCount.setText("确定(" + selectUsers.size() + ")");
                }
            });
        }
    }


    /**
     * Reads the section's top-level departments (those with no parent) from the database. It
     * attaches each one's doctors, then shows either the department list or the first department's
     * doctors.
     */
    private void loadData() {

        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        dialog.setCancelable(false);

        final List<ContactDept> deptList4Show = new ArrayList<>();
        deptList4Show.clear();

        List<ContactDept> deptList = deptDao.queryBuilder()
                .where(ContactDeptDao.Properties.Section_id.eq(currentTabPosId),
                        ContactDeptDao.Properties.Parent_dept_id.isNull())
                .list();
        this.deptList = deptList;
        if (deptList != null) {
            for (ContactDept item : deptList) {
                List<ContactDoctor> users = item.getUsers();
                if (users == null || users.size() < 1) {
                    String dept_code = item.getDept_code();
                    List<ContactDoctor> doctors;
                    // For section "1" doctors are matched by dept_code alone. Other sections also
                    // filter on the section id.
                    if (isYHGZZ) {
                        doctors = doctorDao.queryBuilder()
                                .where(ContactDoctorDao.Properties.Dept_code.eq(dept_code))
                                .list();
                    } else { //如果是陪护工作站过来的则还需要Section_id查
                        doctors = doctorDao.queryBuilder()
                                .where(ContactDoctorDao.Properties.Dept_code.eq(dept_code),
                                        ContactDoctorDao.Properties.Section_id.eq(currentTabPosId))
                                .list();
                    }

                    users = new ArrayList<>();
                    users.addAll(doctors);
                }
                // Only a non-empty list is cached, so an empty department is queried again next
                // time.
                if (users != null && users.size() > 0) {
                    item.setUsers(users);
                }

                deptList4Show.add(item);
            }
        }


        if (isYHGZZ) {
            depts.clear();
            depts.addAll(deptList4Show);
            deptAdapter.notifyDataSetChanged();
            // Once the departments are shown, the preset usernames are checked off in the
            // background.
            classify(selectedUserIds);
        } else {//陪护工作站过来的人直接显示
            sideBar.setVisibility(View.GONE);

            if (deptList4Show.size() > 0) {
                // Outside section "1", only the first top-level department's doctors are shown.
                // The department rows are not shown.
                deptUsers = deptList4Show.get(0).getUsers();
                if (deptUsers != null) {//显示陪护工作站
                    docAdapter.setDatas(deptUsers);
                    docShownUsers = deptUsers;
                    xrv.setAdapter(docAdapter);
                    docAdapter.notifyDataSetChanged();
                }
            }
        }

        if (isShareTo) {
            // Added after the refresh cleared all headers, so there is exactly one group row.
            xrv.addSingleHeaderView(getGroupItemView());
        }
        xrv.refreshComplete();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // Outside section "1" in select mode, the doctor picker opens right away with temp as its
        // preselection.
        if (!isYHGZZ && deptList4Show.size() > 0) {//如果是陪护工作站过来的需要自动跳入人员选择
            ContactDept deptDetail = deptList4Show.get(0);
            if (isSelect) {
                ContactDoctorListActivity.startForResult(REQ_CODE, activity, deptDetail, temp, true, currentTabPosId);
            }
        }
    }

    /**
     * Reads every mode flag from the intent. A groupId alone is enough to switch on select mode.
     */
    @Override
    protected void setTitleName(TextView tvTitleName) {

        groupId = getIntent().getStringExtra("groupId");
        isSelect = !TextUtils.isEmpty(groupId)
                || getIntent().getBooleanExtra("is_select", false);
        isShareTo = getIntent().getBooleanExtra("is_share_to", false);
        forResult = getIntent().getBooleanExtra("for_result", false);

        selectedUserIds = (List<String>) getIntent().getSerializableExtra("select_user_ids");
        if (isShareTo) {
            setEventBusEnabled();
            tvTitleName.setText("发送到");
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText("取消");
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // removeAllStickyEvents clears every sticky event on the default bus, not just
                    // the patient card.
                    if (EventBus.getDefault().getStickyEvent(PatientMessage.class) != null) {
                        EventBus.getDefault().removeAllStickyEvents();
                    }
                    finish();
                }
            });
        }

        if (!isShareTo)
            tvTitleName.setText("多级科室列表");
    }

    /**
     * Opens the department list, with multi-select when isSelect is true.
     */
    public static void start(Activity activity, boolean isSelect) {
        Intent i = new Intent(activity, ContactMultiSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_select", isSelect);
        i.putExtras(bundle);
        activity.startActivity(i);
    }

    /**
     * Opens in share mode; a sticky PatientMessage is expected to be posted for the card.
     */
    public static void start(boolean isShareTo, Activity activity) {
        Intent i = new Intent(activity, ContactMultiSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_share_to", isShareTo);
        i.putExtras(bundle);
        activity.startActivity(i);
    }

    /**
     * Opens in select mode to add members to the given group; the groupId is expected as
     * "id,count".
     */
    public static void start(Activity activity, String groupId) {
        Intent i = new Intent(activity, ContactMultiSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        i.putExtras(bundle);
        activity.startActivity(i);
    }

    /**
     * Opens in select mode and returns the picks under "select_contact" and
     * "select_contact_usernames".
     */
    public static void startSelectForResult(Activity activity, int requestCode) {
        Intent i = new Intent(activity, ContactMultiSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_select", true);
        bundle.putBoolean("for_result", true);
        i.putExtras(bundle);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Takes the child screen's picks as the new selection, then updates the tapped department's
     * check box and the counters.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            if (requestCode == REQ_CODE && data != null) {

                // The previous temp entries are unchecked and removed before the returned list
                // replaces them.
                if (temp.size() > 0) {//先去除历史数据
                    for (ContactDoctor user : temp) {
                        user.setChecked(false);
                    }
                    selectUsers.removeAll(temp);
                }

                // Both child screens hand back the whole selection as "selected", which replaces
                // this screen's.
                temp = data.getParcelableArrayListExtra("selected");
                if (temp != null) {
                    selectUsers.clear();
                    selectUsers.addAll(temp);

                    if (pos < depts.size()) {
                        ContactDept contactDept = depts.get(pos);
                        // The count includes sub-departments. With a total of 5, three returned
                        // picks leave the department unchecked, and five check it.
                        long size = getDeptUsersCount(contactDept.getDept_code(), contactDept.getDept_id());
                        if (temp.size() < size) {
                            contactDept.setChecked(false);
                            deptAdapter.notifyDataSetChanged();
                        } else if (temp.size() >= size) {
                            contactDept.setChecked(true);
                            deptAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A missing list becomes an empty one, so later loops over temp still work.
                    temp = new ArrayList<>();
                }


                userAdapter.notifyDataSetChanged();

                ContactSelectManager.addSelectUsers(selectUsers);

                tvSelectCount.setText("确定(" + selectUsers.size() + ")");

                //如果是陪护工作站的先创建
                if (!isYHGZZ) {
                    if (selectUsers.size() == 0) {
                        finish();
                    } else {
                        tvSelectCount.performClick();
                    }

                }


            }
        }

    }

    public long getDeptUsersCount(String dept_code, String dept_id) {
        return ContactSelectManager.getDeptAllChildUsersSize(dept_code, dept_id);
    }


    /**
     * Sticky, so a card posted before this screen registered is still delivered. It is kept only
     * in share mode, where setTitleName enables the event bus.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageSticky(PatientMessage message) {
        if (isShareTo) {
            patientMessage = message;
        }
    }

    /**
     * Closes without a transition animation when this exact string event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareFinish(String type) {
        if ("damowang_h_hh".equals(type)) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {

        if (EventBus.getDefault().getStickyEvent(PatientMessage.class) != null) {
            EventBus.getDefault().removeAllStickyEvents();
        }
        // Clears the DAOs' cached entities so the next session reads fresh rows.
        deptDao.detachAll();
        doctorDao.detachAll();
        super.onDestroy();
    }


    // 做分类处理
    private void classify(final List<String> ids) {
        // Preselects the given usernames. A top-level department is checked when every doctor
        // under its dept_code is among them: 4 of 4 checks it, 3 of 4 does not.
        if (ids == null || ids.size() == 0) return;
        // Filled on the io thread inside map and read on the main thread only after map's value is
        // delivered.
        final List<ContactDept> checkedDepts = new ArrayList<>();
        Observable<List<ContactDoctor>> observable =
                Observable.just(ids).map(new Func1<List<String>, List<ContactDoctor>>() {
                    @Override
                    public List<ContactDoctor> call(List<String> ids) {
                        // The database lookup and grouping run on the io scheduler.
                        List<ContactDoctor> doctors = doctorDao.queryBuilder()
                                .where(ContactDoctorDao.Properties.Username.in(ids))
                                .list();
                        if (doctors != null) {

                            Map<String, List<ContactDoctor>> map = new HashMap<>();
                            for (ContactDoctor doctor : doctors) {
                                if (map.get(doctor.getDept_code()) == null) {
                                    map.put(doctor.getDept_code(), new ArrayList<ContactDoctor>());
                                }
                                map.get(doctor.getDept_code()).add(doctor);
                            }

                            // Each dept_code's full doctor count is compared with how many of its
                            // doctors were picked.
                            for (String key : map.keySet()) {
                                List<ContactDoctor> contactAll = doctorDao.queryBuilder()
                                        .where(ContactDoctorDao.Properties.Dept_code.eq(key))
                                        .list();
                                if (contactAll != null && contactAll.size() == map.get(key).size()) {
                                    // Loads by dept_code as the key; the department is marked
                                    // on the main thread.
                                    checkedDepts.add(deptDao.load(key));

                                }

                            }

                            return doctors;
                        }
                        return null;
                    }
                });
        addSub(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ContactDoctor>>() {
                    @Override
                    public void call(List<ContactDoctor> doctors) {
                        if (doctors != null) {

                            // Outside select mode no selection list exists yet, so one is made
                            // here.
                            if (selectUsers == null) {
                                selectUsers = new ArrayList<ContactDoctor>();
                            }

                            selectUsers.addAll(doctors);

                            for (ContactDept dept : checkedDepts) {
                                // -1 from indexOf means that department is not among the shown
                                // top-level ones.
                                int index = depts.indexOf(dept);
                                if (index != -1) {
                                    depts.get(index).setChecked(true);
                                }
                            }

                            userAdapter.notifyDataSetChanged();

                            ContactSelectManager.addSelectUsers(selectUsers);

                            deptAdapter.notifyDataSetChanged();

                        }
                    }
                }));

    }




}
