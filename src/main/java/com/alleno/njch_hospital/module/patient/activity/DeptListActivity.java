/*
 * Lists the hospital's departments in a pull-to-refresh list and loads them from PatientService on
 * each refresh. Tapping a department opens its patient list and passes on the "is_share" flag.
 * Tapping the search box opens the patient search. When a PatientMessage event arrives on the main
 * thread, the page returns it as its result and closes.
 */
package com.alleno.njch_hospital.module.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.rongcloud.contactcard.patient.PatientMessage;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.patient.adapter.DeptPatientAdapter;
import com.alleno.njch_hospital.module.patient.model.Dept;
import com.alleno.njch_hospital.module.patient.service.PatientService;
import com.alleno.njch_hospital.network.callback.ListResponseNewCallback;
import com.alleno.njch_hospital.recyclerview.NoDoubleItemClickListener;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.exception.TxException;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeptListActivity extends BaseTitleActivity {
    private static final String TAG = DeptListActivity.class.getSimpleName();

    @BindView(R.id.xrv)
    XRecyclerView xrv;
    private DeptPatientAdapter adapter;
    private ArrayList<Dept> depts;
    private boolean isShare;
    @BindView(R.id.et_search)
    EditText etSearch;


    @Override
    protected void init(){
        // The event-bus flag is set before the base init runs, which lets onPatientMessage receive
        // events.
        setEventBusEnabled();// 注册事件
        super.init();
    }
    @Override
    public int getViewByXml() {
        return R.layout.activity_dept_list;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        depts = new ArrayList<>();
        // The adapter and this activity share the depts list. Every callback changes the list in
        // place and then calls notifyDataSetChanged.
        adapter = new DeptPatientAdapter(R.layout.item_list_dept, depts);

        xrv.setLayoutManager(new LinearLayoutManager(this));
        xrv.setAdapter(adapter);
        xrv.setRefreshProgressStyle(7);
        xrv.setLoadingMoreEnabled(false);
        xrv.setItemAnimator(null);
        xrv.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears any error header left from the previous load before loading again.
                xrv.removeAllHeaderView();
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        //第一次刷新
        xrv.refresh();


        adapter.setOnItemClickListener(new NoDoubleItemClickListener() {

            @Override
            public void onNoDoubleClick(AbsXrvAdapter adapter, View view, int position) {
              Intent intent = new Intent(DeptListActivity.this, DeptPatientListAcitvity.class);
                // position indexes depts directly, and the code and name are sent under
                // "dept_code" and "title".
                intent.putExtra("dept_code", depts.get(position).getDept_code());
                intent.putExtra("title", depts.get(position).getDept_name());
                intent.putExtra("is_share", isShare);
                startActivity(intent);
            }
        });

        // With focus off, a tap on the field never opens the keyboard and goes to the search page
        // instead.
        etSearch.setFocusable(false);
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchPatientAcitivity.start(DeptListActivity.this, true);
            }
        });
    }


    private void loadData() {
        mCall = TxServiceManager.createService(PatientService.class).getDeptPatient();
        mCall.enqueue(new ListResponseNewCallback<Dept>(){

            @Override
            public void onFinish() {
                super.onFinish();
                // The reply may come after the views are gone, so xrv is checked before use.
                if (xrv != null) {
                    xrv.refreshComplete();
                }
            }

            @Override
            protected void onResponse(List<Dept> result) {
                depts.clear();
                for (Dept dept : result) {
                    //设置科室是否显示
                    dept.setDept_show(true);
                    depts.add(dept);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onEmpty() {
                // Empty and error results both clear the old rows first, so stale data never shows
                // under the message.
                depts.clear();
                adapter.notifyDataSetChanged();
                if (xrv != null) {
                    xrv.addSingleHeaderView(getErrorView(getResources().getString(R.string.no_data)));
                }
            }

            @Override
            public void onError(TxException e) {
                depts.clear();
                adapter.notifyDataSetChanged();
                if (xrv != null) {
                    xrv.addSingleHeaderView(getErrorView(e.getMessage()));
                }
            }
        });
    }


    @Override
    protected void setTitleName(TextView title) {
        title.setText("科室列表");
        // The flag is read here, and the item click listener uses it later.
        isShare = getIntent().getBooleanExtra("is_share", false);
    }

    /**
     * 获取错误视图
     */
    protected View getErrorView(String message) {
        // Returns null when the list view is gone. Callers only call this method after checking
        // xrv themselves.
        if (xrv == null) {
            return null;
        }
        View errorView = LayoutInflater.from(this).inflate(R.layout.tx_error_view, (ViewGroup) xrv.getParent(), false);
        TextView errorTV = (TextView) errorView.findViewById(R.id.tv_error);
        errorTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        errorTV.setBackgroundColor(Color.WHITE);
        errorTV.setText(message);
        return errorView;
    }

    /**
     * @param activity       调用此方法的activit
     * @param isShowBinRight 是否显示绑定患者按钮
     */
    public static void start(Context activity, boolean isShowBinRight) {
        Intent intent = new Intent(activity, DeptListActivity.class);
        intent.putExtra("is_share", isShowBinRight);
        activity.startActivity(intent);
    }


    /**
     * 接收患者消息事件，作为结果返回并关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPatientMessage(PatientMessage patientMessage) {
        //设置result
        Intent intent = new Intent();
        // Hands the received patient to the caller under "patient" with RESULT_OK.
        intent.putExtra("patient", patientMessage);
        setResult(RESULT_OK, intent);
        finish();
    }

}
