/*
 * Shows the child departments and then the doctors of one parent department, read from the local
 * greenDAO tables, and lets the user tick departments or doctors to build a selection. The current
 * selection lives in selectUsers, which feeds a horizontal strip and a "确定(n)" count. Ticking a
 * department selects every user that ContactSelectManager.getDeptAllChildUsers returns for it.
 * Tapping a department opens another instance of this screen for a result, and on return the
 * selection is reloaded from ContactSelectManager's shared list. Typing in the search box swaps
 * the list over to a doctor search adapter backed by temp. The confirm bar merges this screen's
 * choices into the shared list and returns it under "selected".
 */
package com.alleno.njch_hospital.module.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.greendao.ContactDeptDao;
import com.alleno.njch_hospital.greendao.ContactDoctorDao;
import com.alleno.njch_hospital.module.contacts.ContactSelectManager;
import com.alleno.njch_hospital.module.contacts.adapter.ContactDoctorAdapter;
import com.alleno.njch_hospital.module.contacts.adapter.ContactMultiDeptAdapter;
import com.alleno.njch_hospital.module.contacts.adapter.SelectedUserAdapter;
import com.alleno.njch_hospital.module.contacts.model.ContactDept;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.contacts.model.RefreshOnlineStateEvent;
import com.alleno.njch_hospital.recyclerview.NoDoubleItemClickListener;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.IMSPUtil;
import com.alleno.njch_hospital.widget.SimpleSearchView;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.widget.SideBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.netease.nim.uikit.business.model.SectionBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.functions.Action1;

/**
 * 选择部门 Activity
 */
public class ContactMultiDeptSelectActivity extends BaseTitleActivity {
    /**
     * Extra key for the SectionBean tab passed by both launch helpers.
     */
    private static final String ARG_PARAM1 = "param1";


    @BindView(R.id.recycler_view)
    XRecyclerView xrv;
    @BindView(R.id.rl_select_show)
    View vSelectShow;
    @BindView(R.id.tv_select_count)
    TextView tvSelectCount;
    @BindView(R.id.recycler_select_view)
    RecyclerView rvSelect;
    @BindView(R.id.sv_simple)
    SimpleSearchView searchView;
    @BindView(R.id.rc_sidebar)
    SideBar sideBar;
    @BindView(R.id.tv_rc_popup_bg)
    TextView tvPopup;
    @BindView(R.id.loading_indicatorview)
    View loadingView;
    @BindView(R.id.tv_error)
    TextView tvError;

    /**
     * Departments first, then doctors, in one mixed list shown by deptAdapter; click and check
     * positions index straight into it.
     */
    private List<Object> allItems = new ArrayList<>();
    /**
     * Child departments of the current parent only; whether it is empty decides if the side index
     * is shown.
     */
    private List<ContactDept> depts = new ArrayList<>();
    private ContactMultiDeptAdapter deptAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * 是否显示右侧索引
     */
    private boolean isShowSideBar;
    private ContactDoctorDao doctorDao = DbUtils.getInstance().getDaoSession().getContactDoctorDao();
    private ContactDeptDao deptDao = DbUtils.getInstance().getDaoSession().getContactDeptDao();
    private ContactDoctorAdapter docAdapter;
    private SelectedUserAdapter userAdapter;
    private TxCall mGroupCall;
    /**
     * Current selection. CopyOnWriteArrayList supplies the addIfAbsent and addAllAbsent calls that
     * select-all uses to avoid duplicates.
     */
    private CopyOnWriteArrayList<ContactDoctor> selectUsers = new CopyOnWriteArrayList<>();
    /**
     * Search results that back docAdapter; cleared before each search and whenever the search text
     * is cleared.
     */
    private CopyOnWriteArrayList<ContactDoctor> temp = new CopyOnWriteArrayList<>();
    /**
     * 是否需要刷新本地数据
     */
    private boolean isRefresh = false;

    private Activity context = this;
    private SectionBean mTabType;

