/*
 * Shows a contacts directory for one section: a pull-to-refresh list of top-level departments, a
 * letter side bar for jumping, a "群组" header row, and a search mode that swaps in a doctor list.
 * Each load fills the list from the local greenDAO tables first, then requests groups and
 * departments-with-users from the server. Successful responses are parsed and written to the
 * database on background threads, and the root departments are pushed back into the list on the UI
 * thread. A static lock serialises the local department read with the database rewrite. A
 * preference flag is set when loading starts and cleared in contactDataComplete; while it is set,
 * the search icon and text search show a toast instead of searching.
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
import com.alleno.njch_hospital.module.contacts.adapter.ContactDeptAdapter;
import com.alleno.njch_hospital.module.contacts.adapter.ContactDoctorAdapter;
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

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Description :  通讯录
 */
public class ContactFragment extends BaseTitleFragment {
    /**
     * Static, so it is shared by every instance; it keeps loadContactByDB's read of the department
     * table from interleaving with the background rewrite in loadContactByNet's success path.
     */
    private static final Object dbLock = new Object();
    @BindView(R.id.recycler_view)
    XRecyclerView xrv;
    @BindView(R.id.sv_simple)
    SimpleSearchView searchView;
    @BindView(R.id.rc_sidebar)
    SideBar sideBar;
    @BindView(R.id.tv_rc_popup_bg)
    TextView tvPopup;
    @BindView(R.id.loading_indicatorview)
    View loadingView;

    private ContactDeptAdapter deptAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Backing list of deptAdapter, holding only root departments (no parent) of the current
     * section in sorted order; it is cleared before each refill from the database or from the
     * server response.
     */
    private List<ContactDept> depts = new ArrayList<>();
    private CopyOnWriteArrayList<ContactDoctor> selectUsers;     //选中的人
    private SelectedUserAdapter userAdapter;

    private ContactDoctorDao doctorDao;                 //数据库操作
    private ContactDeptDao deptDao;                     //部门数据库操作

    private static final String ARG_PARAM1 = "param1";
    /**
     * Set by parseArguments; its id scopes every department query, every doctor row written and
     * every search in this class.
     */
    private SectionBean mTabType;
    /**
     * Holds the instance most recently built by newInstance until that instance is destroyed.
     */
    static ContactFragment mFragment;
    private ContactDoctorAdapter docAdapter;

    /**
     * Backing list of docAdapter for search mode; it is cleared and refilled on every qualifying
     * text change, and the click handler indexes into it.
     */
    private CopyOnWriteArrayList<ContactDoctor> temp = new CopyOnWriteArrayList<>();
    private String deptCode;
    /**
     * Becomes true once the user pulls to refresh; from then on onStart in loadContactByNet no
     * longer disables pulling or shows the loading view.
     */
    private boolean isRefresh = false;
    private TxCall mGroupCall;
    private Subscription onlineStateSubscription;
    /**
     * True when the last local read found at least one root department; it chooses between an
     * incremental request (stored sync time) and a full one (empty string), and whether the
     * loading view is shown and hidden.
     */
    boolean isContactDBValid = false;

    /**
     * Both DAOs come from the shared DbUtils session when the fragment object is created, before
     * any view exists.
     */
    public ContactFragment() {
        doctorDao = DbUtils.getInstance().getDaoSession().getContactDoctorDao();
        deptDao = DbUtils.getInstance().getDaoSession().getContactDeptDao();
    }

