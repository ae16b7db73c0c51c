/*
 * Lists the doctors of one department, loaded from the local greenDAO store or from a JSON cache
 * file, in one of three modes chosen by intent extras. Browsing opens a doctor's detail page,
 * select mode builds a multi-selection that is returned to the caller, and share mode sends a held
 * patient card to the tapped doctor. setTitleName reads the extras, initView builds the adapters
 * and loads the list, and initData wires up search and back handling. doctors is the list on
 * screen and search refills it from the searchTemp snapshot. selectDoctors keeps the selection
 * across searches and feeds both the horizontal strip and the confirm label.
 */
package com.alleno.njch_hospital.module.contacts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.rongcloud.contactcard.patient.PatientMessage;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.greendao.ContactDoctorDao;
import com.alleno.njch_hospital.module.contacts.adapter.ContactDoctorAdapter;
import com.alleno.njch_hospital.module.contacts.adapter.SelectedUserAdapter;
import com.alleno.njch_hospital.module.contacts.model.ContactDept;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.message.provider.PatientSendDialog;
import com.alleno.njch_hospital.recyclerview.NoDoubleItemClickListener;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.InputUtils;
import com.alleno.njch_hospital.widget.SimpleSearchView;
import com.alleno.txutils.util.FileUtils;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.netease.nim.uikit.utils.MessageDataEx;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactDoctorListActivity extends BaseTitleActivity implements ContactDoctorAdapter.OnItemCheckListener {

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

    /**
     * dept, isSelect, isShareTo and hasSelected are assigned only in setTitleName, so initView
     * needs it to have run: the adapter is built with isSelect, and loadData dereferences dept.
     */
    private ContactDept dept;
    /**
     * Cleared and refilled in place by loadData and by search; item-click positions index into it,
     * so it must match what is shown.
     */
    private List<ContactDoctor> doctors = new ArrayList<>();
    private ArrayList<ContactDoctor> hasSelected;//已经选中的人员

    private String deptCode;
    private boolean isSelect;
    private boolean isShareTo;

    private ContactDoctorAdapter adapter;
    private ContactDoctorDao doctorDao;
    private SelectedUserAdapter userAdapter;
    /**
     * Created only by initSelect in select mode; otherwise it stays null.
     */
    private ArrayList<ContactDoctor> selectDoctors;//选择后的人员数据
    /**
     * Snapshot of the full list, taken at the end of loadData; search filters over it and restores
     * doctors from it.
     */
    private ArrayList<ContactDoctor> searchTemp;//搜索数据的缓存

    private PatientMessage message;
    private String mSectionId;

    @Override
    public void initView() {
        parseIntent();
        doctorDao = DbUtils.getInstance().getDaoSession().getContactDoctorDao();
        adapter = new ContactDoctorAdapter(doctors, isSelect);
        initSelect();
        adapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleClick(AbsXrvAdapter adapter, View view, int position) {
                // Share mode takes priority, but only once the sticky PatientMessage has arrived;
                // before that, a tap falls through to select or detail handling.
                if (isShareTo && message != null) {
                    ContactDoctor contactDoctor = doctors.get(position);
                    PatientSendDialog patientSendDialog = new PatientSendDialog(ContactDoctorListActivity.this, message, SessionTypeEnum.P2P, contactDoctor.getUsername());
                    patientSendDialog.show();
                    return;
                }
                if (isSelect) {
                    //选择模式，直接更新选择
                    ContactDoctor doctor = doctors.get(position);
                    // Flips the row's own flag first, then mirrors the change into selectDoctors
                    // through onItemCheck, which also refreshes the strip and the count.
                    boolean checked = !doctor.isChecked();
                    doctor.setChecked(checked);
                    onItemCheck(doctor, checked);
                    adapter.notifyDataSetChanged();
                } else {
                    //非选择模式，点击查看通讯录详细信息
                    ContactInfoActivity.start(ContactDoctorListActivity.this, doctors.get(position));
                }
            }
        });
        xrv.setLayoutManager(new LinearLayoutManager(this));
        xrv.setAdapter(adapter);
        xrv.setItemAnimator(null);
        xrv.setPullRefreshEnabled(false);
        loadData(dept);//加载数据
    }

    /**
     * The section id narrows the database query in loadData; a caller that passes none, such as
     * the two-argument start, falls back to the current tab's id.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        mSectionId = intent.getStringExtra("section_id");
        if (TextUtils.isEmpty(mSectionId)) {
            mSectionId = MessageDataEx.getCurrentTabPos().getId();
        }
    }

    private void initSelect() {
        tvRight.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        vSelectShow.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        if (isSelect) {
            selectDoctors = new ArrayList<>();
            userAdapter = new SelectedUserAdapter(selectDoctors);
            rvSelect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rvSelect.setItemAnimator(null);
            rvSelect.setAdapter(userAdapter);
            tvRight.setText("全选");
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's label doubles as its state: "全选" means the tap selects every
                    // shown doctor, and any other label means it deselects them.
                    if (tvRight.getText().equals("全选")) {
                        tvRight.setText("取消全选");
                        // With nothing shown, the label still flips, but the method returns before
                        // the count and the adapters are refreshed.
                        if (doctors.size() == 0) {
                            return;
                        }
                        // doctors holds whatever is shown, which after a search is only the
                        // filtered subset, so select-all adds just those to the selection.
                        for (ContactDoctor doctor : doctors) {
                            doctor.setChecked(true);
                            // The contains check avoids duplicates when some shown doctors are
                            // already selected, for example from hasSelected or earlier taps.
                            if (!selectDoctors.contains(doctor)) {
                                selectDoctors.add(doctor);
                            }
                        }
                        setSelectNum();
                    } else {
                        tvRight.setText("全选");
                        // Only the shown doctors are removed, so doctors selected under a
                        // different search stay in selectDoctors.
                        for (ContactDoctor doctor : doctors) {
                            doctor.setChecked(false);
                            selectDoctors.remove(doctor);
                        }
                        setSelectNum();
                    }
                    userAdapter.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                }
            });
            adapter.setOnItemCheckListener(this);
            tvSelectCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming returns the selection under the "selected" extra with RESULT_OK
                    // and closes the page; an empty selection shows a toast instead.
                    if (selectDoctors != null && selectDoctors.size() > 0) {
                        setResultIntent(selectDoctors);
                        finish();
                    } else {
                        ToastUtils.show("请选择联系人");
                    }
                }
            });
        }
    }

    /**
     * Example: no selection shows "确定", and three selected doctors show "确定(3)".
     */
    private void setSelectNum() {
        if (selectDoctors.size() == 0) {
            tvSelectCount.setText("确定");
        } else {
            tvSelectCount.setText("确定(" + selectDoctors.size() + ")");
        }
    }

    private void setResultIntent(ArrayList<ContactDoctor> doctors) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selected", doctors);
        setResult(RESULT_OK, intent);
    }

    /**
     * Queries rows by both section id and department code. A department code with the cache prefix
     * replaces that result with a JSON list read from the file of that name in the prefix's cache
     * directory. A null result falls back to a query by department code alone.
     */
    private void loadData(ContactDept dept) {
        doctors.clear();
        //先从greendao当中获取
        List<ContactDoctor> list = doctorDao.queryBuilder().where(ContactDoctorDao.Properties.Section_id.eq(mSectionId),
                ContactDoctorDao.Properties.Dept_code.eq(dept.getDept_code())).list();
        //获取缓存数据
        if (!TextUtils.isEmpty(dept.getDept_code()) && dept.getDept_code().startsWith("cache_group_cache_")) {
            File sdRoot = FileUtils.getSomeCacheDir(ContactDoctorListActivity.this, "cache_group_cache_");
            byte[] bytes = FileUtils.getByteFromFile(new File(sdRoot, dept.getDept_code()));
            list = GsonUtils.fromJson(new String(bytes, 0, bytes.length), new TypeToken<List<ContactDoctor>>() {
            });
        }
        if (list == null) {
            list = doctorDao.queryBuilder().where(ContactDoctorDao.Properties.Dept_code.eq(dept.getDept_code())).list();
            if(list == null){
                adapter.notifyDataSetChanged();
                return;
            }
        }
        //初始化已选中的人员
        if (hasSelected != null && hasSelected.size() != 0) {
            // Caller-supplied doctors are marked checked when they appear here, matched through
            // contains and so through ContactDoctor's equals. All of them are added to
            // selectDoctors, even those from other departments.
            for (ContactDoctor listDoctor : list) {
                if (hasSelected.contains(listDoctor)) {
                    listDoctor.setChecked(true);
                }
                doctors.add(listDoctor);
            }
            selectDoctors.addAll(hasSelected);
            setSelectNum();
        } else {
            doctors.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // searchTemp holds the same doctor objects, so checked flags set later still show after a
        // search is cleared.
        searchTemp = new ArrayList<>();
        searchTemp.addAll(doctors);
        // Whatever was loaded, including rows from a cache file, is written back to the database,
        // replacing rows with the same key.
        doctorDao.insertOrReplaceInTx(doctors);
        //判断是否加载数据已经被选择了，按钮状态改变
        if (isSelect) {
            // Shows "取消全选" once every loaded doctor is in the selection.
            if (selectDoctors != null && selectDoctors.containsAll(list)) {
                tvRight.setText("取消全选");
            }
        }
    }

    @Override
    public void initData() {
        searchView.setOnTextChangeListener(new SimpleSearchView.OnTextChangeListener() {
            @Override
            public void onTextChange(CharSequence s) {
                // Queries shorter than three bytes restore the full list. Under Android's UTF-8
                // default, "ab" is two bytes and shows everything, while "abc" or one Chinese
                // character, three bytes each, starts filtering.
                if (TextUtils.isEmpty(s) || s.toString().getBytes().length < 3) {
                    //搜索条件不足时恢复全部数据
                    doctors.clear();
                    doctors.addAll(searchTemp);
                    adapter.notifyDataSetChanged();
                    return;
                }
                //search
                List<ContactDoctor> tempSearch = new ArrayList<>();
                // Username and pinyin must match from the start, while name and employee id may
                // match anywhere; continue keeps a doctor from being added twice when several
                // fields match.
                for (ContactDoctor doctor : searchTemp) {
                    //搜索匹配逻辑，先用户名，然后人员姓名拼音，然后人员姓名，最后员工号
                    if (doctor.getUsername() != null && doctor.getUsername().startsWith((String) s)) {
                        tempSearch.add(doctor);
                        continue;
                    }
                    if (doctor.getPinyin() != null && doctor.getPinyin().startsWith((String) s)) {
                        tempSearch.add(doctor);
                        continue;
                    }
                    if (doctor.getName() != null && doctor.getName().contains(s)) {
                        tempSearch.add(doctor);
                        continue;
                    }
                    if (doctor.getEmployee_id() != null && doctor.getEmployee_id().contains(s)) {
                        tempSearch.add(doctor);
                    }
                }
                // Filtering changes only what is shown; selectDoctors and searchTemp are left
                // untouched.
                doctors.clear();
                doctors.addAll(tempSearch);
                adapter.notifyDataSetChanged();
            }
        });
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });
    }

    @Override
    public void onBackPressed() {
        backClick();
    }

    /**
     * Cancels any pending mCall request, then sets RESULT_OK with a null "selected" extra before
     * closing, so a caller waiting for a result gets one on back as well.
     */
    private void backClick() {
        if (mCall != null) {
            mCall.cancel();
        }
        setResultIntent(null);
        InputUtils.hideSoftKeyboard(this);//隐藏软键盘
        finish();
    }

    /**
     * Besides titling the page with the department name, this reads every intent extra except the
     * section id. EventBus is enabled only when isShareTo is set.
     */
    @Override
    protected void setTitleName(TextView title) {
        Intent intent = getIntent();
        dept = intent.getParcelableExtra("dept");
        isSelect = intent.getBooleanExtra("is_select", false);
        isShareTo = intent.getBooleanExtra("is_share_to", false);
        hasSelected = intent.getParcelableArrayListExtra("has_selected");
        if (dept != null) {
            deptCode = dept.getDept_code();
            title.setText(dept.getDept_name());
        }
        if(isShareTo){
            setEventBusEnabled();//个人名片转发时候才开启eventbus
        }
    }

    /**
     * Because the subscription is sticky, a PatientMessage posted before this page subscribed is
     * still delivered; it is kept only in share mode, for the item-click dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)//事件订阅
    public void onMessageSticky(PatientMessage message) {
        if (isShareTo)
            this.message = message;//保存一下扣住的消息
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareFinish(String backTag) {
        // A matching tag closes the page, and overridePendingTransition(0, 0) suppresses the exit
        // animation.
        if ("damowang_h_hh".equals(backTag)) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Browse entry: it sets no select or share flag and no section id, so parseIntent uses the
     * current tab's id.
     */
    public static void start(Activity context, ContactDept dept) {
        Intent intent = new Intent(context, ContactDoctorListActivity.class);
        intent.putExtra("dept", dept);
        context.startActivity(intent);
    }

    /**
     * 个人名片转发时使用
     */
    public static void start(Context context, ContactDept dept, boolean isShareTo, String sectionId) {
        // Without is_select the page opens in browse or share mode; an empty section id falls back
        // as described in parseIntent.
        Intent intent = new Intent(context, ContactDoctorListActivity.class);
        intent.putExtra("dept", dept);
        intent.putExtra("is_share_to", isShareTo);
        intent.putExtra("section_id", sectionId);
        context.startActivity(intent);
    }

    /**
     * 人员选择，部门列表点击到此页面进行选择
     */
    public static void startForResult(int requestCode, Activity activity, ContactDept dept, ArrayList<ContactDoctor> hasSelected, boolean isSelect, String sectionId) {
        // hasSelected preselects matching rows and seeds the selection, and the caller receives
        // the final list in the "selected" extra.
        Intent intent = new Intent(activity, ContactDoctorListActivity.class);
        intent.putExtra("dept", dept);
        intent.putParcelableArrayListExtra("has_selected", hasSelected);
        intent.putExtra("is_select", isSelect);
        intent.putExtra("section_id", sectionId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reached both from the adapter's check listener and from the item click; it keeps
     * selectDoctors, the strip and the confirm label in step.
     */
    @Override
    public void onItemCheck(ContactDoctor doctor, boolean isChecked) {
        if (isChecked) {
            selectDoctors.add(doctor);
        } else {
            if (selectDoctors.contains(doctor)) {
                selectDoctors.remove(doctor);
            }
        }
        userAdapter.notifyDataSetChanged();
        setSelectNum();
    }

    @Override
    public int getViewByXml() {
        // The shared fragment_contact layout must contain every id bound above.
        return R.layout.fragment_contact;
    }
}
