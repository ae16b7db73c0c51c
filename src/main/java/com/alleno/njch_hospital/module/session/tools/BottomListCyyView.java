/*
 * A LinearLayout panel with two common-phrase lists, templates and custom phrases, each filled
 * from a local cache or else from a server request. Tapping a phrase posts its text on RxBus as an
 * "EventChangeCYYMessage" event. Long-pressing a custom phrase asks to delete it, and tapping the
 * title adds one. Every successful server reply passes through updateMyData, which replaces a text
 * list and its bean list together, and the reply is then written back to that list's cache. Two
 * tab labels switch which list is visible, and the list each tab shows depends on the label text
 * it currently carries.
 */
package com.alleno.njch_hospital.module.session.tools;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.rxbus.model.EventAction;
import com.alleno.njch_hospital.utils.PhraseUtils;
import com.alleno.njch_hospital.utils.PhraseZdyUtils;
import com.alleno.njch_hospital.utils.ToastUtils_j;
import com.alleno.njch_hospital.widget.BackNumberDialog2;
import com.alleno.njch_hospital.widget.popupwindows.BottomListAdaper;
import com.alleno.njch_hospital.widget.popupwindows.BottomListAdaper2;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.manager.TxCustomServiceManager;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.ResultPhraseBean;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.txutils.widget.CusDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：自定义一个pop
 */


public class BottomListCyyView extends LinearLayout {

    private TextView tvTitle, tvCustomize, tvStencil;
    private EChangeScrollView eChangeScrollView;
    private RecyclerView rvCustomize, rvStencil;

    /**
     * 模板
     */
    private List<ResultPhraseBean> mStencilBeans = new ArrayList<>();
    /**
     * mStencilList holds the reply texts the template adapter shows, and mStencilBeans holds the
     * full beans at the same indices. Every update must change both lists together.
     */
    private List<CharSequence> mStencilList = new ArrayList<>();
    /**
     * 自定义
     */
    private List<ResultPhraseBean> mCustomizeBeans = new ArrayList<>();
    /**
     * Same pairing for custom phrases. The long-click handler reads an id from mCustomizeBeans by
     * the position clicked in the text list, so the two must stay aligned.
     */
    private List<CharSequence> mCustomizeList = new ArrayList<>();
    /**
     * Assigned only by the four-argument constructor; used for cache reads and writes, the
     * keyboard service and the dialogs.
     */
    private Context context;
    /**
     * Passed as the role argument of both phrase-list requests.
     */
    String mCurrentRole;
    private Boolean isCustomer;
    /**
     * These labels double as selectors. updateMyData compares its second argument with stencil,
     * and the tab handlers compare label text with them, so editing either string changes the
     * routing too.
     */
    private String stencil = "模板";
    private String customize = "自定义";


    /**
     * Leaves context, mCurrentRole and isCustomer unassigned before init runs.
     */
    public BottomListCyyView(Context context) {
        super(context);
        init(context);
    }

    /**
     * currentRole is sent with the phrase requests. isCustomer set to true selects the student
     * layout, and false selects the doctor layout.
     */
    public BottomListCyyView(Context context, AttributeSet attrs, String currentRole, Boolean isCustomer) {
        super(context, attrs);

        this.context = context;
        this.mCurrentRole = currentRole;
        this.isCustomer = isCustomer;


        // Must run after the three assignments above, because initMyData reads context and
        // mCurrentRole and init branches on isCustomer.
        init(context);
    }



