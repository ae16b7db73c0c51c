/*
 * Builds the function menu from a server response instead of a fixed layout. initView sets up a
 * two-column grid backed by FunctionModelApapter, and initData requests the menu through
 * FunctionService and appends the returned middle entries to that adapter. Taps on grid items are
 * routed by each entry's name string. Four fixed rows in the layout still go through onViewClicked
 * by id. The adapter must exist before the response arrives, so initView has to run before the
 * success callback.
 */
package com.alleno.njch_hospital.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseFragment;
import com.alleno.njch_hospital.module.antibacterial_manage.activity.AntibacterialDetailActivity;
import com.alleno.njch_hospital.module.antibiotic_manage.activity.AntibioticDetailActivity;
import com.alleno.njch_hospital.module.examine_check.activity.ReportQueryActivity;
import com.alleno.njch_hospital.module.function.adapter.FunctionModelApapter;
import com.alleno.njch_hospital.module.function.service.FunctionService;
import com.alleno.njch_hospital.module.main.model.FunctionMenuModel;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.util.ToastUtils;

public class FunctionFragment2 extends BaseFragment implements BaseQuickAdapter.OnItemClickListener{
    @BindView(R.id.rv)
    RecyclerView rv;
    private FunctionModelApapter functionModelApapter;
    private MyResponseCallback callback;
    /**
     * Holds the menu request created in getData.
     */
    TxCall mcall;
    public FunctionFragment2() {
        // Required empty public constructor
    }

    public static FunctionFragment2 instance() {
        FunctionFragment2 fragment = new FunctionFragment2();
        return fragment;
    }

    @Override
    public void initView() {
        // Two spans, so the entries fill a two-column grid, and each cell uses item_function_menu.
        rv.setLayoutManager(new GridLayoutManager(getActivity(),2));
        functionModelApapter = new FunctionModelApapter(R.layout.item_function_menu);
        // The fragment itself receives item taps in onItemClick.
        functionModelApapter.setOnItemClickListener(this);
        rv.setAdapter(functionModelApapter);
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @OnClick({R.id.ll_operation_manage, R.id.ll_report_query, R.id.ll_adverse_event, R.id.ll_medicine_accident})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_operation_manage:
                //手术管理
                break;
            case R.id.ll_report_query:
                //报告查询
                startAnimActivity(new Intent(getActivity(), ReportQueryActivity.class));
                break;
            case R.id.ll_adverse_event:
                //不良事件
                toast("不良事件");
                break;
            case R.id.ll_medicine_accident:
                //医疗事故
                toast("医疗事故");
                break;
        }
    }

    @Override
    public int getLayoutByXml() {
        return R.layout.fragment_function2;
    }


    @Override
    public View getTransBarId() {
        return null;
    }

    //请求数据
    private void getData() {
        Log.d("functionmenu","方法getdata()");
        // Builds the service proxy and the call object and keeps the call in mcall.
        mcall = TxServiceManager.createService(FunctionService.class).getFunctionMenuModel();
        // The result comes back through onSuccess or onError, not as a return value of getData.
        mcall.enqueue(new MyResponseCallback<FunctionMenuModel>(getActivity(),true) {
            @Override
            public void onSuccess(FunctionMenuModel model) {
                // addData appends to whatever the adapter already holds instead of replacing it.
                // Each successful response adds its middle entries after the existing ones.
                functionModelApapter.addData(model.getData().getMiddle());
                Log.d("functionmenu",model.getData().getMiddle().size()+"====");
            }

            @Override
            public void onError(TxException e) {
                // A failed request is only logged, and the grid keeps its current contents, which
                // are empty on first load.
                Log.d("functionmenu","请求失败");
            }
        });
    }
    //菜单item点击
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The entry is identified by its display name. If the server sends a name that none of the
        // cases spells exactly, the tap does nothing.
        String name = ((FunctionMenuModel.DataBean.MiddleBean) adapter.getItem(position)).getName();
        // A string switch matches exact, case-sensitive text. Any other name falls through with no
        // action.
        switch (name){
            case "会诊信息":
                //会诊管理
                ToastUtils.show("会诊信息");
                break;
            case "担保管理":
                //担保管理
                ToastUtils.show("担保管理");
                break;
            case "抗生素管理":
                //抗生素管理
                startAnimActivity(new Intent(getActivity(), AntibioticDetailActivity.class));
                break;
            case "药品管理":
                //药品管理
                startAnimActivity(new Intent(getActivity(), AntibacterialDetailActivity.class));
                break;
        }
    }
}