    /**
     * Gates the confirm bar and all selection wiring in initSelect.
     */
    private boolean isSelect = true;

    private String deptCode, parentDeptCode;
    private String parentDeptId;
    private ContactDept parentDept;
    /**
     * Request code for child screens, matched again in onActivityResult.
     */
    private static final int REQ_CODE = 23333;

    /**
     * Launches without expecting a result; the department goes in as a Parcelable and the section
     * as a Serializable.
     */
    public static void start(Activity ctx, ContactDept parentDept, SectionBean section) {
        Intent intent = new Intent(ctx, ContactMultiDeptSelectActivity.class);
        intent.putExtra("parentDept", parentDept);
        intent.putExtra(ARG_PARAM1, section);
        ctx.startActivity(intent);
    }


    /**
     * Launches for a result with REQ_CODE, the code that onActivityResult checks.
     */
    public static void startSelectForResult(Activity ctx, ContactDept parentDept, SectionBean section, int reqCode) {
        Intent intent = new Intent(ctx, ContactMultiDeptSelectActivity.class);
        intent.putExtra("parentDept", parentDept);
        intent.putExtra(ARG_PARAM1, section);
        ctx.startActivityForResult(intent, REQ_CODE);
    }


    /**
     * Requires the "parentDept" extra: its getters are called directly, so a missing extra throws
     * NullPointerException here.
     */
    private void parseArguments() {
        Intent intent = getIntent();
        parentDept = intent.getParcelableExtra("parentDept");
        mTabType = (SectionBean) intent.getSerializableExtra(ARG_PARAM1);
        parentDeptId = parentDept.getDept_id();
        parentDeptCode = parentDept.getDept_code();
        TxLog.e(parentDept.toString());
    }

