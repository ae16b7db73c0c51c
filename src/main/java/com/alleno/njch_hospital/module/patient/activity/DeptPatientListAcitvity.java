/*
 * Shows a refreshable list of patients, either for one department or as the result of an
 * in-hospital number search; in share mode the user can pick several patients and send them as one
 * message. The intent extras are read in setTitleName, and they decide whether loadData makes the
 * department request or the search request. Each successful load puts the full result in
 * patientList and a copy in mData, which is the list the adapter draws. The search box filters
 * patientList into mData. Selections are kept in selectItems, which initData creates only in share
 * mode, and they are posted over EventBus when the user confirms.
 */
package com.alleno.njch_hospital.module.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.rongcloud.contactcard.patient.PatientMessage;
import cn.rongcloud.contactcard.patient.PatientMsgItem;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.patient.adapter.MyPatientAdapter;
import com.alleno.njch_hospital.module.patient.model.Dept;
import com.alleno.njch_hospital.module.patient.model.Patient;
import com.alleno.njch_hospital.module.patient.service.PatientService;
import com.alleno.njch_hospital.network.callback.ListResponseNewCallback;
import com.alleno.njch_hospital.recyclerview.NoDoubleItemClickListener;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.widget.SimpleSearchView;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.util.ActivityUtils;
import com.alleno.txutils.util.GsonUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeptPatientListAcitvity extends BaseTitleActivity {

    @BindView(R.id.recycler_view)
    XRecyclerView xrv;
    @BindView(R.id.sv_simple)
    SimpleSearchView searchView;

    private MyPatientAdapter adapter;

    private String deptCode;

    /**
     * Holds the full result of the latest load; the search filter always starts from this list,
     * never from mData.
     */
    private List<Patient> patientList = new ArrayList<>();

    /**
     * Holds the rows the adapter shows; this same instance is handed to the adapter, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<Patient> mData = new ArrayList<Patient>();

    private List<Dept> mDept = new ArrayList<>();

    private boolean autoRefresh = true;
    private boolean isShare;
    /**
     * Holds the patients picked in share mode; it stays null outside share mode because initData
     * creates it only then.
     */
    private ArrayList<PatientMsgItem> selectItems;
    private String inHosNo;
    private int position;

    @Override
    protected void setTitleName(TextView tvTitle) {
        // Reads every extra the screen uses; initView builds the adapter with isShare, and
        // loadData uses deptCode and inHosNo, so this must run before both.
        String title = getIntent().getStringExtra("title");
        deptCode = getIntent().getStringExtra("dept_code");
        isShare = getIntent().getBooleanExtra("is_share", false);
        inHosNo = getIntent().getStringExtra("key1");
        // Keep only the last 10 characters of the in-hospital number
        if (!TextUtils.isEmpty(inHosNo) && inHosNo.length() >= 10) {
            // For example, a 12-character number gives i = 2 and keeps characters 2 to 11; exactly
            // 10 characters gives i = 0 and leaves the number unchanged.
            int i = inHosNo.length() - 10;
            inHosNo = inHosNo.substring(i);
        }
        // start() passes no title, so a screen launched with a number shows the fixed
        // search-results heading; a missing title with no number sets a null title.
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(inHosNo)) {
            tvTitle.setText("搜索结果");
        } else {
            tvTitle.setText(title);
        }
    }


    @Override
    public void initView() {
        adapter = new MyPatientAdapter(R.layout.item_list_my_patient, mData, isShare);
        xrv.setLayoutManager(new LinearLayoutManager(this));
        xrv.setAdapter(adapter);
        xrv.setRefreshProgressStyle(7);
        // Only pull-to-refresh is used and onLoadMore is empty, so all rows arrive in one request.
        xrv.setLoadingMoreEnabled(false);

        xrv.setItemAnimator(null);
        xrv.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Drops the error or no-data header added by the previous load, so headers do not
                // pile up on repeated refreshes.
                xrv.removeAllHeaderView();
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Starts the first load through the listener's onRefresh, so the list fills as soon as the
        // screen opens.
        xrv.refresh();

        adapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleClick(AbsXrvAdapter adapter, View view, int i) {

                if (isShare) {
                    // Flips the selection flag on the Patient object itself and redraws the list
                    // so the row shows its new state.
                    Patient patient = mData.get(i);
                    patient.setSelect(!patient.isSelect());
                    adapter.notifyDataSetChanged();

                    PatientMsgItem item = new PatientMsgItem()
                            .setHosNo(patient.getIn_hospital_sn())
                            .setName(patient.getName())
                            .setGender(patient.getGender())
                            .setDiagnosis(patient.getDiagnosis());

                    // A new PatientMsgItem is built on every tap, so contains and remove find the
                    // earlier item only through PatientMsgItem.equals.
                    if (patient.isSelect()) {
                        selectItems.add(item);
                    } else {
                        if (selectItems.contains(item)) {
                            selectItems.remove(item);
                        }
                    }

                } else {
                    startAnimActivity(new Intent(DeptPatientListAcitvity.this, PatientDetailActivity.class)
                            .putExtra("in_hospital_sn", mData.get(i).getIn_hospital_sn()));
                }
            }
        });

        initSearch();
    }

    private void initSearch() {
        if (isShare) {
            searchView.setVisibility(View.VISIBLE);
        } else {
            searchView.setVisibility(View.GONE);
        }

        searchView.setOnTextChangeListener(new SimpleSearchView.OnTextChangeListener() {
            @Override
            public void onTextChange(CharSequence s) {

                // Filters only once the text is at least 3 bytes in the default charset, which is
                // one CJK character in UTF-8 or three ASCII letters; shorter or empty text
                // restores the full list.
                if (!TextUtils.isEmpty(s) && s.toString().getBytes().length >= 3) {
                    List<Patient> patients = new ArrayList<>();
                    for (Patient patient : patientList) {
                        // The match is a case-sensitive substring test, and patients without a
                        // name are skipped.
                        if (patient.getName() != null && patient.getName().contains(s)) {
                            patients.add(patient);
                        }
                    }
                    mData.clear();
                    mData.addAll(patients);
                    adapter.notifyDataSetChanged();

                } else {

                    mData.clear();
                    mData.addAll(patientList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void onItemClick(AbsXrvAdapter adapter, View view, int i) {

    }

    private void loadData() {

        PatientService service = TxServiceManager.createService(PatientService.class);
        // With no in-hospital number the list loads by department code; otherwise it searches by
        // the trimmed number.
        if (TextUtils.isEmpty(inHosNo))
            mCall = service.getDeptPatients(deptCode);
        else {
            mCall = service.getSearchPatient(inHosNo);
        }

        mCall.enqueue(new ListResponseNewCallback<Patient>() {
            @Override
            protected void onResponse(List<Patient> responses) {
                // New Patient objects replace the old rows, so earlier selection flags are gone;
                // clearing selectItems keeps the pending selection in step with what is shown.
                mData.clear();
                mData.addAll(responses);
                patientList.clear();
                patientList.addAll(mData);
                // selectItems is null outside share mode.
                if (selectItems != null) {
                    selectItems.clear();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onEmpty() {
                // Clears both lists so a stale result is neither shown nor searched under the
                // no-data header.
                mData.clear();
                patientList.clear();
                adapter.notifyDataSetChanged();
                if (xrv != null) {
                    xrv.addSingleHeaderView(getErrorView(getResources().getString(R.string.no_data)));
                }
            }

            @Override
            public void onError(TxException e) {
                mData.clear();
                patientList.clear();
                adapter.notifyDataSetChanged();
                if (xrv != null) {
                    xrv.addSingleHeaderView(getErrorView(e.getDetailMessage()));
                }
            }

            @Override
            public void onFinish() {
                // Stops the refresh indicator after every outcome; the null check covers a view
                // that is no longer bound.
                super.onFinish();
                if (xrv != null) {
                    xrv.refreshComplete();
                }
            }
        });
    }

    @Override
    public void initData() {

        if (isShare) {
            // In share mode only, creates the selection list and turns the right title button into
            // a confirm action.
            selectItems = new ArrayList<>();

            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText("确定");
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Confirming with nothing selected does nothing and keeps the screen open.
                    if (selectItems.size() == 0) {
                        return;
                    }

                    PatientMessage message = new PatientMessage();
                    // All selected items travel as JSON in the extra; the name is the single
                    // patient's name or, for example with 3 selections, the count followed by the
                    // word for patients, giving 3个患者.
                    message.setExtra(GsonUtils.toJson(selectItems));
                    if (selectItems.size() == 1) {
                        message.setName(selectItems.get(0).getName());
                    } else {
                        message.setName(selectItems.size() + "个患者");
                    }
                    // Uses the current time in milliseconds as the message id.
                    message.setId("" + System.currentTimeMillis());

                    // When the screen was opened from a search, the search screen is finished too,
                    // so both close after sending.
                    if (!TextUtils.isEmpty(inHosNo))
                        ActivityUtils.getInstance().finishActivity(SearchPatientAcitivity.class);

                    EventBus.getDefault().post(message);

                    DeptPatientListAcitvity.this.finish();
                }
            });
        }
    }

    /**
     * Builds a header that shows errorText in 16sp text on a white background; returns null if the
     * recycler view is not bound.
     */
    protected View getErrorView(String errorText) {
        if (xrv == null) {
            return null;
        }

        // The parent only supplies layout parameters; passing false keeps the view detached so
        // addSingleHeaderView can place it.
        View errorView = LayoutInflater.from(this).inflate(R.layout.tx_error_view, (ViewGroup) xrv.getParent(), false);

        TextView tvError = (TextView) errorView.findViewById(R.id.tv_error);
        tvError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvError.setBackgroundColor(Color.WHITE);
        tvError.setText(errorText);
        return errorView;
    }

    /**
     * Launches without a title or department code, so a non-empty inHosNo makes the screen run a
     * search, and isShare chooses share mode.
     */
    public static void start(Context context, boolean isShare, String inHosNo) {
        Intent intent = new Intent(context, DeptPatientListAcitvity.class);
        intent.putExtra("is_share", isShare);
        intent.putExtra("key1", inHosNo);
        context.startActivity(intent);
    }


    @Override
    public int getViewByXml() {
        return R.layout.activity_dept_patient;
    }

}
