/*
 * Shows one string, passed in at creation, both as the title and in the tv text view, and hides
 * the title bar's left icon. newInstance stores the string in the arguments, and setTitleName
 * reads it into mParam1. initView copies mParam1 into tv, so the text view shows the string only
 * if setTitleName has already run; otherwise it shows null.
 */
package com.alleno.njch_hospital.module.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleFragment;

public class ChildAppTestFragment extends BaseTitleFragment {

    private static final String ARG_PARAM1 = "param1";


    @BindView(R.id.tv)
    TextView tv;

    private String mParam1;

    public ChildAppTestFragment() {
        // Required empty public constructor
    }


    public static ChildAppTestFragment newInstance(String param1) {
        ChildAppTestFragment fragment = new ChildAppTestFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        // The value goes into the arguments Bundle rather than a constructor parameter, because
        // Android keeps arguments when it re-creates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setTitleName(TextView titleName) {
        ivLeft.setVisibility(View.GONE);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            titleName.setText(mParam1);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        tv.setText(mParam1);
    }

    @Override
    public int getLayoutByXml() {
        return R.layout.fragment_child_app_test;
    }

    @Override
    public View getTransBarId() {
        return null;
    }
}
