/*
 * Loads one patient's record by the in-hospital number passed in the "in_hospital_sn" intent extra
 * and shows it as a header above a two-column grid of record categories, each of which opens
 * another screen. initView hides the scroll content and builds the grid from local resources.
 * initData sends the request. On success initHeadView fills the header and the content is
 * revealed. On failure, the last child of ll_root is swapped for an error view. The fetched
 * patient is shared state that the grid clicks, the two title-bar buttons and share all read.
 */
package com.alleno.njch_hospital.module.patient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.rongcloud.contactcard.patient.PatientMessage;
import cn.rongcloud.contactcard.patient.PatientMsgItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.manager.TxPatientManager;
import com.alleno.njch_hospital.module.case_history.activity.CaseListActivity;
import com.alleno.njch_hospital.module.case_history.activity.MedicalRecordsActivity;
import com.alleno.njch_hospital.module.case_history.activity.OperationRecordsActivity;
import com.alleno.njch_hospital.module.contacts.activity.ShareListActivity;
import com.alleno.njch_hospital.module.doctor_advice.activity.DoctorAdviceActivity;
import com.alleno.njch_hospital.module.examine_check.activity.CheckListActivity;
import com.alleno.njch_hospital.module.examine_check.activity.ExamineListActivity;
import com.alleno.njch_hospital.module.examine_check.activity.PathologicalReportActivity;
import com.alleno.njch_hospital.module.patient.adapter.PatientDetailAdapter;
import com.alleno.njch_hospital.module.patient.model.Patient;
import com.alleno.njch_hospital.module.patient.model.PatientItem;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.utils.IMSPUtil;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.utils.MeasureUtils;
import com.alleno.njch_hospital.utils.ShapeDrawableUtils;
import com.alleno.njch_hospital.utils.StringUtils;
import com.alleno.njch_hospital.utils.TimeUtils;
import com.alleno.njch_hospital.widget.CircularbgOfTextview;
import com.alleno.njch_hospital.widget.GradientProgressBar;
import com.alleno.txutils.db.util.LogUtil;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.txutils.util.ViewUtils;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles grid item clicks itself through BaseQuickAdapter.OnItemClickListener; the view fields
 * below are filled by ButterKnife.bind in onCreate.
 */
