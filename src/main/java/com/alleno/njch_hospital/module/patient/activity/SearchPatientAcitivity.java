/*
 * Lets the user type an in-hospital number and start a patient search from either the search icon
 * or the keyboard's search action. Both routes call searchpatient. It accepts only exactly ten
 * characters, then opens the department patient list in share mode or the search-result screen
 * otherwise. The back icon cancels any call held in mCall, hides the keyboard and closes the
 * screen. Share mode comes from the "is_share" extra that start writes and initView reads.
 */
package com.alleno.njch_hospital.module.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseActivity;
import com.alleno.njch_hospital.utils.InputUtils;
import com.alleno.njch_hospital.utils.StatusBarUtils;
import com.alleno.njch_hospital.utils.ToastUtils_j;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.widget.CleanableEditText;

import java.util.Timer;
import java.util.TimerTask;

public class SearchPatientAcitivity extends BaseActivity implements  TextView.OnEditorActionListener{

    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_search_in_hospital_no)
    CleanableEditText tvSearchInHospitalNo;
    protected TxCall mCall;
    /**
     * False unless the launching intent set "is_share" to true; decides which screen searchpatient
     * opens.
     */
    private boolean isShare;

    @Override
    public int getViewByXml() {
        return  R.layout.activity_search_patient;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getTransBarId() {
        return 0;
    }

    @Override
    public void initView() {
        isShare = getIntent().getBooleanExtra("is_share",false);
        tvSearchInHospitalNo.setOnEditorActionListener(this);
        StatusBarUtils.setStatusBar(this, R.id.ll_title);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // A one-shot timer opens the keyboard 300 ms after the views are bound. Cancelling the
        // timer inside run ends its thread once the task has fired.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //加载视图打开键盘
                InputUtils.showSoftKeyboard(SearchPatientAcitivity.this, tvSearchInHospitalNo);
                timer.cancel();
            }
        }, 300);

    }

    @OnClick({R.id.iv_search, R.id.iv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                searchpatient();
                break;
            case R.id.iv_left:
                // Any outstanding request is stopped before the screen closes.
                if (mCall != null) {
                    mCall.cancel();
                }
                InputUtils.hideSoftKeyboard(this);
                finish();
                break;
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId){
            case EditorInfo.IME_ACTION_SEARCH:
                //搜索
                searchpatient();

                break;
            default:
                break;
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the search.
        return false;
    }

    private void searchpatient(){

        // Only the length is checked, and it must be exactly ten. For example, "123456789" (9
        // characters) or an 11-character entry shows the toast and stops here.
        if(tvSearchInHospitalNo.getText().toString().length() !=10){
            ToastUtils_j.show("请输入10位住院号");
            return;
        }
        if(isShare){
            DeptPatientListAcitvity.start(this, true, tvSearchInHospitalNo.getText().toString());
        }else{
            // The raw text travels as "key1", which the result screen reads as its search key.
            startAnimActivity(new Intent(this, SearchResultAcitivity.class).putExtra("key1",tvSearchInHospitalNo.getText().toString()));
        }
    }

    /**
     * The flag stored here is read back in initView.
     */
    public static void start(Context context,boolean isShare) {
        Intent intent = new Intent(context, SearchPatientAcitivity.class);
        intent.putExtra("is_share", isShare);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
