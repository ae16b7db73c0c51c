/*
 * Runs a combined keyword search over recent chat sessions, the user's teams, local contact
 * departments and doctors, and locally stored workbench apps, and opens the matching screen when a
 * result is tapped. A search starts from the keyboard's search key or a tapped history chip.
 * search saves the keyword to history, then goSearch rebuilds the shared allItems list section by
 * section, giving only the first item of each section a section label. currentSearchType narrows
 * which sections are filled, with -1 meaning all of them. The filter check boxes set it and re-run
 * the last keyword; the back button or an empty result resets it. Recent sessions arrive
 * asynchronously and teams are loaded once in initData, so neither can match until that data is in
 * place.
 */
package com.alleno.njch_hospital.module.personal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.greendao.ContactDeptDao;
import com.alleno.njch_hospital.greendao.ContactDoctorDao;
import com.alleno.njch_hospital.greendao.FuncItemDao;
import com.alleno.njch_hospital.greendao.GroupDao;
import com.alleno.njch_hospital.greendao.MultiSearchInfoDao;
import com.alleno.njch_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.njch_hospital.module.contacts.activity.ContactMultiDeptListActivity;
import com.alleno.njch_hospital.module.contacts.model.ContactDept;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.function.model.FuncItem;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.message.model.Group;
import com.alleno.njch_hospital.module.personal.adapter.MultiSearchAdapter;
import com.alleno.njch_hospital.module.personal.adapter.MultiSearchResultAdapter;
import com.alleno.njch_hospital.module.personal.model.MultiSearchInfo;
import com.alleno.njch_hospital.module.personal.model.MultiSearchResult;
import com.alleno.njch_hospital.recyclerview.NoDoubleItemClickListener;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.IMManagerUtils;
import com.alleno.njch_hospital.utils.StatusBarUtils;
import com.alleno.txutils.adapter.base.BaseQuickAdapter;
import com.alleno.txutils.util.KeyBoardUtils;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.txutils.widget.CleanableEditText;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.model.SectionBean;
import com.netease.nim.uikit.utils.MessageDataEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the editor-action listener so the keyboard's search key on cetSearch starts a search;
 * the layout comes from getViewByXml and the annotated view fields are bound in onCreate.
 */
public class MultiSearchActivity extends BaseTitleActivity implements TextView.OnEditorActionListener {
    @BindView(R.id.cet_search)
    CleanableEditText cetSearch;
    @BindView(R.id.rcv_search)
    RecyclerView rcvSearch;
    @BindView(R.id.tv_tag_history)
    TextView tvTagHistory;
    @BindView(R.id.rcv_search_result)
    RecyclerView rcvSearchResult;
    /**
     * History chips shown in rcvSearch; the adapter holds this same list, so LoadHistory changes
     * it in place rather than reassigning it.
     */
    private List<MultiSearchInfo> searchInfoList = new ArrayList<>();
    private MultiSearchAdapter multiSearchAdapter;
    /**
     * Result rows shared by reference with multiSearchResultAdapter; goSearch clears and refills
     * it and the click handler indexes it by adapter position, so list and adapter must stay in
     * step.
     */
    private List<MultiSearchResult> allItems = new ArrayList<>();
    private MultiSearchResultAdapter multiSearchResultAdapter;
    @BindView(R.id.tv_tag_result)
    TextView tvTagResult;
    private Activity context = MultiSearchActivity.this;
    /**
     * DAO fields are taken from the DbUtils session when the activity object is constructed,
     * before onCreate runs.
     */
    private MultiSearchInfoDao multiSearchInfoDao = DbUtils.getInstance().getDaoSession().getMultiSearchInfoDao();

    private ContactDoctorDao doctorDao = DbUtils.getInstance().getDaoSession().getContactDoctorDao();
    private ContactDeptDao deptDao = DbUtils.getInstance().getDaoSession().getContactDeptDao();
    private FuncItemDao funcItemDao = DbUtils.getInstance().getDaoSession().getFuncItemDao();
    private GroupDao groupDao = DbUtils.getInstance().getDaoSession().getGroupDao();
    @BindView(R.id.ll_history)
    RelativeLayout llHistory;

