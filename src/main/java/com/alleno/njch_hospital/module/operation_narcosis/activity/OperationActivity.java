/*
 * Screen with a title bar and two swipeable tabs, each holding its own OperationFragment instance.
 * ButterKnife fills the tab strip and pager fields in onCreate, and initView hands the pager,
 * titles and fragments to SlidingTabLayout, which links them.
 */
package com.alleno.njch_hospital.module.operation_narcosis.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.operation_narcosis.fragment.OperationFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 手术安排
 */
public class OperationActivity extends BaseTitleActivity {

    @BindView(R.id.stl_operation)
    SlidingTabLayout stlOperation;
    @BindView(R.id.vp_operation)
    ViewPager vpOperation;

    @Override
    public int getViewByXml() {
        return R.layout.activity_operation;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Titles and fragments are matched by index, so both lists must have the same length. Here
        // that is two, with a separate fragment instance for each tab.
        String[] title = new String[]{"手术安排", "麻醉安排"};
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new OperationFragment());
        fragments.add(new OperationFragment());
        stlOperation.setViewPager(vpOperation, title, this, fragments);
    }

    @Override
    protected void setTitleName(TextView tvTitle) {
        tvTitle.setText("手术安排");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind looks up stlOperation and vpOperation by id. It needs the content view to exist
        // already, or the required lookups throw.
        ButterKnife.bind(this);
    }
}
