/*
 * Shows the user's departments as a pull-to-refresh list, or that department's patients when the
 * server returns only one department. initData calls xrv.refresh(), which relies on the loading
 * listener that initView installs and which runs loadData. loadData builds a callback and
 * requestData enqueues the department request with it. The callback's onResponse then picks one of
 * three outcomes by list size. Departments and patients both appear as Dept rows in the shared
 * mData list behind the adapter, and the dept_show flag tells onItemClick whether to open the
 * department patient list or a patient's detail screen.
 */
package com.alleno.njch_hospital.module.patient.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseLazyFragment;
import com.alleno.njch_hospital.common.impl.IBaseNewRefreshList;
import com.alleno.njch_hospital.manager.TxPatientManager;
import com.alleno.njch_hospital.module.patient.activity.DeptPatientListAcitvity;
import com.alleno.njch_hospital.module.patient.activity.PatientDetailActivity;
import com.alleno.njch_hospital.module.patient.adapter.DeptPatientAdapter;
import com.alleno.njch_hospital.module.patient.model.Dept;
import com.alleno.njch_hospital.module.patient.model.Patient;
import com.alleno.njch_hospital.module.patient.service.PatientService;
import com.alleno.njch_hospital.network.callback.ListResponseNewCallback;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DeptPatientFrag extends BaseLazyFragment implements IBaseNewRefreshList<Dept, Dept>,
        AbsXrvAdapter.OnItemClickListener {

    /**
     * Bound by DeptPatientFrag_ViewBinding from the fragment_base_refresh layout.
     */
    @BindView(R.id.xrv)
    protected XRecyclerView xrv;
    @BindView(R.id.fl_base_refresh)
    protected FrameLayout flBaseRefresh;

    /**
     * Created once in initView from getAdapter, over the same mData list.
     */
    protected AbsXrvAdapter mAdapter; // 适配器
    /**
     * The adapter keeps a reference to this list, so reloads clear and refill it in place rather
     * than assigning a new list.
     */
    protected List<Dept> mData = new ArrayList<>(); // 列表显示数据

    /**
     * Replaced with a fresh callback on every loadData call.
     */
    protected ListResponseNewCallback<Dept> mListCallback; // Callback

    @Override
    public int getLayoutByXml() {
        return R.layout.fragment_base_refresh;
    }

    @Override
    public void initView() {
        xrv.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (getItemDecoration() != null) {
            xrv.addItemDecoration(getItemDecoration());
        }
        xrv.setRefreshProgressStyle(7);//刷新的样式
        // Only pull-to-refresh is used, so onLoadMore below does nothing.
        xrv.setLoadingMoreEnabled(false);
        xrv.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Drops any earlier error or no-data header before reloading, so headers from a
                // previous failure are not left in place.
                xrv.removeAllHeaderView();
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        mAdapter = getAdapter();
        // The fragment itself handles row clicks; see onItemClick.
        mAdapter.setOnItemClickListener(this);
        xrv.setAdapter(mAdapter);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public void initData() {
        // Starts the first load through the refresh path set up in initView.
        xrv.refresh();
    }

    protected void loadData() {
        mListCallback = new ListResponseNewCallback<Dept>() {
            @Override
            public void onFinish() {
                // Stops the refresh spinner when the request ends, whatever the outcome; the null
                // check covers a view that has already been unbound.
                super.onFinish();
                if (xrv != null) {
                    xrv.refreshComplete();
                }
            }

            @Override
            protected void onResponse(List<Dept> dataList) {
                beforeLoadData(mAdapter, xrv);
                // With 3 departments each is flagged as a department row and listed. With exactly
                // 1 the list is instead filled later with its patients. With 0 a no-data header is
                // shown.
                if (dataList.size() > 1) {//有多个科室
                    for (Dept dept : dataList) {
                        dept.setDept_show(true);
                    }
                    FreshLoadData(convertData(dataList));
                } else if (dataList.size() == 1) {//只有一个科室
                    // Asynchronous: mData is filled when this second request answers, after
                    // afterLoadData below has already run.
                    getFirstPatientList(dataList.get(0).getDept_code());
                } else {//没有科室
                    xrv.addSingleHeaderView(getErrorView(getResources().getString(R.string.no_data)));
                }
                afterLoadData(mAdapter);

            }

            @Override
            protected void onEmpty() {
                // Empties the backing list before showing the no-data header.
                mData.clear();
                xrv.addSingleHeaderView(getErrorView(getResources().getString(R.string.no_data)));
            }

            @Override
            public void onError(TxException e) {
                mData.clear();
                // The response can arrive after the fragment is detached, when resources and the
                // activity are no longer available.
                if (xrv != null && isAdded()) {
                    xrv.addSingleHeaderView(getErrorView(e.getMessage()));
                }
            }
        };
        requestData(mListCallback);
    }

    /**
     * Replaces the rows in place and redraws the whole list.
     */
    private void FreshLoadData(List<Dept> convertData) {
        mData.clear();
        mData.addAll(convertData);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null when the fragment has no activity. The parent is passed only so layout params
     * resolve; the view is not attached here.
     */
    protected View getErrorView(String error_message) {
        if (getActivity() != null) {
            View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.tx_error_view,
                    (ViewGroup) xrv.getParent(), false);
            TextView tvError = (TextView) errorView.findViewById(R.id.tv_error);
            tvError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvError.setBackgroundColor(Color.WHITE);
            tvError.setText(error_message);
            return errorView;
        } else {
            return null;
        }
    }

    /**
     * 在获得数据后，进行数据关联前，进行数据处理，如分组，排序等
     *
     * @param data 网络请求的原始数据
     */
    @Override
    public List<Dept> convertData(List<Dept> data) {
        return data;
    }

    /**
     * 数据关联
     *
     * @return 适配器
     */
    @Override
    public AbsXrvAdapter<Dept> getAdapter() {
        return new DeptPatientAdapter(R.layout.item_list_dept, mData);
    }

    @Override
    public void beforeLoadData(AbsXrvAdapter<Dept> absXrvAdapter, XRecyclerView xrv) {

    }

    @Override
    public void afterLoadData(AbsXrvAdapter<Dept> absXrvAdapter) {

    }

    @Override
    public void requestData(MyResponseCallback<HttpResultNew<List<Dept>>> callback) {
        // The call is kept in the inherited mCall field.
        mCall = TxServiceManager.createService(PatientService.class).getDeptPatient();
        mCall.enqueue(callback);
    }

    @Override
    public void onItemClick(AbsXrvAdapter adapter, View view, int position) {

        Dept data= (Dept) adapter.getItem(position);
        // dept_show true marks a department row, which opens that department's list. False marks a
        // row that wraps a single patient.
        if (data.isDept_show()) {
            Intent intent = new Intent(getActivity(), DeptPatientListAcitvity.class);
            intent.putExtra("dept_code", mData.get(position).getDept_code());
            intent.putExtra("title", mData.get(position).getDept_name());
            startAnimActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), PatientDetailActivity.class);
            intent.putExtra("in_hospital_sn", data.getPatient().getIn_hospital_sn());
            startAnimActivity(intent);
        }


    }

    private void getFirstPatientList(final String dept_code) {
        // Filled with one Dept wrapper per patient; it stays empty on error, so FreshLoadData then
        // clears the rows.
        final List<Dept> list = new ArrayList<>();
        mCall = TxPatientManager.getDeptPatients(dept_code, new MyResponseCallback<HttpResultNew<List<Patient>>>() {
            @Override
            public void onSuccess(HttpResultNew<List<Patient>> hrn) {
                List<Patient> data = hrn.getData();
                // Two patients give two rows with dept_show false. A null or empty list shows the
                // no-data header and clears the rows.
                if (data != null && data.size() > 0) {
                    for (Patient patient : data) {
                        Dept dept = new Dept();
                        dept.setDept_show(false);
                        dept.setPatient(patient);
                        list.add(dept);
                    }
                } else {
                    xrv.addSingleHeaderView(getErrorView(getResources().getString(R.string.no_data)));
                }
                FreshLoadData(list);
            }

            @Override
            public void onError(TxException e) {
                if (xrv != null && isAdded()) {
                    xrv.addSingleHeaderView(getErrorView(e.getMessage()));
                }
                FreshLoadData(list);
            }
        });
    }
}