    private List<RecentContact> recentContacts;//最近的会话
    private List<Team> teams;//所有的群信息

    /**
     * Filter codes kept in currentSearchType. goSearch only has branches for zjhh, wdqz, txl and
     * gzt, so any other code adds no results.
     */
    private final int search_type_zjhh = 1;
    private final int search_type_wdqz = 2;
    private final int search_type_txl = 3;
    private final int search_type_hz = 4;
    private final int search_type_gzt = 5;
    private final int search_type_wz = 6;
    @BindView(R.id.bt_key0)
    CheckBox btKey0;
    @BindView(R.id.bt_key1)
    CheckBox btKey1;
    @BindView(R.id.bt_key2)
    CheckBox btKey2;
    @BindView(R.id.bt_key3)
    CheckBox btKey3;
    @BindView(R.id.bt_key4)
    CheckBox btKey4;
    @BindView(R.id.bt_key5)
    CheckBox btKey5;
    @BindView(R.id.ll_tools)
    LinearLayout llTools;
    /**
     * -1 means no filter, so every section is searched; otherwise it holds the search_type code
     * set by a check box, and resetCetSearch puts it back to -1.
     */
    private int currentSearchType = -1;
    private SectionBean currentTabPos;
    /**
     * Last keyword searched; goSearch overwrites it on every call, so clearing the box sets it to
     * an empty string and checkedChanged then has nothing to re-run.
     */
    private String mEditKeyWord;
    /**
     * A value of -1 turns the cap off in LoadHistory.
     */
    private int mMaxShowHistory = 100;//最多显示多少条历史搜索记录
    @Override
    protected void setTitleName(TextView tvTitleName) {
        // Hides the base class title bar; this layout has its own back view (iv_left_back),
        // handled in onViewClicked.
        rlTitle.setVisibility(View.GONE);
        tvTitleName.setText("搜索");
    }