    /**
     * The section travels as a serializable argument so the fragment can be re-created by the
     * system with the same section.
     */
    public static ContactFragment newInstance(SectionBean mTabPosType) {
        mFragment = new ContactFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, mTabPosType);
        mFragment.setArguments(args);
        return mFragment;
    }

    private void parseArguments() {
        Bundle b = getArguments();
        if (b != null) {
            mTabType = (SectionBean) b.getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public void initView() {
        // Must run before loadData below, because the local query and the response parser both
        // read mTabType.
        parseArguments();
        ivLeft.setVisibility(View.GONE);
        depts.clear();
        // The adapter wraps depts itself, so every change to depts needs a notifyDataSetChanged on
        // the UI thread to appear.
        deptAdapter = new ContactDeptAdapter(depts,false);
        deptAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleClick(AbsXrvAdapter adapter, View view, int position) {
                // Opens the sub-department list for the tapped root department, passing the same
                // section along.
                ContactMultiDeptListActivity.start(getActivity(), depts.get(position),mTabType);
            }
        });
        mLayoutManager = new LinearLayoutManager(getActivity());
        xrv.setLayoutManager(mLayoutManager);
        xrv.setAdapter(deptAdapter);

        xrv.setRefreshProgressStyle(7);
        xrv.setLoadingMoreEnabled(false);
        xrv.setArrowImageView(R.drawable.iconfont_downgrey);
        loadData();
        xrv.refresh();
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Marks later loads as user-triggered, which changes what onStart in
                // loadContactByNet does.
                isRefresh = true;
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        initSearch();
        sideBar.setVisibility(View.VISIBLE);
        sideBar.setIndexCharColor(getResources().getColor(R.color.colorPrimary));
        sideBar.setTextView(tvPopup);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // "@" is the side bar's top entry and jumps to the first row rather than looking
                // up a letter.
                if (s.equals("@")) {
                    xrv.scrollToPosition(0);
                    return;
                }
                // Only the first character of the touched entry is looked up; -1 means no
                // department starts with it, and then the list stays where it is.
                int position = deptAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // The offset of 2 skips the two rows that sit before the adapter's items:
                    // XRecyclerView's refresh header and the group header row; for example, a
                    // letter whose first department is at adapter position 5 scrolls layout
                    // position 7 to the top.
                    mLayoutManager.scrollToPositionWithOffset(position + 2, 0);
                }
            }
        });
        initRightIcons();
    }

    private void initRightIcons() {
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setTag(R.mipmap.ic_search_white_q);
        ivRight.setImageResource(R.mipmap.ic_search_white_q);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The load tag is true from the start of loadData until contactDataComplete runs.
                if(IMSPUtil.getContactLoadTag(getActivity())){
                    ToastUtils.show("通讯录尚未加载完成，请稍后");
                }else{
                    startAnimActivity(MultiSearchActivity.class);
                }
            }
        });
        ivRight2.setVisibility(View.VISIBLE);
        ivRight2.setTag(R.mipmap.ic_plus_w);
        ivRight2.setImageResource(R.mipmap.ic_plus_w);
        ivRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MorePopWindow wd = new MorePopWindow(getActivity());
                wd.showPopupWindow(ivRight);
            }
        });
    }

    /**
     * Builds the "群组" row from the department item layout with a group icon; tapping it opens the
     * group list. Returns null when the fragment is not attached, since getActivity is then
     * unavailable, and callers pass the result to addSingleHeaderView as is.
     */
    private View getGroupItemView() {
        if (isAdded()) {
            View view = View.inflate(getActivity(), R.layout.item_contact_dept, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_contact_dept);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_header);
            iv.setImageResource(R.drawable.ic_group_tag);
            tv.setText("群组");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), GroupListActivity.class));
                }
            });
            return view;
        }
        return null;
    }

    /**
     * Sets the loading tag, starts the group request, then loads contacts from the database and
     * the network. If no signed-in user with a username exists, it returns before any request or
     * local read.
     */
    private void loadData() {
        IMSPUtil.setContactLoadTag(getActivity(), true);
        List<Group> groups = DbUtils.getInstance().getDaoSession().getGroupDao().loadAll();
        String tempTag = "";
        //如果切换帐号
        if (!TxUserManager_j.isLastUser(getActivity())||(groups == null || groups.size() == 0)) {
            tempTag = "";
        } else {
            tempTag = IMSPUtil.getGroupTempTag(getActivity());
        }
        MessageService mService = TxServiceManager.createService(MessageService.class);
        User user = TxUserManager.getCurrentUser(User.class);
        if(user == null || TextUtils.isEmpty(user.getUsername())) return;
        mGroupCall = mService.getGroupWithMember(user.getUsername(), tempTag);
        mGroupCall.enqueue(new MyResponseCallback<HttpResultNew<List<Group>>>() {
            @Override
            public void onSuccess(final HttpResultNew<List<Group>> result) {
                if (result.getCode() == 0 && result.getData() != null) {
                    // Parsing and writing run on a new thread so the database work stays off the
                    // callback's thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // 缓存时间更新
                                IMSPUtil.setGroupTempTag(getActivity());

                                // 数据插入数据库
                                List<Group> groups = result.getData();
                                if (groups != null) {
                                    GroupDao groupDao = DbUtils.getInstance().getDaoSession().getGroupDao();
                                    for (Group group : groups) {
                                        // Members are flattened into two JSON arrays, usernames
                                        // and names, filled in the same order, so index i in both
                                        // refers to the same member; a group without members still
                                        // gets both lists serialised.
                                        CopyOnWriteArrayList<String> memberIds = new CopyOnWriteArrayList<>();
                                        CopyOnWriteArrayList<String> memberNames = new CopyOnWriteArrayList<>();
                                        if (group.getMembers() != null && group.getMembers().size() > 0) {
                                            for (ContactDoctor doctor : group.getMembers()) {
                                                memberIds.add(doctor.getUsername());
                                                memberNames.add(doctor.getName());
                                            }
                                        }
                                        group.setMemberIds(GsonUtils.toJson(memberIds));
                                        group.setMemberNames(GsonUtils.toJson(memberNames));

                                        // Groups without an avatar get the default group URL
                                        // before storage.
                                        if (TextUtils.isEmpty(group.getAvatar())) {
                                            group.setAvatar(RongGenerate.getDefaultGroupUrl());
                                        }
                                    }
                                    // Deleting everything before inserting makes the table mirror
                                    // the response, so groups absent from it are dropped locally.
                                    groupDao.deleteAll();
                                    groupDao.insertOrReplaceInTx(groups);
                                }

                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (SQLiteConstraintException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onError(TxException ex) {
            }
        });
        // The contact load starts right after the group request is queued and does not wait for
        // its response.
        loadContactByDB();
    }

    /**
     * 从本地数据库加载通讯录
     */
    private void loadContactByDB() {
        // The lock is held for the local read and while the network request is started; the
        // background rewrite takes the same lock, so this read never runs during it.
        synchronized (dbLock){
            depts.clear();
            QueryBuilder<ContactDept> deptQuery = DbUtils.getInstance().getDaoSession().getContactDeptDao()
                    .queryBuilder();
            // A root department is a row of this section whose parent id is null.
            List<ContactDept> rootFirst = deptQuery.where(ContactDeptDao.Properties.Section_id
                    .eq(mTabType.getId())).where(ContactDeptDao.Properties.Parent_dept_id.isNull()).list();
            if (rootFirst != null) {
                int size = rootFirst.size();
                if (size > 0) {
                    // Sorted by ContactDept's own ordering, the same one used for the network
                    // result, so both sources show the same order.
                    Collections.sort(rootFirst);//排序
                    depts.addAll(rootFirst);
                }
                rootFirst.clear();
            }
            loadContactByNet();      //从网络加载通讯录
            // Recomputed from this read; onStart and contactDataComplete use it to decide whether
            // the loading view is shown and hidden.
            isContactDBValid = depts != null && depts.size() > 0;
            // Clears the load tag and redraws the list with local data right away, without waiting
            // for the network.
            contactDataComplete();
        }
    }

    private void loadContactByNet() {
        // Time of the last successful department sync, saved under the same key in the success
        // path; it is sent only when local data was valid, otherwise "" requests everything.
        String dbl_time = IMSPUtil.get(getActivity(), "skdjfhkls");
        ContactService mService = TxServiceManager.createService(ContactService.class);
        mCall = mService.getContactDeptWithUsers(isContactDBValid ? dbl_time : "");
        mCall.enqueue(new MyResponseCallback<HttpResultNew<List<ContactDept>>>() {
            @Override
            public void onFinish() {
                // Ends the refresh animation, replaces all headers with one new group row so
                // headers never accumulate, and re-enables pulling, which onStart may have turned
                // off.
                super.onFinish();
                if(ContactFragment.this != null && xrv != null){
                    xrv.refreshComplete();
                    xrv.removeAllHeaderView();
                    View header = getGroupItemView();
                    xrv.addSingleHeaderView(header);
                    xrv.setPullRefreshEnabled(true);
                }
            }

            @Override
            public void onStart(Call<HttpResultNew<List<ContactDept>>> call) {
                super.onStart(call);
                // On a load the user did not pull, pulling is blocked during the request, and the
                // loading view appears only when there are no local departments to show.
                if (!isRefresh) {
                    if(xrv!=null)
                        xrv.setPullRefreshEnabled(false);
                    if(!isContactDBValid&&loadingView != null )
                        loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(final HttpResultNew<List<ContactDept>> result) {
                // A non-zero code or null data leaves the tables and the list untouched.
                if (result.getCode() == 0 && result.getData() != null) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            Log.e("thread", String.valueOf(Thread.currentThread()));
                            synchronized (dbLock) {
                                try {
                                    // 缓存时间更新
                                    IMSPUtil.setStr(getActivity(), "skdjfhkls", TimeUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                                    List<ContactDept> allDepts = new ArrayList<>();
                                    final List<ContactDept> rootPDepts = new ArrayList<>();
                                    if (result.getData() != null) {
                                        //解析
                                        for (ContactDept dept : result.getData()) {
                                            // Index letter derivation: if the converted pinyin
                                            // starts with "w", the letter is "W"; a null or empty
                                            // pinyin, or one starting with a digit or symbol,
                                            // leaves "#". A null pinyin also leaves the
                                            // department's pinyin unset.
                                            String letter = "#";
                                            //汉字转换成拼音
                                            String pinyin = CharacterParser.getInstance().getSelling(dept.getDept_name());
                                            if (pinyin != null) {
                                                if (pinyin.length() > 0) {
                                                    letter = pinyin.substring(0, 1).toUpperCase();
                                                }
                                                dept.setPinyin(pinyin);//设置拼音
                                            }
                                            //正则表达式，判断首字母是否是英文字母
                                            if (letter.matches("[A-Z]")) {
                                                dept.setLetter(letter.toUpperCase());//设置字母
                                            } else {
                                                dept.setLetter("#");
                                            }
                                            // A null or empty parent id marks a root department,
                                            // which alone goes to the displayed list.
                                            if(TextUtils.isEmpty(dept.getParent_dept_id()))
                                                rootPDepts.add(dept);
                                            dept.setSection_id(mTabType.getId());
                                            allDepts.add(dept);
                                        }
                                    }
                                    Collections.sort(allDepts);//按字母顺序排序
                                    Collections.sort(rootPDepts);

                                    //写入部门数据
                                    ContactDeptDao contactDeptDao = DbUtils.getInstance().getDaoSession().getContactDeptDao();
                                    // All departments of this section are deleted and the response
                                    // inserted, so the section's table mirrors the server;
                                    // deleting without detaching leaves cached entities in
                                    // greenDAO's identity scope, and insertOrReplace then
                                    // overwrites them by key.
                                    DeleteQuery<ContactDept> query = contactDeptDao.queryBuilder()
                                            .where(ContactDeptDao.Properties.Section_id.eq(mTabType.getId()))
                                            .buildDelete();
                                    query.executeDeleteWithoutDetachingEntities();
                                    contactDeptDao.insertOrReplaceInTx(allDepts);

                                    // Doctor rows of this section and rows with no section are
                                    // removed, then every user of every department is stamped with
                                    // this section id and re-inserted; a doctor listed in two
                                    // departments is added twice, and insertOrReplace keeps one
                                    // row per key.
                                    DeleteQuery<ContactDoctor> cddQuery = doctorDao.queryBuilder()
                                            .whereOr(ContactDoctorDao.Properties.Section_id.isNull(),
                                                    ContactDoctorDao.Properties.Section_id.eq(mTabType.getId()))
                                            .buildDelete();
                                    cddQuery.executeDeleteWithoutDetachingEntities();
                                    List<ContactDoctor> list = new ArrayList<>();
                                    list.clear();
                                    for (int i = 0; i < allDepts.size(); i++) {
                                        List<ContactDoctor> users = allDepts.get(i).getUsers();
                                        for(ContactDoctor doctor:users){
                                            doctor.setSection_id(mTabType.getId());
                                            list.add(doctor);
                                        }
                                    }
                                    //更新部门和人员数据库数据
                                    doctorDao.insertOrReplaceInTx(list);
                                    // depts is changed and the list notified on the main
                                    // thread, before contactDataComplete's own update.
                                    allDepts.clear();
                                    // The list is replaced on the UI thread because the adapter
                                    // reads depts there; when detached, the tables are still
                                    // written but the list is left alone.
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                depts.clear();
                                                depts.addAll(rootPDepts);
                                                deptAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    }

                                    // Clearing the load tag only after both tables are written
                                    // means search runs against the fresh data.
                                    contactDataComplete();

                                } catch (NullPointerException e) {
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
                    // Runs on the shared pool; the lock inside keeps this rewrite apart from a
                    // concurrent local read.
                    ThreadPoolUtils.getInstance().execute(runnable);
                }else{
                    result.getCode();
                }
            }

            @Override
            public void onError(TxException ex) {
                if(ContactFragment.this != null && xrv != null){
                    // A network failure keeps whatever local data was shown.
                    xrv.refreshComplete();
                    xrv.removeAllHeaderView();
                    View header = getGroupItemView();
                    xrv.addSingleHeaderView(header);
                }
                // Redraws whatever depts currently holds, usually the local data from
                // loadContactByDB.
                deptAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears the load tag on the calling thread, which may be a background one, and posts the view
     * updates to the UI thread. The loading view is hidden only when there was no local data, the
     * only case in which onStart shows it. On a successful load this runs twice: after the local
     * read and after the rewrite.
     */
    private void contactDataComplete() {
        IMSPUtil.setContactLoadTag(getActivity(), false);
        if (getActivity() != null&&isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!isContactDBValid&&loadingView != null )
                        loadingView.setVisibility(View.GONE);
                    if (deptAdapter != null)//更新部门和人员
                        deptAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    private void initSearch(){
        docAdapter = new ContactDoctorAdapter(temp, false);
        docAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleClick(AbsXrvAdapter adapter, View view, int position) {
                ContactInfoActivity.start(getActivity(),temp.get(position));
            }
        });
        searchView.setOnTextChangeListener(new SimpleSearchView.OnTextChangeListener() {
            @Override
            public void onTextChange(CharSequence c) {
                // Typing while contacts are still loading shows a toast and leaves the list as it
                // is; clearing the text is still allowed.
                if (!TextUtils.isEmpty(c) && IMSPUtil.getContactLoadTag(getActivity())) {
                    toast("通讯录尚未加载完成，请稍后");
                    return;
                }
                if (xrv == null) { return; }
                // The threshold counts bytes in the default charset (UTF-8 on Android): "ab" is 2
                // bytes and keeps the department list, while "abc" or a single Chinese character
                // (3 bytes) starts a search.
                if (TextUtils.isEmpty(c) || c.toString().getBytes().length < 3) {// 输入不足3个字节时显示部门列表
                    xrv.addSingleHeaderView(getGroupItemView());
                    sideBar.setVisibility(View.VISIBLE);
                    temp.clear();
                    // The adapter is swapped only when its type differs, so typing within one mode
                    // does not reset the list or toggle pulling each time.
                    if (!(xrv.getAdapter() instanceof ContactDeptAdapter)) {
                        xrv.setAdapter(deptAdapter);
                        xrv.setPullRefreshEnabled(true);
                    }

                }else {
                    sideBar.setVisibility(View.GONE);
                    xrv.removeAllHeaderView();
                    if (!(xrv.getAdapter() instanceof ContactDoctorAdapter)) {
                        xrv.setAdapter(docAdapter);
                        xrv.setPullRefreshEnabled(false);
                    }
                    temp.clear();
                    // The search is scoped to the current section id; a null result leaves the
                    // result list empty.
                    List<ContactDoctor> docs = DbUtils.getInstance().searchDoctors((String) c, mTabType.getId());
                    if (docs != null)
                        temp.addAll(docs);
                    docAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initData() {
        onlineStateSubscription = RxBus.getInstance().toObserverable(RefreshOnlineStateEvent.class).subscribe(new Action1<RefreshOnlineStateEvent>() {
            @Override
            public void call(RefreshOnlineStateEvent event) {
            }
        });
        subscription = RxBus.getInstance().toObserverable(EventAction.class).subscribe(new Action1<EventAction>() {
            @Override
            public void call(EventAction eventAction) {
                // Refreshes only when the tab event reports that tab 1 was tapped while already
                // current; switching from tab 0 to tab 1 does nothing.
                if (TextUtils.equals("EventHomeTabPos", eventAction.id)) {
                    if (eventAction.currentPos == eventAction.clickPos && eventAction.currentPos == 1) {
                        if (xrv != null)
                            xrv.refresh();
                    }
                }
            }
        });
    }



    @Override
    public void onDestroyView() {
        // Unsubscribed with the view so the event stream does not keep the fragment reachable
        // after its views are gone.
        if (onlineStateSubscription != null && !onlineStateSubscription.isUnsubscribed()) {
            onlineStateSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps the static reference when newInstance has since built a newer
        // instance.
        if (mFragment == this) {
            mFragment = null;
        }
    }

    private void refreshRcv() {
        if(deptAdapter==null) return;
        deptAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutByXml() {
        return R.layout.fragment_contact;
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
