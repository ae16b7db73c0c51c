/*
 * Shows one patient's medical orders on a titled screen with two swipeable tabs, each a
 * LongAdviceFragment for the same hospital stay. initView reads the Patient passed in the
 * launching intent, makes the title bar's right icon post that icon's in-hospital number on RxBus
 * when tapped, and pairs the tab strip with the pager. The layout id returned here and the two
 * bound views are used by BaseTitleActivity's setup.
 */
package com.alleno.njch_hospital.module.doctor_advice.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.doctor_advice.fragment.LongAdviceFragment;
import com.alleno.njch_hospital.module.patient.model.Patient;
import com.alleno.njch_hospital.module.patient.widget.RightIcon;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class DoctorAdviceActivity extends BaseTitleActivity {
    @BindView(R.id.stl_patient)
    SlidingTabLayout stlPatient;
    @BindView(R.id.vp_patient)
    ViewPager vpPatient;

    @Override
    public int getViewByXml() {
        return R.layout.fragment_patient;
    }

    @Override
    public void initView() {
        // The intent must carry a Patient under "key1"; without it patient is null and the
        // getIn_hospital_sn calls below throw.
        final Patient patient = (Patient) getIntent().getSerializableExtra("key1");
        final RightIcon rightIcon = new RightIcon();
        rightIcon.show(this, patient, ivRight, new RightIcon.onClickListener(){
            @Override
            public void onClick() {
                RxBus.getInstance().post(rightIcon.getIn_hospital_no());
            }
        });
        stlPatient.setIndicatorWidth(120);//指示器宽度设置为120
        String[] tabText = {"长期医嘱", "临时医嘱"};
        ArrayList<Fragment> list = new ArrayList<>();
        // Both tabs use the same fragment class and differ only in the second argument, "long" or
        // "temp"; the tab titles must stay in the same order as this list.
        list.add(LongAdviceFragment.newInstance(patient.getIn_hospital_sn(), "long"));
        list.add(LongAdviceFragment.newInstance(patient.getIn_hospital_sn(), "temp"));
        stlPatient.setViewPager(vpPatient, tabText, this, list);
    }

    @Override
    protected void setTitleName(TextView tvTitleName) {
        tvTitleName.setText("医嘱执行");
    }

    @Override
    public void initData() {

    }
}