    //调用系统输入法搜索按钮监听事件
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the search action is handled; returning false leaves the event to the default
        // editor handling as well.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            mEditKeyWord = textView.getEditableText().toString();
            search(mEditKeyWord);
        }
        return false;
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_multi_search;
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBar(this,R.id.sv);
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.colorPrimary));
        initCheckFilter();
        cetSearch.setOnEditorActionListener(this);
        cetSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Emptying the box runs goSearch with an empty keyword, which clears the results
                // and resets any filter; non-empty edits do not search until the search key is
                // pressed.
                if (TextUtils.isEmpty(s.toString())) {
                    goSearch("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        multiSearchAdapter = new MultiSearchAdapter(searchInfoList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rcvSearch.setLayoutManager(linearLayoutManager);
        rcvSearch.setAdapter(multiSearchAdapter);
        multiSearchAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // setText fires the text watcher first, but non-empty text makes it do nothing, so
                // only the explicit search call runs the query and saves this word to history.
                String inputWord = searchInfoList.get(position).getInputWord();
                if (!TextUtils.isEmpty(inputWord)) {
                    cetSearch.setText(inputWord);
                    search(inputWord);
                }
            }
        });
        //搜索结果
        multiSearchResultAdapter = new MultiSearchResultAdapter(allItems, false, false);
        rcvSearchResult.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        rcvSearchResult.setAdapter(multiSearchResultAdapter);
        rcvSearchResult.setHasFixedSize(true);
        multiSearchResultAdapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleClick(AbsXrvAdapter adapter, View v, int position) {
                // Position indexes allItems directly, matching the adapter built on the same list;
                // the row object's type decides which screen opens.
                Object o = allItems.get(position).getObject();
                if (o instanceof ContactDept) {
                    ContactDept contactDept = (ContactDept) o;
                    ContactMultiDeptListActivity.start(context,contactDept, MessageDataEx.getCurrentTabPos());
                } else if (o instanceof ContactDoctor) {
                    ContactDoctor contactDoctor = (ContactDoctor) o;
                    ContactInfoActivity.start(context,contactDoctor);
                } else if (o instanceof FuncItem) {
                    FuncItem funcItem = (FuncItem) o;
                    String home_url = funcItem.getHome_url();
                    // A workbench app opens only when it has a home URL and a state other than 0;
                    // each failed check shows a toast and returns.
                    if (TextUtils.isEmpty(home_url)) {
                        Toast.makeText(MultiSearchActivity.this.context,"正在建设中，敬请期待",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (funcItem.getState() == 0) {
                        Toast.makeText(MultiSearchActivity.this.context,"该功能未启用",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Outside the tab whose alias is yhgzz, a URL ending in '=' gets the current
                    // tab id appended: a home_url ending in 'dept=' with tab id 12 becomes
                    // '...dept=12'. Other URLs are used as stored.
                    boolean alias = TextUtils.equals("yhgzz", MessageDataEx.getCurrentTabPos().getAlias());
                    String url = home_url;
                    if (!alias && url.endsWith("=")) {
                        url = home_url + MessageDataEx.getCurrentTabPos().getId();
                    }
                    MDTWebActivity.start(MultiSearchActivity.this.context,new HybridActivityParams().setUrl(url));
                } else if (o instanceof Group) {
                    Group group = (Group) o;
                    // Group rows come from searchGroups, which copies the team id into the group
                    // id, so that id serves as the team session id.
                    NimUIKit.startTeamSession(context, String.valueOf(group.getId()));
                } else if (o instanceof RecentContact) {
                    RecentContact recentContact = (RecentContact) o;
                    // Only team and one-to-one sessions open; rows with any other session type do
                    // nothing.
                    if (recentContact.getSessionType() == SessionTypeEnum.Team) {
                        NimUIKit.startTeamSession(context, recentContact.getContactId());
                    } else if (recentContact.getSessionType() == SessionTypeEnum.P2P) {
                        NimUIKit.startP2PSession(context, recentContact.getContactId());
                    }
                }
            }
        });
    }

    private void checkedChanged() {
        // A filter change hides the filter row and, if a keyword has been searched, runs it again
        // so the results match the new filter; with no keyword only the hint and type change.
        llTools.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(mEditKeyWord)){
            search(mEditKeyWord);
        }
    }

    @Override
    public void initData() {
        // History loads first, then initSearchData fetches the session and team data that goSearch
        // filters in memory.
        LoadHistory();

        initSearchData();

        loadData();
    }

    private void initSearchData() {
        //查询最近联系人列表数据
        NIMClient.getService(MsgService.class).queryRecentContacts() .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                // recents参数即为最近联系人列表（最近会话列表）
                recentContacts = recents;
            }
        });

        //查询所有的群。
       teams =   NIMClient.getService(TeamService.class).queryTeamListBlock();

    }

    /**
     * Case-sensitive substring match against the title from IMManagerUtils.getContentTitle.
     * Returns null when no recent sessions are loaded and an empty list when none match; goSearch
     * adds nothing in either case.
     */
    public List<RecentContact> searchRecentContact(String mEditKeyWord) {
        List<RecentContact> filterContacts = new ArrayList<>();
        filterContacts.clear();
        if(recentContacts!=null&&recentContacts.size()>0){
            //开始遍历实现过滤
            for (RecentContact recentContact:recentContacts
                 ) {
                String contentTitle = IMManagerUtils.getContentTitle(recentContact);
                if(!TextUtils.isEmpty(contentTitle)&&contentTitle.contains(mEditKeyWord)){
                    filterContacts.add(recentContact);
                }
            }
            return filterContacts;
        }else{
            return null;
        }
    }


    /**
     * Matches team names by case-sensitive substring and copies each hit into a new Group with the
     * team's icon, id and name, so result rows and clicks handle the same type as stored groups.
     * Returns null when no teams are loaded.
     */
    public List<Group> searchGroups(String mEditKeyWord){
        List<Group> filterGroups = new ArrayList<>();
        filterGroups.clear();
        if(teams!=null&&teams.size()>0){
            //开始遍历实现过滤
            for (Team team: teams
                    ) {
                String name = team.getName();
                if(!TextUtils.isEmpty(name)&&name.contains(mEditKeyWord)){
                    Group group = new Group();
                    group.setAvatar(team.getIcon());
                    group.setId(team.getId());
                    group.setName(name);
                    filterGroups.add(group);
                }
            }
            return filterGroups;
        }else{
            return null;
        }
    }

    private void loadData() {
        tvTagResult.setVisibility(View.GONE);
        // Stores the tab current at load time; the result click handler reads
        // MessageDataEx.getCurrentTabPos() afresh instead.
        currentTabPos = MessageDataEx.getCurrentTabPos();
    }

    //加载历史记录
    private void LoadHistory() {
        // Records come back in the DAO's load order and are reversed so the last loaded record
        // shows first. The list is then cut to at most mMaxShowHistory entries: 150 saved keywords
        // show as the first 100 after reversing.
        List<MultiSearchInfo> list = multiSearchInfoDao.loadAll();
        Collections.reverse(list);
        if (list!=null&&list.size()>0) {
            if(-1!=mMaxShowHistory) {
                if (list.size() > mMaxShowHistory) {
                    list = list.subList(0, mMaxShowHistory);
                }
            }
            // The history block is visible only when at least one saved keyword exists.
            llHistory.setVisibility(View.VISIBLE);
        } else {
            llHistory.setVisibility(View.GONE);
        }
        searchInfoList.clear();
        searchInfoList.addAll(list);
        multiSearchAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_tag_history_clear, R.id.iv_left_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Deletes every saved keyword; LoadHistory then finds none and hides the history
            // block.
            case R.id.tv_tag_history_clear:
                multiSearchInfoDao.deleteAll();
                searchInfoList.clear();
                LoadHistory();
                break;
            case R.id.iv_left_back:
                // Back acts in two steps: with a filter active it only clears the filter and shows
                // the filter row again; with no filter it closes the screen.
                if(currentSearchType==-1){
                    finish();
                }else{
                    resetCetSearch();

                }
                break;
        }
    }

    private void resetCetSearch() {
        currentSearchType = -1;
        // cetSearch is null once the view binding has been cleared, and the views are then left
        // untouched.
        if(cetSearch!=null){
            cetSearch.setHint("搜索关键词");
            llTools.setVisibility(View.VISIBLE);
        }
    }

    private void search(String mEditKeyWord) {
        // Closes the keyboard only if it is showing.
        if (KeyBoardUtils.isShow(cetSearch, this)) {
            KeyBoardUtils.closeKeybord(cetSearch, this);
        }
        // An empty keyword saves nothing and runs no query, but history is still reloaded.
        if (!TextUtils.isEmpty(mEditKeyWord)) {
            MultiSearchInfo multiSearchInfo = new MultiSearchInfo();
            multiSearchInfo.setInputWord(mEditKeyWord);
            multiSearchInfoDao.insertOrReplace(multiSearchInfo);
            goSearch(mEditKeyWord);

        }

        LoadHistory();
    }
    private void goSearch(String editText) {
        mEditKeyWord = editText;
        // Cleared on every call, so an empty keyword leaves no results.
        allItems.clear();
        if (!TextUtils.isEmpty(mEditKeyWord)) {
            //获取最近联系人列表
            List<RecentContact> list = searchRecentContact(mEditKeyWord);
            if(list!=null){
                // Each section is added only with no filter or its own filter; its first row
                // carries the section label and every later row an empty one.
                if(currentSearchType==-1||currentSearchType==search_type_zjhh) {
                    for (int i = 0; i < list.size(); i++) {
                        if (i == 0) {
                            allItems.add(new MultiSearchResult(list.get(i), "会话"));
                        } else {
                            allItems.add(new MultiSearchResult(list.get(i), ""));
                        }
                    }
                }
            }

            //获取我的群组列表
            List<Group> groups = searchGroups(mEditKeyWord);
            if(groups !=null){
                if(currentSearchType==-1||currentSearchType==search_type_wdqz) {
                    for (int i = 0; i < groups.size(); i++) {
                        if (i == 0) {
                            allItems.add(new MultiSearchResult(groups.get(i), "我的群组"));
                        } else {
                            allItems.add(new MultiSearchResult(groups.get(i), ""));
                        }
                    }
                }
            }

            // The department query runs even when the filter excludes departments, and its results
            // are then dropped. A keyword between '%' signs in LIKE is a contains match, and any
            // '%' or '_' typed in the keyword acts as a wildcard.
            List<ContactDept> list_dept = deptDao.queryBuilder().where(ContactDeptDao.Properties.Dept_name.like("%" + mEditKeyWord + "%")).list();
            if(list_dept!=null){
                if(currentSearchType==-1||currentSearchType==search_type_txl) {
                    for (int i = 0; i < list_dept.size(); i++) {
                        if (i == 0) {
                            allItems.add(new MultiSearchResult(list_dept.get(i), "通讯录"));
                        } else {
                            allItems.add(new MultiSearchResult(list_dept.get(i), ""));
                        }
                    }
                }
            }
            // Doctors are deduplicated by DbUtils.distinctList before listing. Departments and
            // doctors share the address-book filter, and each list labels its own first row, so
            // two such labels can appear.
            List<ContactDoctor> allDoctors = DbUtils.getInstance().searchAllDoctors(mEditKeyWord);
            if (allDoctors != null) {
                if(currentSearchType==-1||currentSearchType==search_type_txl) {
                    List<ContactDoctor> contactDoctors = DbUtils.getInstance().distinctList(allDoctors);
                    for (int i = 0; i < contactDoctors.size(); i++) {
                        if (i == 0) {
                            allItems.add(new MultiSearchResult(contactDoctors.get(i), "通讯录"));
                        } else {
                            allItems.add(new MultiSearchResult(contactDoctors.get(i), ""));
                        }
                    }
                }
            }
            // 工作台应用：按名称查本地保存的FuncItem
            if (currentSearchType == -1 || currentSearchType == search_type_gzt) {
                List<FuncItem> apps = funcItemDao.queryBuilder().where(FuncItemDao.Properties.Name.like("%" + mEditKeyWord + "%")).list();
                for (FuncItem app : apps) {
                    allItems.add(new MultiSearchResult(app, app == apps.get(0) ? "工作台" : ""));
                }
            }
        }

        // With results, the filter row hides. With none, the filter is reset to -1 and the row
        // shows again, and a toast appears only when a real keyword found nothing, not when the
        // box was cleared.
        if (allItems.size() > 0) {
            tvTagResult.setVisibility(View.VISIBLE);
            llTools.setVisibility(View.GONE);
        } else {
            resetCetSearch();
            llTools.setVisibility(View.VISIBLE);
            tvTagResult.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(mEditKeyWord)){
                ToastUtils.show("无搜索结果");
            }
        }

        // Runs in both branches, because allItems was cleared at the start.
        multiSearchResultAdapter.notifyDataSetChanged();
    }
    private void initCheckFilter() {
        // Each listener runs on both checking and unchecking, since the checked flag is ignored;
        // every toggle sets the type and re-runs the last keyword.
        btKey0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                currentSearchType = search_type_zjhh;
                cetSearch.setHint("搜索最近会话");
                checkedChanged();
            }
        });
        btKey1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                currentSearchType = search_type_wdqz;
                cetSearch.setHint("搜索我的群组");
                checkedChanged();
            }
        });
        btKey2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                currentSearchType = search_type_txl;
                cetSearch.setHint("搜索通讯录");
                checkedChanged();
            }
        });
        // This box and btKey5 set no filter: toggling either opens a web page in MDTWebActivity
        // and leaves currentSearchType unchanged.
        btKey3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String url ="https://portal.example/front/patientlist/#/patientSearch";
                MDTWebActivity.start(context,new HybridActivityParams().setUrl(url));
            }
        });
        btKey4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                currentSearchType = search_type_gzt;
                cetSearch.setHint("搜索工作台");
                checkedChanged();
            }
        });
        btKey5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The section id is formatted in as an empty value.
                String url = String.format("https://portal.example/front/chronic/#/articles?section_id=%s", "");
                MDTWebActivity.start(context,new HybridActivityParams().setUrl(url));
            }
        });
    }

}
