/*
 * Shows one department's contents as a single list: its child departments from ContactDeptDao,
 * followed by its doctors from ContactDoctorDao, filtered by section and department code. A letter
 * side bar appears only when child departments exist. The parent department and section arrive as
 * arguments, and setTitleName parses them; loadData depends on that having happened first. Typing
 * in the search view swaps the list's adapter from the mixed department/doctor adapter to a
 * doctor-only adapter over temp, and shorter or empty text swaps it back. Tapping a department
 * opens ContactMultiDeptListActivity for it, and tapping a doctor opens ContactInfoActivity.
 */
package com.alleno.njch_hospital.module.contacts.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleFragment;
import com.alleno.njch_hospital.greendao.ContactDeptDao;
import com.alleno.njch_hospital.greendao.ContactDoctorDao;
import com.alleno.njch_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.njch_hospital.module.contacts.activity.ContactMultiDeptListActivity;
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
import com.alleno.txutils.receiver.NetStateReceiver;
import com.alleno.txutils.widget.SideBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.netease.nim.uikit.business.model.SectionBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.functions.Action1;

/**
 * 二级科室列表
 */
public class ContactMultiDeptFragment extends BaseTitleFragment {
    private static final String ARG_PARAM1 = "param1";
    @BindView(R.id.recycler_view)
    XRecyclerView xrv;
    private SectionBean mTabType;
    private ContactMultiDeptAdapter deptAdapter;
    private ContactDoctorAdapter docAdapter;
    /**
     * Backing list handed to deptAdapter, so loadData refills it in place: child departments
     * first, then doctors. Click positions index straight into it.
     */
    private List<Object> allItems = new ArrayList<>();
    /**
     * Child departments only; whether it is empty decides if the side bar is shown.
     */
    private List<ContactDept> depts = new ArrayList<>();
    private boolean isShowSideBar;
    /**
     * parentDeptId is kept as a string and parsed to an int in loadData for the parent-id query.
     */
    private String deptCode, parentDeptCode, parentDeptId;
    private ContactDoctorDao doctorDao = DbUtils.getInstance().getDaoSession().getContactDoctorDao();
    private ContactDeptDao deptDao = DbUtils.getInstance().getDaoSession().getContactDeptDao();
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
     * Search results shared with docAdapter; they are cleared and refilled on each qualifying
     * keystroke.
     */
    private CopyOnWriteArrayList<ContactDoctor> temp = new CopyOnWriteArrayList<>();
    private static final Object ob = new Object();
    private TxCall mGroupCall;
    private SelectedUserAdapter userAdapter;
    private CopyOnWriteArrayList<ContactDoctor> selectUsers;
    private boolean isRefresh = false;
    /**
     * Also read by loadData as a fallback source of doctors when the database query finds none.
     */
    private ContactDept parentDept;
    private LinearLayoutManager mLayoutManager;

    public ContactMultiDeptFragment() {
        // Required empty public constructor
    }

