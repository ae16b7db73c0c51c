/*
 * Shows one contacts tab, chosen by the SectionBean passed to newInstance, as a list of that
 * section's people with a group header row, letter sidebar and search box. loadData sends two
 * independent requests: groups are rewritten into GroupDao on a raw thread, and the team's users
 * are wrapped in one synthetic department and handed to initContactDB. initContactDB rewrites this
 * section's department and doctor rows on a pool thread under a static lock, then fills depts and
 * allItems on the main thread. contactDataComplete hides the loading view and refreshes the
 * adapter. A stored load tag, set at the start of loadData and cleared in contactDataComplete,
 * blocks search while a load is running.
 */
package com.alleno.njch_hospital.module.contacts.fragment;

import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleFragment;
import com.alleno.njch_hospital.greendao.ContactDeptDao;
import com.alleno.njch_hospital.greendao.ContactDoctorDao;
import com.alleno.njch_hospital.greendao.GroupDao;
import com.alleno.njch_hospital.manager.TxUserManager_j;
import com.alleno.njch_hospital.module.contacts.ContactService;
import com.alleno.njch_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.njch_hospital.module.contacts.activity.ContactMultiDeptListActivity;
import com.alleno.njch_hospital.module.contacts.adapter.ContactDoctorAdapter;
import com.alleno.njch_hospital.module.contacts.adapter.ContactMultiDeptAdapter;
import com.alleno.njch_hospital.module.contacts.adapter.SelectedUserAdapter;
import com.alleno.njch_hospital.module.contacts.model.ContactDept;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.contacts.model.RefreshOnlineStateEvent;
import com.alleno.njch_hospital.module.message.MessageService;
import com.alleno.njch_hospital.module.message.MorePopWindow;
import com.alleno.njch_hospital.module.message.activity.GroupListActivity;
import com.alleno.njch_hospital.module.message.model.Group;
import com.alleno.njch_hospital.module.personal.activity.MultiSearchActivity;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.recyclerview.NoDoubleItemClickListener;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.rxbus.model.EventAction;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.IMSPUtil;
import com.alleno.njch_hospital.utils.RongGenerate;
import com.alleno.njch_hospital.utils.TimeUtils;
import com.alleno.njch_hospital.widget.SimpleSearchView;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.receiver.NetStateReceiver;
import com.alleno.txutils.util.CharacterParser;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.ThreadPoolUtils;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.txutils.widget.SideBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.netease.nim.uikit.business.model.SectionBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 通讯录团队的fragment
 */
public class ContactTeamFragment extends BaseTitleFragment {
    /**
     * Bundle key under which newInstance stores the SectionBean and parseArguments reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    static ContactTeamFragment mFragment;
    /**
     * Root departments, those with an empty parent id, sorted; filled on the main thread but not
     * bound to any adapter here.
     */
    private List<ContactDept> depts = new ArrayList<>();
    private ContactMultiDeptAdapter deptAdapter;
    private ContactDoctorAdapter docAdapter;
    /**
     * Fetched from the DbUtils singleton when the fragment is constructed; used from the
     * background runnable and from the 304 branch of initContactDB.
     */
    private ContactDoctorDao doctorDao = DbUtils.getInstance().getDaoSession().getContactDoctorDao();
    private ContactDeptDao deptDao = DbUtils.getInstance().getDaoSession().getContactDeptDao();

    @BindView(R.id.loading_indicatorview)
    View loadingView;
    @BindView(R.id.recycler_view)
    XRecyclerView xrv;

    @BindView(R.id.rc_sidebar)
    SideBar sideBar;
    @BindView(R.id.tv_rc_popup_bg)
    TextView tvPopup;
    @BindView(R.id.sv_simple)
    SimpleSearchView searchView;
    private String deptCode;

    private ContactMultiDeptAdapter multiAdapter;
    private TxCall mGroupCall;
    /**
     * Backing list of docAdapter, holding the current search results; the click handler indexes it
     * by position.
     */
    private CopyOnWriteArrayList<ContactDoctor> temp = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<ContactDoctor> selectUsers;
    private SelectedUserAdapter userAdapter;
    /**
     * Set to true by pull-to-refresh and never reset here, so after the first pull later loads
     * skip the full-screen loading view.
     */
    private boolean isRefresh = false;
    private Subscription onlineSubscription;

