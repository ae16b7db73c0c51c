/*
 * Shows one function tab as a pull-to-refresh, three-column grid of grouped function items, with
 * an optional "常用" (common) group at the top that the user can edit. A refresh calls loadData,
 * which fetches the menu for the tab in mTabType, rebuilds the flat multiItems list of headers,
 * placeholders and items, and stores the group apps in the FuncItemDao. The title-bar toggle
 * switches between edit() and complete(). In edit mode items are marked addable or removable and
 * common items can be dragged; complete() resets the marks and uploads the common order. The
 * adapter, the click listeners and the drag callback all share multiItems and funcItems, and each
 * adapter position is offset by refreshHeaderCount. Tapping an item opens its web page or chat,
 * after a gesture-lock check when the item requires one.
 */
package com.alleno.njch_hospital.module.function;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleFragment;
import com.alleno.njch_hospital.greendao.FuncItemDao;
import com.alleno.njch_hospital.manager.UserManage;
import com.alleno.njch_hospital.module.function.model.Category;
import com.alleno.njch_hospital.module.function.model.CommonApps;
import com.alleno.njch_hospital.module.function.model.FuncEmpty;
import com.alleno.njch_hospital.module.function.model.FuncItem;
import com.alleno.njch_hospital.module.function.model.FuncMenuBean;
import com.alleno.njch_hospital.module.function.provider.FuncContentProvider;
import com.alleno.njch_hospital.module.function.provider.FuncEmptyProvider;
import com.alleno.njch_hospital.module.function.provider.FuncTitleProvider;
import com.alleno.njch_hospital.module.function.service.FunctionService;
import com.alleno.njch_hospital.module.message.MorePopWindow;
import com.alleno.njch_hospital.module.personal.activity.MultiSearchActivity;
import com.alleno.njch_hospital.module.session.SessionHelper;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.rxbus.model.EventAction;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.IMSPUtil;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.config.TxRouter;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.receiver.NetStateReceiver;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.SPUtils;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.txutils.widget.CusDialog;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.netease.nim.uikit.business.model.SectionBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

/**
 * 分类tab 对应的内容视图
 * see {@link NewFunctionFragment#getmTabType()}  获取SectionBean对象
 * see {@link NewFunctionFragment#getEditTag()}  获取编辑状态
 */
public class NewFunctionFragment extends BaseTitleFragment {

    /**
     * Bundle key under which instance() stores the tab and parseArguments reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    private SectionBean mTabType;  //分类section的SectionBean，可以获取id与alias

    @BindView(R.id.all_view)
    XRecyclerView allView;
    /**
     * Renders multiItems, with one registered provider each for FuncEmpty, Category and FuncItem.
     */
    private MultiTypeAdapter allFuncAdapter;

    @BindView(R.id.recent_view)
    RecyclerView recentView;

    @BindView(R.id.tv_error)
    TextView tvError;

    /**
     * Flat list behind the adapter, holding Category headers, an optional FuncEmpty placeholder at
     * index 0 and FuncItem cells. An index here equals the adapter position minus
     * refreshHeaderCount. When common items exist, the "常用" header is at index 0 and the common
     * items are at 1..n, in the same order as funcItems.
     */
    private Items multiItems;
    /**
     * Common items in user order. The entry at index i is shown at multiItems index i + 1. This is
     * null until a load returns a common list or the first add creates it.
     */
    List<FuncItem> funcItems;
    private FuncContentProvider funcProvider;
    /**
     * True only between edit() and complete(); getMovementFlags refuses every drag while it is
     * false.
     */
    private boolean canDrag = false;
    /**
     * Rows the XRecyclerView places before the adapter items (its refresh header); subtracted from
     * each adapter position to index multiItems.
     */
    private int refreshHeaderCount = 1;

    /**
     * Mirrors the toggle label so getEditTag can report whether editing is active.
     */
    private String editTag = "编辑"; //默认文本

    /**
     * Local store of the group apps; loadData empties it before each request and refills it from
     * the response.
     */
    private FuncItemDao funcItemDao = DbUtils.getInstance().getDaoSession().getFuncItemDao();