    /**
     * The keys used here, "parentDept" and ARG_PARAM1, are the ones parseArguments reads back.
     */
    public static ContactMultiDeptFragment newInstance(ContactDept dept, SectionBean sectionBean) {
        Bundle args = new Bundle();
        args.putParcelable("parentDept", dept);
        args.putSerializable(ARG_PARAM1, sectionBean);
        ContactMultiDeptFragment fragment = new ContactMultiDeptFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        depts.clear();
        // Built over allItems rather than a copy, so notifyDataSetChanged after loadData shows the
        // refilled list.
        deptAdapter = new ContactMultiDeptAdapter(allItems, false, true);
        deptAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleClick(AbsXrvAdapter adapter, View view, int position) {
                // The position is used directly as an index into allItems, and the item's type
                // picks the screen to open.
                Object item = allItems.get(position);
                if (item instanceof ContactDept) {
                    ContactDept dept = (ContactDept) item;
                    ContactMultiDeptListActivity.start(getActivity(), dept, mTabType);
                } else if (item instanceof ContactDoctor) {
                    ContactDoctor doctor = (ContactDoctor) item;
                    ContactInfoActivity.start(getActivity(), doctor);
                }
            }
        });

        // The layout manager is kept in a field because the side bar scrolls through it with an
        // offset.
        xrv.setLayoutManager(mLayoutManager = new LinearLayoutManager(getActivity()));
        xrv.setAdapter(deptAdapter);
        xrv.setRefreshProgressStyle(7);
        xrv.setLoadingMoreEnabled(false);
        xrv.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv.setPullRefreshEnabled(false);
        // Fills the list synchronously from the local database before the loading listener is
        // attached.
        loadData();

        xrv.refresh();
        // A refresh reloads from the database only; onConnectChanged also triggers it on
        // reconnect.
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

        initSearch();

        // sidebar
        sideBar.setVisibility(View.GONE);
        sideBar.setIndexCharColor(getResources().getColor(R.color.colorPrimary));
        //设置右侧触摸监听
        sideBar.setTextView(tvPopup);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // "@" jumps to the top instead of looking up a section.
                if (s.equals("@")) {
                    xrv.scrollToPosition(0);
                } else {
                    //该字母首次出现的位置
                    int position = deptAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        // The found adapter position is shifted by two before scrolling. For
                        // example, a letter first found at position 5 brings layout position 7 to
                        // the top.
                        mLayoutManager.scrollToPositionWithOffset(position + 2, 0);
                    }
                }
            }
        });
    }

    /**
     * Requires the parentDept argument, because its id and code are read without a null check. Its
     * only caller is setTitleName.
     */
    private void parseArguments() {
        Bundle bundle = getArguments();
        parentDept = bundle.getParcelable("parentDept");
        mTabType = (SectionBean) bundle.getSerializable(ARG_PARAM1);
        parentDeptId = parentDept.getDept_id();
        parentDeptCode = parentDept.getDept_code();
        TxLog.e(parentDept.toString());
    }

    /**
     * Runs a department query and a doctor query, then rebuilds allItems as departments followed
     * by doctors and updates the side bar and the error text.
     */
    private void loadData() {
        // With no parent id the method returns early and leaves the current list unchanged.
        if (TextUtils.isEmpty(parentDeptId)) {
            return;
        }
        int id = Integer.parseInt(parentDeptId);
        List<ContactDept> allDept = deptDao.queryBuilder().where(ContactDeptDao.Properties.Parent_dept_id.eq(id)).list();
        List<ContactDoctor> allDoc = null;
        // For the "yhgzz" alias, doctors come only from the database query. Other sections fall
        // back to the parent department's embedded users.
        if (TextUtils.equals("yhgzz", mTabType.getAlias())) {
            allDoc = doctorDao.queryBuilder().where(ContactDoctorDao.Properties.Section_id.eq(mTabType.getId()))
                    .where(ContactDoctorDao.Properties.Dept_code.eq(parentDeptCode)).orderAsc(ContactDoctorDao.Properties.Online_status).list();
        } else {
            // Doctors are ordered by Online_status ascending within the section and department
            // code.
            allDoc = doctorDao.queryBuilder().where(ContactDoctorDao.Properties.Section_id.eq(mTabType.getId())).where(ContactDoctorDao.Properties.Dept_code.eq(parentDeptCode)).orderAsc(ContactDoctorDao.Properties.Online_status).list();
            // The fallback applies only when the query returns nothing and parentDept carries a
            // user list.
            if (allDoc == null || allDoc.size() < 1) {
                if (parentDept != null && parentDept.getUsers() != null) {
                    allDoc = new ArrayList<ContactDoctor>();
                    allDoc.addAll(parentDept.getUsers());
                }
            }
        }

        // Both lists are cleared before refilling, so repeated refreshes do not duplicate rows.
        allItems.clear();
        depts.clear();
        if (allDept != null) {
            depts.addAll(allDept);
            allItems.addAll(depts);
        }

        // sidebar
        isShowSideBar = depts.size() > 0;
        if (isShowSideBar) {
            sideBar.setVisibility(View.VISIBLE);
        } else {
            sideBar.setVisibility(View.GONE);
        }

        if (allDoc != null) {
            allItems.addAll(allDoc);
        }

        // When both queries come back empty, the error text is shown instead of notifying the
        // adapter.
        if (allItems != null && allItems.size() > 0) {
            deptAdapter.notifyDataSetChanged();
            tvError.setVisibility(View.GONE);
        } else {
            tvError.setVisibility(View.VISIBLE);
        }
    }

    private void initSearch() {
        // docAdapter reads temp, so search results appear after clearing and refilling temp and
        // notifying.
        docAdapter = new ContactDoctorAdapter(temp, false);
        docAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleClick(AbsXrvAdapter adapter, View view, int position) {
                ContactInfoActivity.start(getActivity(), temp.get(position));
            }
        });

        searchView.setOnTextChangeListener(new SimpleSearchView.OnTextChangeListener() {
            @Override
            public void onTextChange(CharSequence s) {
                // Non-empty text is rejected with a toast while the contact-load tag is true;
                // clearing the text is still allowed.
                if (!TextUtils.isEmpty(s) && IMSPUtil.getContactLoadTag(getActivity())) {
                    toast("通讯录尚未加载完成，请稍后");
                    return;
                }
                if (xrv == null) {
                    return;
                }
                // Search starts at three bytes of the text's default encoding. Under UTF-8, "ab"
                // (2 bytes) does not search, while "abc" or a single CJK character (3 bytes) does.
                if (!TextUtils.isEmpty(s) && s.toString().getBytes().length >= 3) {
                    if (isShowSideBar) {
                        sideBar.setVisibility(View.GONE);
                    }
                    // Headers are removed and the adapter is swapped only when it is not already
                    // the doctor adapter, so repeated keystrokes reuse it.
                    xrv.removeAllHeaderView();

                    if (!(xrv.getAdapter() instanceof ContactDoctorAdapter)) {
                        xrv.setAdapter(docAdapter);
                        xrv.setPullRefreshEnabled(false);
                    }
                    temp.clear();

                    List<ContactDoctor> list = null;
                    // For "yhgzz", the search is scoped to the parent department's code; otherwise
                    // it spans the whole section.
                    if (TextUtils.equals("yhgzz", mTabType.getAlias())) {
                        list = DbUtils.getInstance().searchDoctors((String) s, parentDeptCode, mTabType.getId());
                    } else {
                        list = DbUtils.getInstance().searchDoctorsBySectionId((String) s, mTabType.getId());
                    }
                    if (list != null) {
                        temp.addAll(list);
                    }
                    docAdapter.notifyDataSetChanged();
                } else {
                    // Text below the threshold restores the side bar, if it applies, and the
                    // department adapter.
                    if (isShowSideBar) {
                        sideBar.setVisibility(View.VISIBLE);
                    }
                    temp.clear();
                    if (!(xrv.getAdapter() instanceof ContactMultiDeptAdapter)) {
                        xrv.setAdapter(deptAdapter);
                    }
                }
            }
        });
    }

    @Override
    protected void onConnectChanged(int connectType) {
        // Only a reconnect triggers a refresh. xrv is null while views are unbound.
        if (connectType == NetStateReceiver.NET_RECONNECTED) {
            if (xrv != null) {
                xrv.refresh();
            }
        }
    }


    @Override
    public void initData() {
        // The subscription is stored in the inherited subscription field. Each
        // RefreshOnlineStateEvent only redraws the existing rows.
        subscription = RxBus.getInstance().toObserverable(RefreshOnlineStateEvent.class).subscribe(new Action1<RefreshOnlineStateEvent>() {
            @Override
            public void call(RefreshOnlineStateEvent refreshOnlineStateEvent) {
                refreshRcv();
            }
        });


    }

    private void refreshRcv() {
        // Events can arrive before initView has created the adapter.
        if (deptAdapter == null) {
            return;
        }
        deptAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding fills the annotated view fields through ContactMultiDeptFragment_ViewBinding;
        // initView relies on them being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int getLayoutByXml() {
        // This layout must contain every id bound by the fragment's view binding.
        return R.layout.fragment_contact;
    }

    @Override
    protected void setTitleName(TextView tv) {
        // Argument parsing happens here, so parentDept, mTabType and parentDeptId are only
        // available after the title is set.
        parseArguments();
        tv.setText(parentDept.getDept_name());
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon finishes the host activity; the null check covers a fragment that
                // is no longer attached.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }
}