    /**
     * Inflates the layout into this view and registers both lists with the scroll container. It
     * then fills the lists, attaches the adapters and picks the initial visible list by role, and
     * only after that installs the click handlers.
     */
    public void init(final Context context) {
        View view = View.inflate(context, R.layout.bottom_list_cyy_popupwindows, this);
        tvTitle = (TextView) view.findViewById(R.id.tv_bottom_pop_title);
        rvCustomize = (RecyclerView) view.findViewById(R.id.rv_bottom_list_pop);
        rvStencil = (RecyclerView) view.findViewById(R.id.rv_bottom_list_pop2);

        tvCustomize = (TextView) view.findViewById(R.id.tv_zdy);
        tvStencil = (TextView) view.findViewById(R.id.tv_cyy);

        // 医生的UI
        tvCustomize.setBackgroundColor(Color.parseColor("#ffffff"));
        eChangeScrollView = (EChangeScrollView) view.findViewById(R.id.lineartop);
        eChangeScrollView.setListView(rvCustomize);
        eChangeScrollView.setListView(rvStencil);

        // Runs before the adapters exist. On a cache hit it only fills the lists, and the adapters
        // created next wrap those same list objects. On a miss it starts requests whose replies
        // notify the adapters.
        initMyData();
        adapterCustomize = new BottomListAdaper2(R.layout.item_list_bottom_list_cyy, mCustomizeList);
        rvCustomize.setLayoutManager(new LinearLayoutManager(context));
        rvCustomize.setAdapter(adapterCustomize);
        adapterStencil = new BottomListAdaper(R.layout.item_list_bottom_list_cyy, mStencilList);
        rvStencil.setLayoutManager(new LinearLayoutManager(context));
        rvStencil.setAdapter(adapterStencil);

        // A doctor gets the tabs labelled 自定义 then 模板, with the custom list showing. A student
        // gets the labels swapped and the template list showing.
        if (!isCustomer) {
            // 医生的UI
            tvCustomize.setText(customize);
            tvStencil.setText(stencil);

            rvCustomize.setVisibility(VISIBLE);
            rvStencil.setVisibility(GONE);
        } else {
            // 学生的UI
            tvCustomize.setText(stencil);
            tvStencil.setText(customize);

            rvStencil.setVisibility(VISIBLE);
            rvCustomize.setVisibility(GONE);

        }

        // position indexes mStencilList directly, and the tapped text is sent as the event
        // payload.
        adapterStencil.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // @ 输入框
                RxBus.getInstance().post(new EventAction("EventChangeCYYMessage", mStencilList.get(position).toString()));
            }
        });

        adapterStencil.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning false leaves the long press unconsumed, so templates offer no delete
                // action here.
                return false;
            }
        });


        adapterCustomize.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // @ 输入框
                RxBus.getInstance().post(new EventAction("EventChangeCYYMessage", mCustomizeList.get(position).toString()));
            }
        });
        adapterCustomize.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is looked up in mCustomizeBeans at the position tapped in
                // mCustomizeList, so the two lists must be aligned. The numeric id becomes a
                // string by concatenation with "".
                String id = mCustomizeBeans.get(position).getId() + "";
                deleteDialog(context, id);
                // Returning true consumes the long press.
                return true;
            }
        });

        tvTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens an input dialog. Confirming toggles the soft keyboard and sends the typed
                // text to addPhrase, whose reply replaces the whole custom list.
                new BackNumberDialog2(context).setTitle("添加自定义常用语", "请输入常用语").setOnConfirmClick(new BackNumberDialog2.OnOkClickListener() {
                    @Override
                    public void onOKClick(String msg) {
                        // 打开或者关闭软键盘
                        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // toggleSoftInput flips the keyboard, hiding it if it is shown and showing
                        // it if it is hidden.
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                        addPhrase(msg);


                    }
                }).setRightMsg("添加").showDialog();
            }
        });

        tvCustomize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is chosen from this tab's label. For a doctor it reads 自定义, which shows
                // the custom list; for a student it reads 模板, which shows templates. This tab is
                // then highlighted and the other is dimmed.
                if (tvCustomize.getText().equals(customize)) {
                    rvCustomize.setVisibility(VISIBLE);
                    rvStencil.setVisibility(GONE);
                } else {
                    rvCustomize.setVisibility(GONE);
                    rvStencil.setVisibility(VISIBLE);
                }
                tvStencil.setBackgroundColor(Color.parseColor("#f8f8f8"));
                tvStencil.setTextColor(Color.parseColor("#666666"));

                tvCustomize.setBackgroundColor(Color.parseColor("#ffffff"));
                tvCustomize.setTextColor(Color.parseColor("#5E7FF6"));
            }
        });
        tvStencil.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same logic with the test inverted: a label other than 模板 (the student's 自定义)
                // shows the custom list, and 模板 shows templates.
                if (!tvStencil.getText().equals(stencil)) {
                    rvCustomize.setVisibility(VISIBLE);
                    rvStencil.setVisibility(GONE);
                } else {
                    rvCustomize.setVisibility(GONE);
                    rvStencil.setVisibility(VISIBLE);
                }
                tvCustomize.setBackgroundColor(Color.parseColor("#f8f8f8"));
                tvCustomize.setTextColor(Color.parseColor("#666666"));

                tvStencil.setBackgroundColor(Color.parseColor("#ffffff"));
                tvStencil.setTextColor(Color.parseColor("#5E7FF6"));
            }
        });

    }

    /**
     * Each list is handled on its own, so templates can come from the cache while custom phrases
     * are requested from the server, or the other way round. A null or empty cache counts as a
     * miss.
     */
    private void initMyData() {
        // 模板和自定义常用语先从缓存加载，如果为空则进行网络请求数据
        List<ResultPhraseBean> phraseInfoBeanList = PhraseUtils.getPhraseInfoBeanList(context);
        List<ResultPhraseBean> zdyPhraseInfoBeanList = PhraseZdyUtils.getPhraseInfoBeanList(context);

        boolean hasPhrase = phraseInfoBeanList != null && phraseInfoBeanList.size() > 0;
        boolean hasZdy = zdyPhraseInfoBeanList != null && zdyPhraseInfoBeanList.size() > 0;
        // 加载模板常用语
        if (hasPhrase) {
            // Texts are taken from getReply in cache order and the beans are copied in the same
            // order, so index i in both lists refers to the same phrase.
            mStencilList.clear();
            for (ResultPhraseBean resultPhraseBean : phraseInfoBeanList) {
                mStencilList.add(resultPhraseBean.getReply());
            }
            mStencilBeans.clear();
            mStencilBeans.addAll(phraseInfoBeanList);
        } else {
            // 缓存里面没有再从网络请求
            getMoBanList();
        }

        // 加载自定义常用语
        if (hasZdy) {
            mCustomizeList.clear();
            for (ResultPhraseBean resultPhraseBean : zdyPhraseInfoBeanList) {
                mCustomizeList.add(resultPhraseBean.getReply());
            }
            mCustomizeBeans.clear();
            mCustomizeBeans.addAll(zdyPhraseInfoBeanList);
        } else {
            // Runs only when the custom cache is null or empty; its reply fills the list later and
            // rewrites the cache.
            getZidingyiList();
        }
    }

    BottomListAdaper adapterStencil; // 模板常用语adapter
    BottomListAdaper2 adapterCustomize; // 自定义常用语adapter

    /**
     * Clears the texts and beans together so indices stay paired, then refreshes the list.
     */
    public void clearStencilList() {
        mStencilList.clear();
        mStencilBeans.clear();
        adapterStencil.notifyDataSetChanged();
    }

    public void clearCustomizeList() {
        mCustomizeList.clear();
        mCustomizeBeans.clear();
        adapterCustomize.notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces: texts first, then the matching beans. Pairing holds only if
     * both lists were aligned beforehand; updateMyData clears both first to get replace behaviour.
     */
    public void setMbItems(List<ResultPhraseBean> pr) {
        for (int i = 0; i < pr.size(); i++) {
            mStencilList.add(pr.get(i).getReply());
        }
        mStencilBeans.addAll(pr);
        adapterStencil.notifyDataSetChanged();
    }


    /**
     * Same append behaviour as setMbItems, applied to the custom lists.
     */
    public void setZdyItems(List<ResultPhraseBean> pr) {
        for (int i = 0; i < pr.size(); i++) {
            mCustomizeList.add(pr.get(i).getReply());
        }
        mCustomizeBeans.addAll(pr);
        adapterCustomize.notifyDataSetChanged();
    }

    private void saveMbPhraseCache(List<ResultPhraseBean> list) {
        PhraseUtils.setPhraseCacheList(context, list);
    }

    private void saveZdyPhraseCache(List<ResultPhraseBean> list) {
        PhraseZdyUtils.setPhraseCacheList(context, list);
    }

    /**
     * Requests templates for mCurrentRole. On code 0 the reply replaces both template lists, and
     * the cache is cleared and rewritten with the reply. Any other code goes to onError, which
     * shows the detail message and leaves the lists unchanged.
     */
    private void getMoBanList() {
        TxCustomServiceManager.getPhrase(mCurrentRole, new MyResponseCallback<HttpResultNew<List<ResultPhraseBean>>>() {
            @Override
            public void onSuccess(HttpResultNew<List<ResultPhraseBean>> hrn) {
                if (hrn.getCode() == 0) {
                    List<ResultPhraseBean> data = hrn.getData();
                    // An empty reply takes the clear path, so the panel ends up with no templates.
                    if (data.size() == 0 && data.isEmpty()) {
                        updateMyData(null, stencil);
                    } else {
                        for (ResultPhraseBean resultPhraseBean : data) {
                            mStencilList.add(resultPhraseBean.getReply());
                        }
                        updateMyData(data, stencil);
                    }
                    // The cache is cleared before saving, so afterwards it holds exactly this
                    // reply, empty or not.
                    PhraseUtils.clearPhraseInfoBeanList(context);
                    saveMbPhraseCache(data);
                } else {
                    onError(new TxException(hrn.getMessage()));
                }
            }

            @Override
            public void onError(TxException e) {
                ToastUtils.show(e.getDetailMessage());
            }
        });
    }

    /**
     * Routes by label: contain equal to stencil targets the template lists, and any other value
     * targets the custom lists. Non-null data clears both paired lists and refills them; null
     * clears them. For example, three items with "模板" leave mStencilList and mStencilBeans with
     * three entries each, in matching order.
     */
    private void updateMyData(List<ResultPhraseBean> data, String contain) {
        if (contain.equals(stencil)) {
            if (data != null) {
                mStencilList.clear();
                mStencilBeans.clear();
                setMbItems(data);
            } else {
                BottomListCyyView.this.clearStencilList();
            }
        } else {
            //自定义
            if (data != null) {
                mCustomizeList.clear();
                mCustomizeBeans.clear();
                setZdyItems(data);
            } else {
                BottomListCyyView.this.clearCustomizeList();
            }
        }

    }

    /**
     * Follows the same flow as getMoBanList for custom phrases; the extra "1" argument is passed
     * to the request as given.
     */
    private void getZidingyiList() {
        TxCustomServiceManager.getPhraseCustomize(mCurrentRole, "1", new MyResponseCallback<HttpResultNew<List<ResultPhraseBean>>>() {
            @Override
            public void onSuccess(HttpResultNew<List<ResultPhraseBean>> hrn) {
                if (hrn.getCode() == 0) {
                    List<ResultPhraseBean> data = hrn.getData();
                    if (data.size() == 0 && data.isEmpty()) {
                        updateMyData(null, customize);
                    } else {
                        for (ResultPhraseBean resultPhraseBean : data) {
                            mCustomizeList.add(resultPhraseBean.getReply());
                        }
                        updateMyData(data, customize);
                    }
                    PhraseZdyUtils.clearPhraseInfoBeanList(context);
                    saveZdyPhraseCache(data);
                } else {
                    onError(new TxException(hrn.getMessage()));
                }
            }

            @Override
            public void onError(TxException e) {
                ToastUtils.show(e.getDetailMessage());
            }
        });
    }


    /**
     * 增加自定义常用语
     */
    private void addPhrase(String phrase) {
        // The reply list replaces the local custom lists and the cache, and the success toast
        // appears only for code 0. A non-zero code shows the server message instead.
        TxCustomServiceManager.addPhrase(phrase, new MyResponseCallback<HttpResultNew<List<ResultPhraseBean>>>() {
            @Override
            public void onSuccess(HttpResultNew<List<ResultPhraseBean>> hrn) {
                if (hrn.getCode() == 0) {
                    List<ResultPhraseBean> data = hrn.getData();
                    // If the reply is empty, the custom lists are cleared.
                    if (data.size() == 0 && data.isEmpty()) {
                        updateMyData(null, customize);
                    } else {
                        updateMyData(data, customize);
                    }
                    PhraseZdyUtils.clearPhraseInfoBeanList(context);
                    saveZdyPhraseCache(data);
                    ToastUtils_j.show("添加成功");
                } else {
                    onError(new TxException(hrn.getMessage()));
                }
            }

            @Override
            public void onError(TxException e) {
                ToastUtils.show(e.getDetailMessage());
            }
        });
    }

    /**
     * 删除常用语某条
     */
    private void deletePhrase(String id) {
        // Handles the reply the same way as addPhrase: on code 0 the returned list replaces the
        // custom lists and the cache.
        TxCustomServiceManager.deletePhrase(id, new MyResponseCallback<HttpResultNew<List<ResultPhraseBean>>>() {
            @Override
            public void onSuccess(HttpResultNew<List<ResultPhraseBean>> hrn) {
                if (hrn.getCode() == 0) {
                    List<ResultPhraseBean> data = hrn.getData();
                    if (data.size() == 0 && data.isEmpty()) {
                        updateMyData(null, customize);
                    } else {
                        updateMyData(data, customize);
                    }
                    PhraseZdyUtils.clearPhraseInfoBeanList(context);
                    saveZdyPhraseCache(data);
                    ToastUtils.show("删除成功");
                } else {
                    onError(new TxException(hrn.getMessage()));
                }
            }

            @Override
            public void onError(TxException e) {
                ToastUtils.show(e.getDetailMessage());
            }
        });
    }

    /**
     * Only the 删除 button calls deletePhrase, after dismissing the dialog; 取消 just dismisses. id is
     * the string built in the long-press handler.
     */
    private void deleteDialog(Context context, final String id) {
        new CusDialog(context).setCusTitle("删除提示").setContent("确定要删除该条常用语").setLeftBtn("取消", new CusDialog.OnConfirmClickListener() {
            @Override
            public void onClick(CusDialog dialog, View v) {
                dialog.dismiss();
            }
        }).setRightBtn("删除", new CusDialog.OnConfirmClickListener() {
            @Override
            public void onClick(CusDialog dialog, View v) {
                dialog.dismiss();
                deletePhrase(id);
            }
        }).showDialog(true);
    }

}