    /**
     * The list deptAdapter renders; it may hold ContactDept or ContactDoctor objects, which is why
     * the click handler checks the type.
     */
    private List<Object> allItems = new ArrayList<>();
    /**
     * Kept in a field so the sidebar can call scrollToPositionWithOffset on it.
     */
    private LinearLayoutManager mLayoutManager;

    /**
     * The static field holds the most recently created instance until that instance is destroyed.
     */
    public static ContactTeamFragment newInstance(SectionBean tabType) {
        mFragment = new ContactTeamFragment();
        Bundle args = new Bundle();
        // Stored as Serializable, so SectionBean must be serializable for the fragment to be
        // restored.
        args.putSerializable(ARG_PARAM1, tabType);
        mFragment.setArguments(args);
        return mFragment;
    }

    /**
     * If no arguments were set, mTabType stays null, and loadData, the search and the click
     * handler all dereference it; the fragment must be created through newInstance.
     */
    private void parseArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTabType = (SectionBean) arguments.getSerializable(ARG_PARAM1);
        }
    }

    /**
     * Tab whose id scopes the network query and every department and doctor row written or read
     * here.
     */
    private SectionBean mTabType;

    @Override
    public int getLayoutByXml() {
        return R.layout.fragment_contact;
    }

    @Override
    public void initView() {
        // Must run first, since everything set up below reads mTabType.
        parseArguments();
        ivLeft.setVisibility(View.GONE);
        // Empties both lists so a re-created view does not show stale rows before the new load
        // ends.
        depts.clear();
        allItems.clear();
        deptAdapter = new ContactMultiDeptAdapter(allItems, false, true);
        deptAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleClick(AbsXrvAdapter adapter, View v, int position) {
                // Departments open their list screen for this tab; doctors open their info screen;
                // any other object is ignored.
                Object o = allItems.get(position);
                if (o instanceof ContactDept) {
                    ContactDept dept = (ContactDept) o;
                    ContactMultiDeptListActivity.start(getActivity(), dept, mTabType);
                } else if (o instanceof ContactDoctor) {
                    ContactDoctor doc = (ContactDoctor) o;
                    ContactInfoActivity.start(getActivity(), doc);
                }
            }
        });
        xrv.setLayoutManager(mLayoutManager = new LinearLayoutManager(getActivity()));
        xrv.setAdapter(deptAdapter);
        xrv.setRefreshProgressStyle(7);
        xrv.setLoadingMoreEnabled(false);
        xrv.setArrowImageView(R.drawable.iconfont_downgrey);
        // This first load runs with isRefresh false, so onStart shows the loading view and turns
        // off pull-to-refresh; the listener attached below handles later pulls.
        loadData();
        xrv.refresh();

        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Marks the load as user-driven, so onStart leaves the loading view hidden and
                // pull-to-refresh enabled.
                isRefresh = true;
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        initSearch();
        sideBar.setIndexCharColor(getResources().getColor(R.color.colorPrimary));
        sideBar.setTextView(tvPopup);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // "@" jumps to the top; any other letter looks up the first adapter position of
                // that section.
                if (s.equals("@")) {
                    xrv.scrollToPosition(0);
                } else {
                    // -1 means no item is in that section, so the list does not move.
                    int position = deptAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        // Offset by 2 to skip the rows XRecyclerView places ahead of adapter
                        // items, its refresh header and the group header view.
                        mLayoutManager.scrollToPositionWithOffset(position + 2, 0);
                    }
                }
            }
        });
        initRightIcons();
    }

    /**
     * Adds search and "more" buttons to the title bar; each tag holds the resource id of the image
     * it shows.
     */
    private void initRightIcons() {
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setTag(Integer.valueOf(R.mipmap.ic_search_white_q));
        ivRight.setImageResource(R.mipmap.ic_search_white_q);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag stays true from the start of loadData until contactDataComplete, so
                // search is refused while contacts are being written.
                if (IMSPUtil.getContactLoadTag(getActivity())) {
                    ToastUtils.show("通讯录尚未加载完成，请稍后");
                } else {
                    startAnimActivity(MultiSearchActivity.class);
                }
            }
        });
        ivRight2.setVisibility(View.VISIBLE);
        ivRight2.setTag(Integer.valueOf(R.mipmap.ic_plus_w));
        ivRight2.setImageResource(R.mipmap.ic_plus_w);
        ivRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MorePopWindow popWindow = new MorePopWindow(getActivity());
                popWindow.showPopupWindow(ivRight);
            }
        });
    }

    /**
     * Builds the "群组" header row that opens the group list; callers pass the result straight to
     * addSingleHeaderView.
     */
    private View getGroupItemView() {
        // Inflating needs a host activity, so a detached fragment gets null instead of a view.
        if (!isAdded()) {
            return null;
        }
        final View groupView = View.inflate(getActivity(), R.layout.item_contact_dept, null);
        TextView tv_dept = groupView.findViewById(R.id.tv_contact_dept);
        ImageView iv_header = groupView.findViewById(R.id.iv_header);
        iv_header.setImageResource(R.drawable.ic_group_tag);
        tv_dept.setText("群组");
        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GroupListActivity.class));
            }
        });
        return groupView;
    }

    /**
     * Both requests are sent here; neither waits for the other, and only the team request drives
     * the loading view and the load tag.
     */
    private void loadData() {
        // Raised before any request so the search button and search box refuse input until
        // contactDataComplete clears it.
        IMSPUtil.setContactLoadTag(getActivity(), true);
        IMSPUtil.get(getActivity(), "skdjfhkls");
        List<Group> groupAll = DbUtils.getInstance().getDaoSession().getGroupDao().loadAll();

        // lastTime stays empty unless the same user as last time is logged in and groups are
        // already cached; in that case the stored group tag is sent instead.
        String lastTime = "";
        if (TxUserManager_j.isLastUser(getActivity())) {
            if (groupAll != null && groupAll.size() != 0) {
                // 有缓存
                lastTime = IMSPUtil.getGroupTempTag(getActivity());
            }
        }

        MessageService service = TxServiceManager.createService(MessageService.class);
        User user = TxUserManager.getCurrentUser(User.class);

        // Without a logged-in username, neither request is sent and this method returns early.
        if (user == null || TextUtils.isEmpty(user.getUsername())) {
            return;
        }

        mGroupCall = service.getGroupWithMember(user.getUsername(), lastTime);
        mGroupCall.enqueue(new MyResponseCallback<HttpResultNew<List<Group>>>() {
            @Override
            public void onSuccess(final HttpResultNew<List<Group>> result) {
                // A non-zero code or null data leaves the cached groups as they were.
                if (result.getCode() != 0) {
                    return;
                }
                if (result.getData() == null) {
                    return;
                }
                // Database writes run off the main thread on a new raw thread, outside dbLock.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Updates the tag that the next loadData reads back as lastTime.
                            IMSPUtil.setGroupTempTag(getActivity());

                            List<Group> groups = result.getData();
                            if (groups != null) {
                                GroupDao groupDao = DbUtils.getInstance().getDaoSession().getGroupDao();
                                for (Group group : groups) {
                                    // Usernames and names are added in the same loop, so index i
                                    // of each JSON array describes the same member; a group with
                                    // null or no members stores two empty lists.
                                    List<String> memberIds = new CopyOnWriteArrayList<>();
                                    List<String> memberNames = new CopyOnWriteArrayList<>();
                                    if (group.getMembers() != null && group.getMembers().size() > 0) {
                                        for (ContactDoctor member : group.getMembers()) {
                                            memberIds.add(member.getUsername());
                                            memberNames.add(member.getName());

                                        }
                                    }
                                    group.setMemberIds(GsonUtils.toJson(memberIds));
                                    group.setMemberNames(GsonUtils.toJson(memberNames));
                                    if (TextUtils.isEmpty(group.getAvatar())) {
                                        // Groups without an avatar get the default group image URL
                                        // before being stored.
                                        group.setAvatar(RongGenerate.getDefaultGroupUrl());
                                    }
                                }

                                // The table is emptied and refilled, so groups missing from this
                                // response disappear from the cache.
                                groupDao.deleteAll();
                                groupDao.insertOrReplaceInTx(groups);
                            }
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }catch (SQLiteConstraintException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }

            @Override
            public void onError(TxException e) {

            }
        });

        ContactService contactService = TxServiceManager.createService(ContactService.class);
        List<ContactDept> contactDepts = DbUtils.getInstance().getDaoSession().getContactDeptDao().loadAll();
        int size = 0;
        if (contactDepts != null) {
            size = contactDepts.size();
        }

        // Team members of this tab's section; the response is a flat user list with no department
        // data.
        mCall = contactService.pullTeamUsers(mTabType.getId());
        mCall.enqueue(new MyResponseCallback<HttpResultNew<List<ContactDoctor>>>() {
            @Override
            public void onSuccess(HttpResultNew<List<ContactDoctor>> response) {
                if (response.getCode() == 0) {
                    List<ContactDoctor> users = response.getData();
                    // The users are wrapped in a synthetic root department; for section id 5 its
                    // code and id both become "11115", and its name is the tab name.
                    ContactDept dept = new ContactDept();
                    dept.setDept_code("1111" + mTabType.getId());
                    dept.setDept_id("1111" + mTabType.getId());
                    dept.setDept_name(mTabType.getName());
                    dept.setUsers(users);
                    List<ContactDept> list = new ArrayList<>();
                    list.clear();
                    list.add(dept);

                    // Re-wrapped with the original code, 0 here, so initContactDB takes its write
                    // branch.
                    HttpResultNew<List<ContactDept>> listHttpResultNew = new HttpResultNew<>();
                    listHttpResultNew.setCode(response.getCode());
                    listHttpResultNew.setData(list);
                    initContactDB(listHttpResultNew);
                } else {
                    // A non-zero code goes through the same error handling as a failed request,
                    // showing the server message.
                    onError(new TxException(response.getMessage()));
                }

            }

            @Override
            public void onError(TxException ex) {
                ToastUtils.show(ex.getDetailMessage());
                if (ContactTeamFragment.this != null && xrv != null) {
                    // On error the list is emptied and only the group header remains.
                    allItems.clear();
                    depts.clear();
                    xrv.refreshComplete();
                    xrv.removeAllHeaderView();
                    View view = getGroupItemView();
                    xrv.addSingleHeaderView(view);
                }
                deptAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (ContactTeamFragment.this != null && xrv != null) {
                    xrv.refreshComplete();
                    // Removing every header before adding the group row keeps exactly one group
                    // header after each load.
                    xrv.removeAllHeaderView();
                    View view = getGroupItemView();
                    xrv.addSingleHeaderView(view);
                }
            }

            @Override
            public void onStart(Call<HttpResultNew<List<ContactDoctor>>> call) {
                super.onStart(call);
                // Only a non-refresh load shows the overlay and turns off pull-to-refresh;
                // contactDataComplete turns both back.
                if (!isRefresh) {
                    if (xrv != null) {
                        xrv.setPullRefreshEnabled(false);
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Static, so writes from every instance of this fragment are serialized, as is the cache read
     * in the 304 branch.
     */
    private static final Object dbLock = new Object();

    /**
     * With code 0, rewrites this section's departments and doctors in a pool thread and publishes
     * them; with code 304, reloads the cached rows under the lock on the caller's thread; any
     * other code does nothing.
     */
    private void initContactDB(final HttpResultNew<List<ContactDept>> result) {
        if (result.getCode() == 0) {
            if (result.getData() == null) {
                return;
            }
            /**
             * 操作数据库好耗时，开线程
             */
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    Log.e("thread", "" + Thread.currentThread());
                    synchronized (dbLock) {
                        try {
                            // Records the current time as the contacts sync time under the same
                            // key loadData reads.
                            IMSPUtil.setStr(getActivity(), "skdjfhkls", TimeUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                            ArrayList<ContactDept> list = new ArrayList<>();
                            ArrayList<ContactDept> listRoot = new ArrayList<>();
                            if (result.getData() != null) {
                                for (ContactDept dept : result.getData()) {
                                    // The section letter is the first pinyin character in upper
                                    // case; "waike" gives "W", while empty or null pinyin, or a
                                    // digit or symbol first character, gives "#".
                                    String letter = "#";
                                    String deptName = dept.getDept_name();
                                    String pinyin = CharacterParser.getInstance().getSelling(deptName);
                                    if (pinyin != null) {
                                        if (pinyin.length() > 0) {
                                            letter = pinyin.substring(0, 1).toUpperCase();
                                        }
                                        dept.setPinyin(pinyin);
                                    }
                                    // 正则表达式，判断首字母是否是英文字母
                                    if (letter.matches("[A-Z]")) {
                                        dept.setLetter(letter.toUpperCase());
                                    } else {
                                        dept.setLetter("#");
                                    }
                                    // Departments with an empty parent id are roots; the synthetic
                                    // department from loadData has none set, so it is the one
                                    // root.
                                    if (TextUtils.isEmpty(dept.getParent_dept_id())) {
                                        listRoot.add(dept);
                                    }
                                    // Stamping the tab's section id is what lets the deletes and
                                    // queries below touch only this tab's rows.
                                    dept.setSection_id(mTabType.getId());
                                    list.add(dept);
                                }
                            }

                            // 组织结构排序
                            Collections.sort(list);
                            Collections.sort(listRoot);
                            // 组织结构入库
                            ContactDeptDao deptDao = DbUtils.getInstance().getDaoSession().getContactDeptDao();
                            // Deletes this section's departments before inserting, so departments
                            // dropped by the server do not survive.
                            deptDao.queryBuilder().where(ContactDeptDao.Properties.Section_id.eq(mTabType.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                            deptDao.insertOrReplaceInTx(list);

                            // Also deletes doctors with no section id, along with this section's
                            // doctors, before the fresh rows are inserted.
                            doctorDao.queryBuilder().whereOr(ContactDoctorDao.Properties.Section_id.isNull(), ContactDoctorDao.Properties.Section_id.eq(mTabType.getId())).buildDelete().executeDeleteWithoutDetachingEntities();

                            List<ContactDoctor> allDoctor = new ArrayList<>();
                            allDoctor.clear();
                            // 处理科室人员表
                            for (int i = 0; i < list.size(); i++) {
                                ContactDept dept = list.get(i);
                                List<ContactDoctor> docs = dept.getUsers();
                                // A department whose users list is null throws here and ends in
                                // the NullPointerException handler below, which ends the load and
                                // refreshes the adapter.
                                for (ContactDoctor doc : docs) {
                                    // 外边缺dep_id等信息，需要处理
                                    doc.setSection_id(dept.getSection_id());
                                    doc.setDept_code(dept.getDept_code());
                                    allDoctor.add(doc);
                                }
                            }

                            doctorDao.insertOrReplaceInTx(allDoctor);

                            // Only list is cleared; listRoot and allDoctor are still read by the
                            // main-thread runnable below.
                            list.clear();
                            if (getActivity() != null) {
                                // Posted before contactDataComplete posts its notify, so the lists
                                // are already replaced when the adapter redraws.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        depts.clear();
                                        depts.addAll(listRoot);
                                        allItems.clear();
                                        allItems.addAll(allDoctor);
                                    }
                                });
                            }
                            contactDataComplete();
                        }catch (NullPointerException e){
                            e.printStackTrace();
                            contactDataComplete();
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        deptAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                }
            };
            // Runs on the shared pool; the lock inside stops two loads from deleting and inserting
            // at the same time.
            ThreadPoolUtils.getInstance().execute(run);


        } else if (result.getCode() == 304) {
            synchronized (dbLock) {
                // 数据没更新,缓存
                depts.clear();
                allItems.clear();
                // Root departments of this section only, that is, rows whose parent id is null.
                List<ContactDept> list = DbUtils.getInstance().getDaoSession().getContactDeptDao()
                        .queryBuilder()
                        .where(ContactDeptDao.Properties.Section_id.eq(mTabType.getId()))
                        .where(ContactDeptDao.Properties.Parent_dept_id.isNull())
                        .list();

                if (list != null) {
                    Collections.sort(list);
                    depts.addAll(list);
                    list.clear();
                }

                if (list != null && list.size() > 0) {

                    ContactDept dept = list.get(0);
                    List<ContactDoctor> contactDoctors = doctorDao.queryBuilder()
                            .where(ContactDoctorDao.Properties.Section_id.eq(mTabType.getId()))
                            .where(ContactDoctorDao.Properties.Dept_code.eq(dept.getDept_code()))
                            .orderAsc(ContactDoctorDao.Properties.Online_status)
                            .list();
                    allItems.addAll(contactDoctors);
                    contactDoctors.clear();
                }
                contactDataComplete();
            }
        }
    }

    /**
     * The load tag is cleared even if the fragment is detached; the UI work is posted only while
     * it is attached.
     */
    private void contactDataComplete() {
        IMSPUtil.setContactLoadTag(getActivity(), false);
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Pull-to-refresh is turned back on only inside this check, since onStart
                    // turned it off alongside showing loadingView.
                    if (loadingView != null) {
                        if (xrv != null) {
                            xrv.setPullRefreshEnabled(true);
                        }
                        loadingView.setVisibility(View.GONE);
                    }
                    if (deptAdapter != null) {
                        deptAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }


    /**
     * Search swaps the list between deptAdapter, with header and sidebar, and docAdapter, with
     * results from the database.
     */
    private void initSearch() {
        docAdapter = new ContactDoctorAdapter(temp, false);
        docAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleClick(AbsXrvAdapter adapter, View v, int position) {
                ContactDoctor doc = temp.get(position);
                ContactInfoActivity.start(getActivity(), doc);
            }
        });

        searchView.setOnTextChangeListener(new SimpleSearchView.OnTextChangeListener() {
            @Override
            public void onTextChange(CharSequence text) {
                // Typing while contacts load is refused; clearing the box still goes through so
                // the normal list comes back.
                if (!TextUtils.isEmpty(text) && IMSPUtil.getContactLoadTag(getActivity())) {
                    toast("通讯录尚未加载完成，请稍后");
                    return;
                }
                if (xrv == null) {
                    return;
                }
                // Length is in bytes of the default charset, UTF-8 on Android: one Chinese
                // character like "张" is 3 bytes and searches, while "ab" is 2 bytes and shows the
                // normal list.
                if (TextUtils.isEmpty(text) || text.toString().getBytes().length < 3) {
                    xrv.addSingleHeaderView(getGroupItemView());
                    sideBar.setVisibility(View.VISIBLE);
                    temp.clear();
                    // Adapters are swapped only when the other one is showing, so each keystroke
                    // does not reset the list.
                    if (!(xrv.getAdapter() instanceof ContactMultiDeptAdapter)) {
                        xrv.setAdapter(deptAdapter);
                        xrv.setPullRefreshEnabled(true);
                    }
                } else {
                    sideBar.setVisibility(View.GONE);
                    xrv.removeAllHeaderView();
                    if (!(xrv.getAdapter() instanceof ContactDoctorAdapter)) {
                        xrv.setAdapter(docAdapter);
                        xrv.setPullRefreshEnabled(false);
                    }

                    temp.clear();
                    List<ContactDoctor> contactDoctors = DbUtils.getInstance()
                            .searchDoctors((String) text, mTabType.getId());
                    if (contactDoctors != null) {
                        temp.addAll(contactDoctors);
                    }
                    docAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Online-state events only redraw the current rows; they do not reload from the network.
        onlineSubscription = RxBus.getInstance().toObserverable(RefreshOnlineStateEvent.class)
                .subscribe(new Action1<RefreshOnlineStateEvent>() {
                    @Override
                    public void call(RefreshOnlineStateEvent refreshOnlineStateEvent) {
                        refreshRcv();
                    }
                });
        subscription = RxBus.getInstance().toObserverable(EventAction.class).subscribe(new Action1<EventAction>() {
            @Override
            public void call(EventAction eventAction) {
                // Refreshes only when the tab at position 1 is tapped while it is already the
                // current tab.
                if (TextUtils.equals("EventHomeTabPos", eventAction.id) && eventAction.currentPos == 1) {
                    if (eventAction.clickPos == eventAction.currentPos) {
                        if (xrv != null) {
                            xrv.refresh();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unsubscribed with the view, since its handler uses the adapter created in initView.
        if (onlineSubscription != null) {
            onlineSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if no newer instance has replaced it, so destroying an old fragment does
        // not drop the current one.
        if (mFragment == this) {
            mFragment = null;
        }
    }

    /**
     * Redraws rows from the current lists; does nothing before initView has created the adapter.
     */
    private void refreshRcv() {
        if (deptAdapter == null) {
            return;
        }
        deptAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setTitleName(TextView tvTitle) {
        tvTitle.setText("通讯录");
    }

    @Override
    protected void onConnectChanged(int status) {
        // Only a reconnect triggers a reload.
        if (status == NetStateReceiver.NET_RECONNECTED) {
            if (xrv != null) {
                xrv.refresh();
            }
        }
    }
}