public class PatientDetailActivity extends BaseTitleActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.iv_patient_detail_avatar)
    CircularbgOfTextview ivPatientDetailAvatar;
    @BindView(R.id.iv_patient_detail_avatar2)
    ImageView ivPatientDetailAvatar2;
    @BindView(R.id.tv_patient_detail_name)
    TextView tvPatientDetailName;
    @BindView(R.id.tv_patient_in_hospital_sn)
    TextView tvPatientInHospitalSn;
    @BindView(R.id.tv_patient_detail_age)
    TextView tvPatientDetailAge;
    @BindView(R.id.tv_patient_detail_in_time)
    TextView tvPatientDetailInTime;
    @BindView(R.id.tv_patient_detail_shape1)
    TextView tvPatientDetailShape1;
    @BindView(R.id.tv_patient_detail_shape2)
    TextView tvPatientDetailShape2;
    @BindView(R.id.tv_patient_detail_shape3)
    TextView tvPatientDetailShape3;
    @BindView(R.id.linearLayout1)
    LinearLayout linearLayout1;
    @BindView(R.id.tv_patient_detail_attend_doctor)
    TextView tvPatientDetailAttendDoctor;
    @BindView(R.id.tv_patient_detail_nurse)
    TextView tvPatientDetailNurse;
    @BindView(R.id.gpb_patient_detail)
    GradientProgressBar gpbPatientDetail;
    @BindView(R.id.nsv_patient_detail)
    NestedScrollView nsvPatientDetail;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_patient_detail_diagnosis)
    TextView tvPatientDetailDiagnosis;
    @BindView(R.id.tv_patient_detail_medical_type)
    TextView tvPatientDetailMedicalType;
    @BindView(R.id.tv_patient_detail_is_singal)
    TextView tvPatientDetailIsSingal;
    @BindView(R.id.ll_gradientProgressBar)
    LinearLayout llGradientProgressBar;

    /**
     * Starts as an empty Patient so the click handlers have an object before the request returns;
     * initData replaces it with the response data, which can leave it null, a case that share and
     * the search button test for.
     */
    Patient patient = new Patient();
    /**
     * Read from the launching intent in initView and sent as the lookup key in initData.
     */
    private String inHospitalSn; // 住院号
    @Override
    public int getViewByXml() {
        return R.layout.activity_patient_detail;
    }

    @Override
    public void initView() {
        inHospitalSn = getIntent().getStringExtra("in_hospital_sn");
        LogUtil.e(GsonUtils.toJson(patient));
        // 数据加载完成前隐藏
        nsvPatientDetail.setVisibility(View.INVISIBLE);
        // Items come only from local resources, not from the fetched patient, so the grid can be
        // set up before the request returns.
        PatientDetailAdapter adapter = new PatientDetailAdapter(R.layout.item_list_patient_detail, generateData(true));
        adapter.setOnItemClickListener(this);
        // Two columns, so the eight items fill four rows.
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        rv.setAdapter(adapter);
        optimizeNestedScroll();

    }

    @Override
    public void initData() {
        // A success that carries no data is sent to onError, so both kinds of failure end in the
        // same error view.
        mCall = TxPatientManager.getLeavePatientDetail(inHospitalSn, new MyResponseCallback<HttpResultNew<Patient>>() {
            @Override
            public void onSuccess(HttpResultNew<Patient> hrn) {
                patient = hrn.getData();
                if (patient == null) {
                    onError(new TxException(hrn));
                } else {
                    initHeadView();
                    // The content becomes visible only after initHeadView has filled the header,
                    // so half-filled views are never shown.
                    nsvPatientDetail.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(TxException e) {
                // Removes whatever is the last child of ll_root and appends an error view showing
                // the exception's detail message in its place.
                LinearLayout root = (LinearLayout) PatientDetailActivity.this.findViewById(R.id.ll_root);
                root.removeViewAt(root.getChildCount() - 1);
                root.addView(ViewUtils.getErrorView(PatientDetailActivity.this, e.getDetailMessage()));
                tvRight.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Copies the fetched patient into the header: identity text, an avatar chosen by whether a bed
     * number exists, up to three coloured level tags whose text size depends on whether the third
     * one shows, and a fee bar shown only when both fees round to nonzero.
     */
    private void initHeadView() {
        //对hosnumber进行裁剪
        String in_hosnumber = patient.getIn_hospital_sn();
        String shownHosNumber = in_hosnumber;
        if (!TextUtils.isEmpty(in_hosnumber)) {

            // Drops the first two characters for display, e.g. a 10-character number shows its
            // last 8; an empty or null number is passed through unchanged.
            shownHosNumber = in_hosnumber.substring(2);
        }
        //入院时间
        String datetime = patient.getIn_date();
        String shownDate = datetime;
        if (!StringUtils.isEmpty(datetime)) {

            // Keeps everything before the last space, so a "yyyy-MM-dd HH:mm:ss" value shows only
            // its date part. A value without a space shows whole.
            shownDate = StringUtils.datePart(datetime);
        }

        tvPatientDetailName.setText(StringUtils.formatTv(patient.getName()));
        tvPatientInHospitalSn.setText(StringUtils.formatTv(shownHosNumber));
        tvPatientDetailAge.setText(StringUtils.formatTv(patient.getAge()));
        // The day count is appended in parentheses after three spaces and is concatenated as is
        // rather than passed through formatTv.
        tvPatientDetailInTime.setText(StringUtils.formatTv(shownDate) + "   入院 (" + patient.getIn_days() + "天)");
        // Each missing name becomes "--" before joining, so the line keeps its "doctor / nurse"
        // shape; a doctor name alone gives "name / --".
        String doctorName = TextUtils.isEmpty(patient.getAttend_doctor_name()) ? "--" : patient.getAttend_doctor_name();
        String nurseName = TextUtils.isEmpty(patient.getNurse_name()) ? "--" : patient.getNurse_name();
        tvPatientDetailAttendDoctor.setText(StringUtils.formatTv(doctorName + " / " + nurseName));
        tvPatientDetailDiagnosis.setText(StringUtils.formatTv(patient.getDiagnosis()));

        String bed = patient.getBed_no();
        // Without a bed number a round gender image is shown; with one, the circle view shows the
        // bed number on a gender colour. Either way the avatar is made square using the measured
        // height of linearLayout1. A gender other than 0 or 1 sets no image or colour.
        if (StringUtils.isEmpty(bed)) {
            ivPatientDetailAvatar2.setVisibility(View.VISIBLE);
            // 动态设定view的大小
            MeasureUtils.setSquareLayout(ivPatientDetailAvatar2, MeasureUtils.getMeasureHeight(linearLayout1));
            if (patient.getGender() == 0) {
                ImageUtils.getInstance().setCircleView(this, ivPatientDetailAvatar2, R.mipmap.ic_female);
            } else if (patient.getGender() == 1) {
                ImageUtils.getInstance().setCircleView(this, ivPatientDetailAvatar2, R.mipmap.ic_male);
            }
        } else {
            ivPatientDetailAvatar.setVisibility(View.VISIBLE);
            ivPatientDetailAvatar.setNumber(bed);
            ivPatientDetailAvatar.setSmallCircleGone();
            ivPatientDetailAvatar.setSquareLayout(MeasureUtils.getMeasureHeight(linearLayout1));
            if (patient.getGender() == 0) {
                ivPatientDetailAvatar.setCircleBgColor(Color.parseColor("#fc8080"));
            } else if (patient.getGender() == 1) {
                ivPatientDetailAvatar.setCircleBgColor(Color.parseColor("#6baef4"));
            }
        }


        ShapeDrawableUtils shapeDrawableUtils = new ShapeDrawableUtils();
        // Only the first tag's colour follows its text, and a value matching none of the three
        // labels keeps the existing background; the second and third tags always get fixed
        // colours.
        if ("病危".equals(patient.getCritical_level())) {
            shapeDrawableUtils.setColor(tvPatientDetailShape1, Color.parseColor("#ff1515"));
        } else if ("病重".equals(patient.getCritical_level())) {
            shapeDrawableUtils.setColor(tvPatientDetailShape1, Color.parseColor("#f6c022"));
        } else if ("一般".equals(patient.getCritical_level())) {
            shapeDrawableUtils.setColor(tvPatientDetailShape1, Color.parseColor("#00c4c4"));
        }
        shapeDrawableUtils.setColor(tvPatientDetailShape2, Color.parseColor("#6baef4"));
        shapeDrawableUtils.setColor(tvPatientDetailShape3, Color.parseColor("#ff1515"));
        tvPatientDetailShape1.setText(StringUtils.formatTv(patient.getCritical_level()));
        tvPatientDetailShape2.setText(StringUtils.formatTv(patient.getCare_level()));
        tvPatientDetailShape3.setText(StringUtils.formatTv(patient.getClinic_path()));
        // Each tag is hidden when its text is empty, so anywhere from zero to three tags can show.
        tvPatientDetailShape1.setVisibility(StringUtils.isEmpty(patient.getCritical_level()) ? View.GONE : View.VISIBLE);
        tvPatientDetailShape2.setVisibility(StringUtils.isEmpty(patient.getCare_level()) ? View.GONE : View.VISIBLE);
        tvPatientDetailShape3.setVisibility(StringUtils.isEmpty(patient.getClinic_path()) ? View.GONE : View.VISIBLE);
        // When the third tag is visible, all three use 10sp, otherwise 12sp; both branches set
        // every size, so calling this again never leaves an old size behind.
        if (tvPatientDetailShape3.getVisibility() == View.VISIBLE) {
            tvPatientDetailShape1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tvPatientDetailShape2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tvPatientDetailShape3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        } else {
            tvPatientDetailShape1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvPatientDetailShape2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvPatientDetailShape3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        int totalFee;
        int prePay;
        // Both fees are rounded half-up to whole units, e.g. 1234.5 gives 1235 and 0.4 gives 0.
        totalFee = new BigDecimal(patient.getTotal_fee()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        prePay = new BigDecimal(patient.getPre_fee()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        // If either rounded fee is 0, the whole bar row is hidden, and the medical type and
        // is_signal texts are left unset.
        if (totalFee == 0 || prePay == 0) {
            llGradientProgressBar.setVisibility(View.GONE);
        } else {
            // Any non-empty is_signal value counts as true, and the raw text is also shown beside
            // the bar.
            boolean isSingal = !TextUtils.isEmpty(patient.getIs_signal());
            gpbPatientDetail.setData(totalFee, prePay, isSingal, StringUtils.formatTv(patient.getMedical_limit()));// 总费用，预交金，是否特殊人群，医保信息
            tvPatientDetailMedicalType.setText(StringUtils.formatTv(patient.getMedical_type()));
            tvPatientDetailIsSingal.setText(StringUtils.formatTv(patient.getIs_signal()));
        }
    }

    @Override
    protected void setTitleName(TextView tvTitleName) {
        tvTitleName.setText(R.string.patient_detail_title);
        // A "showtag" extra of "hidden" makes both title buttons invisible while keeping their
        // space; any other value, or none, shows them. The first button passes the same value on
        // to the screen it opens.
        if ("hidden".equals(getIntent().getStringExtra("showtag"))) {
            ivRight.setVisibility(View.INVISIBLE);
            ivRight2.setVisibility(View.INVISIBLE);
        } else {
            ivRight2.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.VISIBLE);
        }
        ivRight.setImageResource(R.mipmap.ic_three_dot);
        ivRight2.setImageResource(R.mipmap.ic_share);

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PatientDetailActivity.this, SearchResultAcitivity.class);
                // Sends the in-hospital number without its first four characters as key1, e.g. an
                // 8-character number sends its last 4 and a 4-character one sends an empty string.
                // When the patient or number is missing, or shorter than four, the search screen
                // opens with no extras.
                if (patient != null && patient.getIn_hospital_sn() != null && patient.getIn_hospital_sn().length() >= 4) {
                    intent.putExtra("key1", patient.getIn_hospital_sn().substring(4, patient.getIn_hospital_sn().length()));
                    intent.putExtra("showtag", "hidden");
                }
                startAnimActivity(intent);

            }
        });
        ivRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(view);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through PatientDetailActivity_ViewBinding, using the window's
        // decor view as the search root.
        ButterKnife.bind(this);
    }

    /**
     * Turns off the RecyclerView's own nested scrolling and focus and gives focus to the scroll
     * view instead, so the NestedScrollView drives all scrolling and the grid does not take focus
     * when it lays out.
     */
    private void optimizeNestedScroll() {
        rv.setNestedScrollingEnabled(false);
        rv.setFocusable(false);
        rv.setFocusableInTouchMode(false);
        nsvPatientDetail.setFocusable(true);
        nsvPatientDetail.setFocusableInTouchMode(false);
    }

    /**
     * Pairs each of the eight icons with the string at the same index of
     * R.array.patient_detail_title, so the array needs at least eight entries or the loop throws.
     * These titles are the text onItemClick switches on, so the array strings and the case labels
     * must match exactly.
     */
    public List<PatientItem> generateData(boolean isGrid) {
        int[] icons = {
                R.mipmap.patient_detail_record,
                R.mipmap.patient_detail_bell,
                R.mipmap.patient_detail_examine,
                R.mipmap.patient_detail_check,
                R.mipmap.patient_detail_nurse,
                R.mipmap.patient_detail_archives,
                R.mipmap.patient_detail_pr,
                R.mipmap.patient_detail_or
        };
        String[] titles = getResources().getStringArray(R.array.patient_detail_title);
        List<PatientItem> data = new ArrayList<>();
        for (int i = 0; i < icons.length; i++) {
            data.add(new PatientItem(icons[i], titles[i]));
        }
        return data;
    }

    /**
     * Dispatches on the item's title text rather than its position, so reordering the icons and
     * titles together keeps each item's target. A title that matches no case does nothing, and the
     * nursing record item only shows a toast. Under key1, each screen gets either the whole
     * patient, only its in-hospital number, or the date-range intent built by getCusIntent.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PatientItem data = (PatientItem) adapter.getItem(position);
        switch (data.getTitle()) {
            case "病历首页":
                startAnimActivity(new Intent(this, MedicalRecordsActivity.class)
                        .putExtra("key1", patient));
                break;
            case "检验报告":
                startAnimActivity(getCusIntent(ExamineListActivity.class));
                break;
            case "检查报告":
                startAnimActivity(getCusIntent(CheckListActivity.class));
                break;
            case "医嘱执行":
                startAnimActivity(new Intent(this, DoctorAdviceActivity.class)
                        .putExtra("key1", patient));

                break;
            case "护理记录":
                ToastUtils.show(R.string.function_building);
                break;
            case "手术记录":
                startAnimActivity(new Intent(this, OperationRecordsActivity.class)
                        .putExtra("key1", patient.getIn_hospital_sn()));
                break;
            case "病理报告":
                startAnimActivity(new Intent(this, PathologicalReportActivity.class)
                        .putExtra("key1", patient.getIn_hospital_sn()));
                break;
            case "病程记录":
                startAnimActivity(new Intent(this, CaseListActivity.class)
                        .putExtra("key1", patient.getIn_hospital_sn()));
                break;

        }

    }

    /**
     * Builds an intent carrying the patient under key1 and key2 set to true. The range runs from
     * the first 10 characters of the admission time (the date part of a "yyyy-MM-dd HH:mm:ss"
     * value), or an empty string when there is none, to today's date in the same pattern.
     */
    private Intent getCusIntent(Class cls) {
        Intent intent = new Intent(this, cls);
        String startTime = TextUtils.isEmpty(patient.getIn_date()) ? "" : patient.getIn_date().substring(0, 10);
        String endTime = TimeUtils.getCurrentDate("yyyy-MM-dd");
        intent.putExtra("key1", patient).putExtra("start_time", startTime).putExtra("end_time", endTime).putExtra("key2", true);
        return intent;
    }

    /**
     * Returns with a toast while IMSPUtil reports the contact-load flag as set. Otherwise it
     * builds a PatientMessage from the current chat user, using an empty id and name when
     * RongUserInfoManager has no cached info. Its extra is a one-item JSON list holding the
     * patient's name, number and gender.
     */
    public void share(View view) {
        if (IMSPUtil.getContactLoadTag(this)) {
            toast("通讯录尚未加载完成，请稍后");
            return;
        }
        if (patient != null) {
            PatientMessage patientMsg = new PatientMessage();
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(RongIMClient.getInstance().getCurrentUserId());
            patientMsg.setSendUserId(userInfo == null ? "" : userInfo.getUserId());
            patientMsg.setSendUserName(userInfo == null ? "" : userInfo.getName());
            patientMsg.setName(patient.getName());
            List<PatientMsgItem> items = new ArrayList<>();
            PatientMsgItem item = new PatientMsgItem();
            item.setName(patient.getName()).setHosNo(patient.getIn_hospital_sn()).setGender(patient.getGender());
            items.add(item);
            patientMsg.setExtra(GsonUtils.toJson(items));
            // Posted as a sticky event, which stays available to subscribers that register later,
            // such as the share list opened on the next line.
            EventBus.getDefault().postSticky(patientMsg);
            ShareListActivity.start(true, this);
        }
    }



}