    @Override
    public void initView() {
        depts.clear();
        deptAdapter = new ContactMultiDeptAdapter(allItems, true, true);
        deptAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleClick(AbsXrvAdapter adapter, View v, int position) {
                // The adapter position is used as a direct index into allItems.
                Object obj = allItems.get(position);
                if (obj instanceof ContactDept) {
                    ContactDept dept = (ContactDept) obj;
                    // Drills into the tapped department with the same section; the child's choices
                    // come back through onActivityResult.
                    ContactMultiDeptSelectActivity.startSelectForResult(context, dept, mTabType, REQ_CODE);
                } else if (obj instanceof ContactDoctor) {
                    // 人员条目点击不做处理，勾选由 OnItemCheckListener 负责
                }
            }
        });
        mLayoutManager = new LinearLayoutManager(context);
        xrv.setLayoutManager(mLayoutManager);
        xrv.setAdapter(deptAdapter);
        xrv.setRefreshProgressStyle(7);
        xrv.setLoadingMoreEnabled(false);
        xrv.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv.setPullRefreshEnabled(false);
        loadData();
        xrv.refresh();
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        initSelect();
        initSearch();

        sideBar.setVisibility(View.GONE);
        sideBar.setIndexCharColor(getResources().getColor(R.color.colorPrimary));
        sideBar.setTextView(tvPopup);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // "@" scrolls to the very top.
                if(s.equals("@")){
                    xrv.scrollToPosition(0);
                    return;
                }
                // getPositionForSection returns -1 when no item matches the letter, and no scroll
                // happens then; otherwise the list jumps to that index plus two, aligned to the
                // top.
                int sectionForPosition = deptAdapter.getPositionForSection(s.charAt(0));
                if(sectionForPosition != -1){
                    mLayoutManager.scrollToPositionWithOffset(sectionForPosition + 2,0);
                }
            }
        });
    }

    /**
     * Does nothing when parentDeptId is empty; a non-numeric id throws NumberFormatException.
     * Doctors are filtered by section id and parent dept code and sorted by ascending online
     * status.
     */
    private void loadData() {
        if (!TextUtils.isEmpty(parentDeptId)) {
            int parentDeptIdInt = Integer.parseInt(parentDeptId);
            List<ContactDept> deptList = deptDao.queryBuilder()
                    .where(ContactDeptDao.Properties.Parent_dept_id.eq(parentDeptIdInt))
                    .list();

            QueryBuilder<ContactDoctor> queryBuilder = doctorDao.queryBuilder().where(ContactDoctorDao.Properties.Section_id.eq(mTabType.getId()))
                    .where(ContactDoctorDao.Properties.Dept_code.eq(parentDeptCode));
            List<ContactDoctor> doctors = queryBuilder.orderAsc(ContactDoctorDao.Properties.Online_status).list();

            // For sections whose alias is not "yhgzz", an empty database result falls back to the
            // users embedded in the parent department.
            if (!TextUtils.equals("yhgzz", mTabType.getAlias())) {
                if (doctors == null || doctors.size() < 1) {
                    if (parentDept != null) {
                        if (parentDept.getUsers() != null) {
                            doctors = new ArrayList<>();
                            doctors.addAll(parentDept.getUsers());
                        }
                    }
                }
            }
            // Departments are appended to allItems before doctors, which fixes the
            // department-then-doctor order of the list.
            depts.clear();
            if (deptList != null) {
                depts.addAll(deptList);
                allItems.addAll(depts);
            }
            // The side index is shown only when this department has child departments.
            isShowSideBar = depts.size() > 0;
            if (isShowSideBar) {//非最底部的部门
                sideBar.setVisibility(View.VISIBLE);
            } else {//最底部的部门
                sideBar.setVisibility(View.GONE);
            }
            if (doctors != null) {
                allItems.addAll(doctors);
            }

            // The error text appears when there is nothing to list.
            if (allItems != null && allItems.size() > 0) {
                deptAdapter.notifyDataSetChanged();
                tvError.setVisibility(View.GONE);
            } else {
                tvError.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initSearch() {

        docAdapter = new ContactDoctorAdapter(temp, true);
        docAdapter.setOnItemCheckListener(new ContactDoctorAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(ContactDoctor doctor, boolean isChecked) {
                // Removes every equal entry first and then re-adds the doctor if it is checked, so
                // the doctor appears at most once. Example: [A,B] with A unchecked gives [B];
                // checking C then gives [B,C].
                for (int i = selectUsers.size() - 1; i >= 0; i--) {
                    if (doctor.equals(selectUsers.get(i))) {
                        selectUsers.remove(i);
                    }
                }
                if (isChecked) {
                    selectUsers.add(doctor);
                }
                userAdapter.notifyDataSetChanged();
                tvSelectCount.setText("确定(" + selectUsers.size() + ")");
            }
        });
        searchView.setOnTextChangeListener(new SimpleSearchView.OnTextChangeListener() {
            @Override
            public void onTextChange(CharSequence s) {
                // Non-empty text while getContactLoadTag is true shows a "contacts not loaded yet"
                // toast and skips the search.
                if (!TextUtils.isEmpty(s) && IMSPUtil.getContactLoadTag(context)) {
                    toast("通讯录尚未加载完成，请稍后");
                    return;
                }
                if (xrv == null) return;
                // The search runs only when the text is at least 3 bytes long in the default
                // charset. In UTF-8, one Chinese character (3 bytes) qualifies, but "ab" (2 bytes)
                // does not.
                if (!TextUtils.isEmpty(s) && s.toString().getBytes().length >= 3) {
                    if (isShowSideBar)
                        sideBar.setVisibility(View.GONE);
                    xrv.removeAllHeaderView();
                    // The adapter is swapped only once; later keystrokes reuse docAdapter.
                    if (!(xrv.getAdapter() instanceof ContactDoctorAdapter)) {
                        xrv.setAdapter(docAdapter);
                        xrv.setPullRefreshEnabled(false);
                    }
                    temp.clear();
                    List<ContactDoctor> searchDoctor;
                    // The "yhgzz" alias limits the search to parentDeptCode inside the section;
                    // other sections search the whole section.
                    if (TextUtils.equals("yhgzz", mTabType.getAlias())) {
                        searchDoctor = DbUtils.getInstance().searchDoctors((String) s, parentDeptCode, mTabType.getId());
                    } else {
                        searchDoctor = DbUtils.getInstance().searchDoctorsBySectionId((String) s, mTabType.getId());
                    }
                    if (searchDoctor != null) {
                        temp.addAll(searchDoctor);
                    }
                    docAdapter.notifyDataSetChanged();
                } else {
                    if (isShowSideBar)
                        sideBar.setVisibility(View.VISIBLE);
                    temp.clear();
                    if (!(xrv.getAdapter() instanceof ContactMultiDeptAdapter)) {
                        xrv.setAdapter(deptAdapter);
                    }

                }
            }
        });

    }


    /**
     * 当前部门下的所有人员（含各子部门人员）
     */
    private ArrayList<ContactDoctor> getCurrentDeptAllDoctors() {
        ArrayList<ContactDoctor> mDoctors = new ArrayList<>();
        for (Object obj : allItems) {
            if (obj instanceof ContactDept) {
                ContactDept dept = (ContactDept) obj;
                List<ContactDoctor> users = ContactSelectManager.getDeptAllChildUsers(dept.getDept_code(), dept.getDept_id());
                mDoctors.addAll(users);
            } else if (obj instanceof ContactDoctor) {
                ContactDoctor doctor = (ContactDoctor) obj;
                doctor.setChecked(true);
                mDoctors.add(doctor);
            }
        }
        return mDoctors;
    }


    private void initSelect() {
        vSelectShow.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        vSelectShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops from the shared list everyone in this screen's scope, then adds
                // selectUsers. People unticked here are removed, and people picked elsewhere stay.
                // Example: shared [A,X], scope {A,B}, selectUsers [B] gives [X], then [X,B].
                ArrayList<ContactDoctor> allDoctors = getCurrentDeptAllDoctors();
                ArrayList<ContactDoctor> allSelectUsers = ContactSelectManager.getAllSelectUsers();
                //移除与allDoctors 有交集 的 selectUser
                for (int i = allSelectUsers.size() - 1; i >= 0; i--) {
                    if (allDoctors.contains(allSelectUsers.get(i))) {
                        allSelectUsers.remove(i);
                    }
                }
                //本次结果与 已存在数据 合并
                ContactSelectManager.setAllSelectUsers(allSelectUsers);
                ContactSelectManager.addSelectUsers(selectUsers);
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("selected", ContactSelectManager.getAllSelectUsers());
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        // userAdapter exists only when this block runs, and initData and onActivityResult depend
        // on it.
        if (isSelect) {

            selectUsers.clear();
            userAdapter = new SelectedUserAdapter(selectUsers);
            rvSelect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rvSelect.setAdapter(userAdapter);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText("全选");
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's own label holds the toggle state: "全选" means the next tap
                    // selects all.
                    if (tvRight.getText().equals("全选")) {//进行全选
                        tvRight.setText("取消全选");
                        for (Object o : allItems) {
                            if (o instanceof ContactDept) {
                                ContactDept d = (ContactDept) o;
                                d.setChecked(true);

                                List<ContactDoctor> deptAllChildUsers = ContactSelectManager.getDeptAllChildUsers(d.getDept_code(), d.getDept_id());

                                // addAllAbsent and addIfAbsent skip anyone already selected,
                                // judged by equals.
                                selectUsers.addAllAbsent(deptAllChildUsers);
                            } else if (o instanceof ContactDoctor) {
                                ContactDoctor d = (ContactDoctor) o;
                                d.setChecked(true);
                                selectUsers.addIfAbsent(d);
                            }
                        }
                    } else {//进行取消全选
                        // Clears the check flags on all departments and doctors and empties
                        // selectUsers entirely, including entries loaded from ContactSelectManager
                        // in initData.
                        tvRight.setText("全选");
                        for (ContactDept d : depts) {
                            d.setChecked(false);
                        }
                        for (Object o : allItems) {
                            if (o instanceof ContactDept) {
                                ContactDept d = (ContactDept) o;
                                d.setChecked(false);
                            } else if (o instanceof ContactDoctor) {
                                ContactDoctor d = (ContactDoctor) o;
                                d.setChecked(false);
                            }
                        }
                        selectUsers.clear();
                    }
                    tvSelectCount.setText("确定(" + selectUsers.size() + ")");
                    userAdapter.notifyDataSetChanged();
                    deptAdapter.notifyDataSetChanged();
                }
            });
            deptAdapter.setOnItemCheckListener(new ContactMultiDeptAdapter.OnItemCheckListener() {
                @Override
                public void onItemCheck(Object item, boolean isChecked) {
                    if (item instanceof ContactDept) {
                        ContactDept dept = (ContactDept) item;
                        // Users are collected before any caching. A department with no cached
                        // users gets its direct doctors loaded by dept_code and stored on it.
                        List<ContactDoctor> deptAllChildUsers = ContactSelectManager.getDeptAllChildUsers(dept.getDept_code(), dept.getDept_id());
                        if (dept.getUsers() == null || dept.getUsers().size() == 0) {
                            List<ContactDoctor> list = doctorDao.queryBuilder().where(ContactDoctorDao.Properties.Dept_code.eq(dept.getDept_code())).list();
                            dept.setUsers(list);
                        }
                        // If the department still has no users list, the selection is left
                        // unchanged.
                        if (dept.getUsers() != null) {
                            // Removes any of the department's users, then re-adds them all if it
                            // is checked; unchecking removes them.
                            for (int i = selectUsers.size() - 1; i >= 0; i--) {
                                if (deptAllChildUsers.contains(selectUsers.get(i))) {
                                    selectUsers.remove(i);
                                }
                            }

                            if (isChecked)
                                selectUsers.addAll(deptAllChildUsers);
                        }
                    } else if (item instanceof ContactDoctor) {
                        ContactDoctor doctor = (ContactDoctor) item;

                        for (int i = selectUsers.size() - 1; i >= 0; i--) {
                            if (doctor.equals(selectUsers.get(i))) {
                                selectUsers.remove(i);
                            }
                        }

                        if (isChecked) {
                            selectUsers.add(doctor);
                        }
                    }

                    userAdapter.notifyDataSetChanged();
                    tvSelectCount.setText("确定(" + selectUsers.size() + ")");
                }
            });

        }
    }

    @Override
    public void initData() {
        // Online-state events only redraw the list; the handle is kept in the base class's
        // subscription field.
        subscription = RxBus.getInstance().toObserverable(RefreshOnlineStateEvent.class).subscribe(new Action1<RefreshOnlineStateEvent>() {
            @Override
            public void call(RefreshOnlineStateEvent o) {
                refreshRcv();
            }
        });
        // Seeds the selection from the shared list so that choices made on other screens appear in
        // the strip.
        selectUsers.clear();
        selectUsers.addAll(ContactSelectManager.getAllSelectUsers());
        userAdapter.notifyDataSetChanged();
        tvSelectCount.setText("确定(" + selectUsers.size() + ")");
    }

    private void refreshRcv() {

        // Guards against an event arriving before initView has created the adapter.
        if (deptAdapter == null) {
            return;
        }
        deptAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setTitleName(TextView mTitleTv) {
        // Parses the launch arguments here, so parentDept and the ids used by loadData are set as
        // a side effect of title setup.
        parseArguments();
        mTitleTv.setText(parentDept.getDept_name());

        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null)
                    context.finish();
            }
        });

    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_contact_multi_select;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The child screen has already merged its choices into ContactSelectManager, so the
        // selection is reloaded from there instead of from data.
        if (resultCode == RESULT_OK && requestCode == REQ_CODE) {
            selectUsers.clear();
            selectUsers.addAll(ContactSelectManager.getAllSelectUsers());
            userAdapter.notifyDataSetChanged();
            tvSelectCount.setText("确定(" + selectUsers.size() + ")");
        }
    }
}