    /**
     * 提供实例对象，让外部读到 mTabType
     *
     * @param tabType 分类section
     * @return 新的实例
     */
    public static NewFunctionFragment instance(SectionBean tabType) {
        // The tab travels through the arguments Bundle and is read back by parseArguments in
        // initView, not set on the field directly.
        NewFunctionFragment fragment = new NewFunctionFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, tabType);
        fragment.setArguments(args);
        return fragment;
    }

    public SectionBean getmTabType() {
        return mTabType;
    }

    @Override
    protected void setTitleName(TextView titleView) {
        titleView.setText(R.string.function_title);
    }

    @Override
    public void initView() {
        // Must run before initMultiAdapter, which passes mTabType to FuncContentProvider.
        parseArguments();
        ivLeft.setVisibility(View.GONE);
        initMultiAdapter();
        initRightIcons(); //右侧图标
    }

    //-----右侧图标处理
    private void initRightIcons() {

        ivRight.setVisibility(View.VISIBLE);
        ivRight.setTag(R.mipmap.ic_search_white_q);
        ivRight.setImageResource(R.mipmap.ic_search_white_q);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the contact-load flag is set, the search screen is not opened and a wait
                // message is shown instead.
                if (IMSPUtil.getContactLoadTag(getActivity())) {
                    ToastUtils.show("通讯录尚未加载完成，请稍后");
                } else {
                    startAnimActivity(MultiSearchActivity.class);
                }
            }
        });

        ivRight2.setVisibility(View.VISIBLE);
        ivRight2.setTag(R.mipmap.ic_plus_w);
        ivRight2.setImageResource(R.mipmap.ic_plus_w);

        ivRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to the search icon, not to the plus icon that was tapped.
                new MorePopWindow(getActivity()).showPopupWindow(ivRight);
            }
        });
    }

    private void parseArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // mTabType stays null without arguments, and loadData, complete and startApp
            // dereference it, so the fragment has to be created through instance with a tab.
            mTabType = (SectionBean) args.getSerializable(ARG_PARAM1);
        }
    }


    private void initMultiAdapter() {
        multiItems = new Items();

        allFuncAdapter = new MultiTypeAdapter(multiItems);
        allFuncAdapter.register(FuncEmpty.class, new FuncEmptyProvider());
        allFuncAdapter.register(Category.class, new FuncTitleProvider());

        funcProvider = new FuncContentProvider(mTabType);
        allFuncAdapter.register(FuncItem.class, funcProvider);

        // Three columns; headers take a full row, items one cell each.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // 必须要,否则多个item排满一行时,最后一个item会找不到合适的位置排列
            // 需要重写getSpanSize(int position)方法这个方法,这个方法的作用是告诉layoutManager每个position占多少个单元格
            @Override
            public int getSpanSize(int position) {
                // Adapter position 0 is the refresh header, which takes the whole row.
                if (position == 0) {
                    return 3;
                }
                // Example: position 1 maps to multiItems[0], a Category, so it gets 3 spans;
                // position 2 maps to multiItems[1], a FuncItem, so it gets 1.
                return multiItems.get(position - refreshHeaderCount) instanceof Category ? 3 : 1;  //标题栏占3个位置(3-span)
            }
        });

        // Attached to the same list, so the drag callback below can reorder common items.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(allView);

        allView.setAdapter(allFuncAdapter);
        allView.setLayoutManager(layoutManager);
        allView.setRefreshProgressStyle(7);
        allView.setLoadingMoreEnabled(false);
        allView.setArrowImageView(R.drawable.iconfont_downgrey);

        // Pull-to-refresh, including the programmatic refresh() calls, is how loadData gets run;
        // load-more is off, so onLoadMore has nothing to do.
        allView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        //点击的是编辑按钮
        funcProvider.setOnEditClickListener(new FuncContentProvider.OnEditClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Converts the adapter position into a multiItems index.
                int pos = position - refreshHeaderCount;
                FuncItem item = ((FuncItem) multiItems.get(pos));

                // DELETE marks an item already in "常用" (click removes it). ADD marks an item that
                // can be added.
                if (item.getIcTypeTag() == FuncItem.DELETE) {
                    //删除
                    funcItems.remove(item);
                    // List.remove drops only the first equal entry. Any remaining equal entry is
                    // set back to ADD, so it shows as addable again.
                    multiItems.remove(item);
                    // With the common copy gone, this finds the matching entry in its own group,
                    // if there is one.
                    int i = multiItems.indexOf(item);
                    if (i != -1) {
                        ((FuncItem) multiItems.get(i)).setIcTypeTag(FuncItem.ADD);
                    }

                    //最后没有常用，在顶部添加无
                    if (funcItems.size() == 0) {
                        // Index 0 holds the "常用" header here; it is swapped for the placeholder so
                        // the top slot remains while editing.
                        multiItems.remove(0);
                        multiItems.add(0, new FuncEmpty());
                    }
                } else if (item.getIcTypeTag() == FuncItem.ADD) {
                    //添加
                    if (funcItems == null) {
                        // Null when the last load returned no common list.
                        funcItems = new ArrayList<>();
                    }
                    if (funcItems.size() >= 9) {
                        toast("常用最多可添加9个");
                        return;
                    }
                    if (funcItems.size() == 0) {
                        // Index 0 holds the FuncEmpty placeholder that edit() or an earlier delete
                        // put there; the header replaces it.
                        multiItems.remove(0);
                        multiItems.add(0, new Category("常用"));
                    }
                    // The source cell in its group now shows as removable.
                    item.setIcTypeTag(FuncItem.DELETE);

                    // A separate copy tagged "常用" goes into the common section; the delete branch
                    // later finds the group entry again through indexOf.
                    FuncItem copy = item.copy().setCategory("常用");
                    funcItems.add(copy);
                    // Example: with two common items at indices 1 and 2, the size becomes 3 and
                    // the copy lands at index 3, right after them.
                    multiItems.add(funcItems.size(), copy); //添加到常用最后一个
                }

                // The whole list is rebound because inserts and removals shift many positions.
                allFuncAdapter.notifyDataSetChanged();
            }
        });

        //点击item，跳转到对应的页面
        funcProvider.setOnItemClickListener((view, position) -> {
            // Uses the same header offset as the edit click.
            FuncItem item = (FuncItem) multiItems.get(position - refreshHeaderCount);

            dealItemClickAction(getActivity(), item);
        });

        // Triggers onRefresh and so the first loadData.
        allView.refresh();
    }

    @Override
    public void initData() {
        // Restores the label from editTag.
        tvRight.setText(editTag);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current label decides the mode, so each tap flips between edit() and
                // complete().
                if ("编辑".equals(tvRight.getText())) {
                    tvRight.setText("完成");
                    editTag = "完成";
                    edit();
                } else {
                    tvRight.setText("编辑");
                    editTag = "编辑";
                    complete();
                }
            }
        });

        //消息通知
        subscription = RxBus.getInstance().toObserverable(EventAction.class).subscribe(new Action1<EventAction>() {
            @Override
            public void call(EventAction eventAction) {
                //recyclerView refresh
                if (TextUtils.equals("EventHomeTabPos", eventAction.id)
                        && eventAction.currentPos == 3
                        && eventAction.clickPos == eventAction.currentPos) {

                    // Only an "EventHomeTabPos" event where the clicked bottom tab equals the
                    // current one, and both are 3, reloads the list; the null check covers events
                    // that arrive after the view is unbound.
                    if (allView != null) {
                        allView.refresh();
                    }
                }
            }
        });

    }

    public String getEditTag() {
        return editTag;
    }

    private void loadData() {
        // Hides the error text first; the response either rebuilds the list or shows it again.
        tvError.setVisibility(View.GONE);
        // The DAO is emptied before the request, so a failed request leaves it empty; detachAll
        // also drops greenDAO's cached entity instances.
        funcItemDao.deleteAll();
        funcItemDao.detachAll();

        MyResponseCallback myResponseCallback = new MyResponseCallback<HttpResultNew<FuncMenuBean>>() {
            @Override
            public void onSuccess(HttpResultNew<FuncMenuBean> hrn) {
                // The callback can arrive after the view is unbound, when the bound fields are
                // null.
                if (allView == null) {
                    return;
                }
                FuncMenuBean data = hrn.getData();
                if (data != null) {
                    if (funcItems != null) {
                        // Empties the previous common list before the response's list replaces it.
                        funcItems.clear();
                    }
                    multiItems.clear();

                    // Common items appear under "常用" but, unlike group apps, are not written to
                    // the DAO.
                    funcItems = data.getCommon_apps();
                    if (funcItems != null && funcItems.size() > 0) {
                        multiItems.add(new Category("常用"));

                        for (FuncItem item : funcItems) {
                            item.setCategory("常用");
                            multiItems.add(item);
                        }
                    }

                    List<FuncMenuBean.FuncMenu> app_groups = data.getApp_groups();
                    //具体的功能菜单列表
                    if (app_groups != null) {
                        for (FuncMenuBean.FuncMenu funcMenu : app_groups) {
                            // Each group gets a header even when it has no apps.
                            multiItems.add(new Category(funcMenu.getGroup_name()));

                            List<FuncItem> apps = funcMenu.getApps();
                            if (apps != null && apps.size() > 0) {
                                multiItems.addAll(apps);

                                // Writes the group's apps in one transaction, replacing rows that
                                // have the same key.
                                funcItemDao.insertOrReplaceInTx(apps);
                            }
                        }
                    }

                    // The error text shows only when both the common list and the group list are
                    // null or empty.
                    if ((funcItems != null && funcItems.size() >= 1)
                            || (app_groups != null && app_groups.size() >= 1)) {
                        tvError.setVisibility(View.GONE);
                    } else {
                        tvError.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvError.setVisibility(View.VISIBLE);
                }

                allFuncAdapter.notifyDataSetChanged();
                // Ends the pull-to-refresh animation on success; onError below does the same.
                allView.refreshComplete();
            }

            @Override
            public void onError(TxException e) {
                if (allView != null) {
                    allView.refreshComplete();
                }
            }
        };

        // Alias "yhgzz" uses the general menu endpoint; every other tab requests its own menu by
        // section id.
        if (TextUtils.equals("yhgzz", mTabType.getAlias())) {
            //我的组织tab栏
            TxServiceManager.createService(FunctionService.class).getFunctionMenu().enqueue(myResponseCallback);
        } else {
            //其它的tab栏
            TxServiceManager.createService(FunctionService.class).getTabFunctionMenu(mTabType.getId())
                    .enqueue(myResponseCallback);
        }


    }

    //编辑
    public void edit() {
        // Pull-to-refresh is off while editing, so a reload cannot replace the list being edited.
        canDrag = true;
        allView.setPullRefreshEnabled(false);

        if (funcItems == null || funcItems.size() == 0) {
            // The placeholder at index 0 keeps a top slot for the first common item that gets
            // added.
            multiItems.add(0, new FuncEmpty());
        }

        if (funcItems != null && funcItems.size() > 0) {
            // Cells in the common section are marked removable.
            for (FuncItem item : funcItems) {
                item.setIcTypeTag(FuncItem.DELETE);
            }
        }

        for (Object o : multiItems) {
            if (o instanceof FuncItem) {
                // Membership goes through indexOf, i.e. equals. Items found in funcItems get DELETE
                // (removable), all others ADD (addable).
                if (funcItems == null || funcItems.indexOf(o) == -1) {
                    ((FuncItem) o).setIcTypeTag(FuncItem.ADD);
                } else {
                    ((FuncItem) o).setIcTypeTag(FuncItem.DELETE);
                }
            }
        }

        // Rebinds all cells so the add and delete marks appear.
        allFuncAdapter.notifyDataSetChanged();
        allView.setBackgroundColor(Color.parseColor("#f4f4f4"));
    }

    //完成
    public void complete() {
        // Ends dragging and turns pull-to-refresh back on.
        canDrag = false;
        allView.setPullRefreshEnabled(true);
        // Drops the placeholder that edit() or the last delete left at index 0.
        if (multiItems.get(0) instanceof FuncEmpty) {
            multiItems.remove(0);
        }

        if (funcItems != null && funcItems.size() > 0) {
            for (FuncItem item : funcItems) {
                // NORMAL is the non-editing state for every item.
                item.setIcTypeTag(FuncItem.NORMAL);
                // Re-tags each common item with the common category.
                item.setCategory("常用");
            }
        }

        for (Object o : multiItems) {
            if (o instanceof FuncItem) {
                ((FuncItem) o).setIcTypeTag(FuncItem.NORMAL);
            }
        }
        allFuncAdapter.notifyDataSetChanged();
        allView.setBackgroundColor(Color.parseColor("#ffffff"));

        //数据交换
        FunctionService service = TxServiceManager.createService(FunctionService.class);
        // Example: common items A, B, C upload as (A.id, 1), (B.id, 2), (C.id, 3); with no common
        // items an empty list is still sent.
        List<CommonApps> list = new ArrayList<>();

        if (funcItems != null) {
            for (int i = 0; i < funcItems.size(); i++) {
                list.add(new CommonApps(funcItems.get(i).getId(), i + 1));
            }
        }

        String json = GsonUtils.toJson(list);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

        MyResponseCallback myResponseCallback = new MyResponseCallback<HttpResultNew>() {
            @Override
            public void onSuccess(HttpResultNew hrn) {
                toast("更新成功");
            }

            @Override
            public void onError(TxException e) {
            }
        };

        // The same alias rule as in loadData picks the update endpoint.
        if (TextUtils.equals("yhgzz", mTabType.getAlias())) {
            service.updateCommonMenu(requestBody).enqueue(myResponseCallback);
        } else {
            service.updateTabCommonMenu(requestBody, mTabType.getId()).enqueue(myResponseCallback);
        }
    }

    /**
     * Drag-only callback limited to common items while editing; no swipe directions are returned,
     * so swiping stays off.
     */
    ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            Log.d("func", "movementflags");

            int adapterPosition = viewHolder.getAdapterPosition();
            //刷新控件一直占用一个位置
            if (adapterPosition == refreshHeaderCount - 1) {
                return makeMovementFlags(0, 0);
            }
            adapterPosition -= refreshHeaderCount;
            //非编辑状态或非常用功能不允许拖动
            if (!canDrag
                    || !(multiItems.get(adapterPosition) instanceof FuncItem)
                    || !(((FuncItem) multiItems.get(adapterPosition)).getCategory().equals("常用"))) {
                return makeMovementFlags(0, 0);
            }

            // A grid allows dragging in all four directions; any other layout manager allows only
            // up and down.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                int swipeFlags = 0;

                return makeMovementFlags(dragFlags, swipeFlags);
            } else {
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Moves the item one step at a time, so each item between the two positions shifts by
            // one, and repeats every swap in funcItems.
            int fromPosition = viewHolder.getAdapterPosition();
            //刷新控件一直占用一个位置
            if (fromPosition == refreshHeaderCount - 1) {
                return false;
            }
            fromPosition -= refreshHeaderCount;
            int toPosition = target.getAdapterPosition();
            //刷新控件一直占用一个位置
            if (toPosition == refreshHeaderCount - 1) {
                return false;
            }
            toPosition -= refreshHeaderCount;
            // The target must also be a common cell, so a drag never leaves the common section.
            if (!(multiItems.get(toPosition) instanceof FuncItem) || !(((FuncItem) multiItems.get(toPosition)).getCategory().equals("常用"))) {
                return false;
            }
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(multiItems, i, i + 1);
                    // The funcItems index is one lower because the "常用" header occupies multiItems
                    // index 0. Example: moving from 1 to 3 swaps multiItems (1,2), (2,3) and
                    // funcItems (0,1), (1,2).
                    Collections.swap(funcItems, i - 1, i);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(multiItems, i, i - 1);
                    // Example: moving from 3 to 1 swaps multiItems (3,2), (2,1) and funcItems
                    // (2,1), (1,0).
                    Collections.swap(funcItems, i - 1, i - 2);
                }
            }
            // Adds the header offset back to get adapter positions.
            allFuncAdapter.notifyItemMoved(fromPosition + refreshHeaderCount, toPosition + refreshHeaderCount);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // Vibrates once when an item is picked up, not during or after the drag.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                //震动设置
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 40 ms once when a drag starts.
                vibrator.vibrate(40L);
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Rebinds every row after the drop, covering all cells whose positions changed during
            // the drag.
            allFuncAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Reads a JSON list of recent items stored under "recent_func"; a missing or empty value gives
     * an empty list.
     */
    private ArrayList<FuncItem> getRecentItems() {
        String json = (String) SPUtils.get(getActivity(), "recent_func", "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }

        return GsonUtils.fromJson(json, new TypeToken<ArrayList<FuncItem>>() {
        });
    }

    @Override
    protected void onConnectChanged(int netWorkState) {
        // Reloads when the network comes back, if the view still exists.
        if (netWorkState == NetStateReceiver.NET_RECONNECTED && allView != null) {
            allView.refresh();
        }
    }

    /**
     * 点击 tab 返回顶部
     */
    public void scrollTop() {
        // Skips the scroll when the view is unbound or the adapter has no items.
        if (allView != null && allFuncAdapter != null && allFuncAdapter.getItemCount() > 0) {
            allView.smoothScrollToPosition(0);
        }
    }

    @Override
    public int getLayoutByXml() {
        return R.layout.fragment_function_new;
    }

    @Override
    public View getTransBarId() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the three @BindView fields from the inflated view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    //-------功能点击处理
    public void dealItemClickAction(Context context, FuncItem item) {
        // An item with neither a URL nor a push id is reported as not enabled.
        String home_url = item.getHome_url();
        String push_id = item.getPush_id();
        if (TextUtils.isEmpty(home_url) && TextUtils.isEmpty(push_id)) {
            Toast.makeText(getActivity(), "该功能未启用", Toast.LENGTH_SHORT).show();
        } else {
            // secure == 1 requires a gesture-lock check before the item opens.
            if (item.getSecure() == 1) {
                //需要手势密码验证
                String lock = UserManage.getLock(context);
                //未设置手势密码时提示去设置，否则跳转到手势密码验证页面
                if (TextUtils.isEmpty(lock)) {
                    // With no lock set, the user either goes to the lock setup screen, which does
                    // not open the item, or skips setup and opens it directly.
                    new CusDialog(context).setContent("是否需要设置手势密码?")
                            .setCusTitle("提示")
                            .setAlign("center")
                            .setRightBtn("去设置", (dialog, view) -> {
                                dialog.dismiss();
                                final Bundle bundle = new Bundle();
                                bundle.putBoolean("is_setting", true);
                                TxRouter.open("/setting/pattern_lock", bundle);
                            }).setLeftBtn("暂不需要", (dialog, view) -> {
                        dialog.dismiss();
                        startApp(item);
                    }).showDialog(true);
                } else {
                    final Bundle bundle = new Bundle();
                    bundle.putString("clickItemJson", GsonUtils.toJson(item));
                    // With a lock set, the item goes as JSON under "clickItemJson" to the lock
                    // screen, started for a result; the item is not opened here.
                    TxRouter.lockActivityForResult(getActivity(), bundle);
                }
            } else {
                startApp(item);
            }
        }
    }

    private void startApp(FuncItem item) {
        if (item == null) {
            return;
        }

        // A URL takes precedence; the push id is used only when the URL is empty.
        String home_url = item.getHome_url();
        if (!TextUtils.isEmpty(home_url)) {
            //添加section_id
            if (!TextUtils.equals("yhgzz", mTabType.getAlias())) {
                // Only URLs starting with "http" (which includes "https") get section_id, and only
                // on tabs other than "yhgzz". Example: "...?x=1" becomes "...?x=1&section_id=7",
                // and "...page" becomes "...page?section_id=7".
                if (home_url.startsWith("http")) {
                    if (home_url.contains("?")) {
                        home_url = home_url + "&section_id=" + mTabType.getId();
                    } else {
                        home_url = home_url + "?section_id=" + mTabType.getId();
                    }
                }
            }

            TxRouter.openMDTWebViewActivity(home_url);
        } else {
            String push_id = item.getPush_id();
            if (!TextUtils.isEmpty(push_id)) {
                // A push id opens a one-to-one chat session.
                SessionHelper.startP2PSession(getActivity(), push_id);
            }
        }

    }
}
