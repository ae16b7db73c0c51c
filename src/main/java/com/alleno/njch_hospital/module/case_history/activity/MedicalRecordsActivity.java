/*
 * Loads the newest medical record for the patient attached to the title bar's right icon and shows
 * it in a scroll view, or shows an error text in the same FrameLayout. initView hides the frame
 * and sets up the icon, whose click runs requestData again. Each request shows the loading dialog
 * and makes the frame visible when it finishes. Success fills the text fields and brings the
 * scroll view to the front; a null data payload or a failure brings the error text to the front
 * instead.
 */
package com.alleno.njch_hospital.module.case_history.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.case_history.model.MedicalRecord;
import com.alleno.njch_hospital.module.case_history.service.CaseService;
import com.alleno.njch_hospital.module.patient.model.Patient;
import com.alleno.njch_hospital.module.patient.widget.RightIcon;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;

import retrofit2.Call;

public class MedicalRecordsActivity extends BaseTitleActivity {

    /**
     * Holds the patient from the intent and provides the in-hospital number that requestData sends
     * to the service.
     */
    private RightIcon rightIcon;

    @BindView(R.id.scroll_view)
    View scroll_view;

    @BindView(R.id.frame_medical)
    FrameLayout frameLayout;

    @BindView(R.id.tv_error)
    TextView tvError;

    private CaseService service;

    @Override
    public int getViewByXml() {
        return R.layout.item_list_medical_record;
    }

    @Override
    public void initData() {

        requestData();
    }

    @Override
    public void initView() {

        // The frame stays invisible until the first request finishes, so empty fields are not
        // shown while loading.
        frameLayout.setVisibility(View.INVISIBLE);
        Patient patientModel = (Patient) getIntent().getSerializableExtra("key1");
        rightIcon = new RightIcon();
        // Tapping the right icon repeats the request, with the in-hospital number read again from
        // rightIcon.
        rightIcon.show(this, patientModel, ivRight, new RightIcon.onClickListener() {
            @Override
            public void onClick() {
                requestData();
            }
        });

    }


    public void requestData() {

        // A new service proxy is created for every request.
        service = TxServiceManager.createService(CaseService.class);

        // The call is kept in mCall and then queued; the answer arrives in the callback below.
        mCall = service.getNewMadicalRecord(rightIcon.getIn_hospital_no());
        mCall.enqueue(new MyResponseCallback<HttpResultNew<MedicalRecord>>(this) {
            @Override
            public void onStart(Call<HttpResultNew<MedicalRecord>> call) {
                loadingDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or error, so either the record or the error text becomes
                // visible.
                frameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(HttpResultNew<MedicalRecord> hrn) {
                MedicalRecord result = hrn.getData();
                // A response without data is passed to onError as a TxException built from the
                // response, so the server's message appears as the error text.
                if (result != null) {
                    refreshData(result);
                    frameLayout.bringChildToFront(scroll_view);
                } else {
                    onError(new TxException(hrn));
                }
                // The loading dialog is dismissed after either branch of a successful response.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(TxException e) {
                tvError.setText(e.getDetailMessage());
                // The scroll view and the error text are stacked in the FrameLayout; bringing one
                // to the front hides the other.
                frameLayout.bringChildToFront(tvError);


            }


        });


    }

    /**
     * Inflates a standalone error view with 16sp centered text on white, sized to match its
     * parent. The view is returned without being attached.
     */
    protected View getErrorView(String errorMsg) {
        View view = LayoutInflater.from(this).inflate(R.layout.tx_error_view, null, false);
        TextView tvError = (TextView) view.findViewById(R.id.tv_error);
        tvError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvError.setBackgroundColor(Color.WHITE);
        tvError.setGravity(Gravity.CENTER);
        tvError.setText(errorMsg);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(params);
        return view;
    }


    @Override
    protected void setTitleName(TextView textView) {
        String title = getResources().getString(R.string.medical_records_title);
        textView.setText(title);
    }

    /**
     * The cast is unchecked, so a wrong expected type fails with ClassCastException where the
     * result is used.
     */
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Each text field goes through setEmptyData. Gender 0 shows the female label and any other
     * value shows the male label. The total fee is converted with String.valueOf before the empty
     * check.
     */
    private void refreshData(MedicalRecord medicalRecord) {
        ((TextView) getView(R.id.tv_medical_name)).setText(setEmptyData(medicalRecord.getName()));
        ((TextView) getView(R.id.tv_medical_gender)).setText(medicalRecord.getGender() == 0 ? "女" : "男");
        ((TextView) getView(R.id.tv_medical_age)).setText(setEmptyData(medicalRecord.getAge()));
        ((TextView) getView(R.id.tv_medical_phone)).setText(setEmptyData(medicalRecord.getPhone()));
        ((TextView) getView(R.id.tv_medical_birth)).setText(setEmptyData(medicalRecord.getBirthday()));
        ((TextView) getView(R.id.tv_medical_address)).setText(setEmptyData(medicalRecord.getAddress()));
        ((TextView) getView(R.id.tv_medical_contact_name)).setText(setEmptyData(medicalRecord.getContact_name()));
        ((TextView) getView(R.id.tv_medical_contact_phone)).setText(setEmptyData(medicalRecord.getContact_phone()));
        ((TextView) getView(R.id.tv_medical_in_hospital_sn)).setText(setEmptyData(medicalRecord.getIn_hospital_sn()));
        ((TextView) getView(R.id.tv_medical_in_time)).setText(setEmptyData(medicalRecord.getIn_date()));
        ((TextView) getView(R.id.tv_medical_out_time)).setText(setEmptyData(medicalRecord.getOut_date()));
        ((TextView) getView(R.id.tv_medical_diagnosis)).setText(setEmptyData(medicalRecord.getDiagnosis()));
        ((TextView) getView(R.id.tv_medical_clinic_diagnosis)).setText(setEmptyData(medicalRecord.getClinic_diagnosis()));
        ((TextView) getView(R.id.tv_medical_process_diagnosis)).setText(setEmptyData(medicalRecord.getProcess_diagnosis()));
        ((TextView) getView(R.id.tv_medical_total_fee)).setText(setEmptyData(String.valueOf(medicalRecord.getTotal_fee())));
    }


    /**
     * Returns the placeholder text for null or empty values and the value itself otherwise.
     */
    private String setEmptyData(String value) {
        return TextUtils.isEmpty(value) ? "暂无" : value;
    }


}
