/*
 * Sets up an ExpandStickyRecyclerView with DeptPatientAdapter2, which starts from an empty item
 * list. A pinned header row, llPatientExplv0, is registered with the recycler view. Through
 * collapse and expand callbacks, the recycler view fills that row with a department's name and
 * patient count and switches its arrow icon and background. Scrolling resets the background to the
 * line shape. Views are bound with ButterKnife in onCreateView.
 */
package com.alleno.njch_hospital.module.patient.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseLazyFragment;
import com.alleno.njch_hospital.module.patient.adapter.DeptPatientAdapter2;
import com.alleno.njch_hospital.module.patient.model.Dept;
import com.alleno.njch_hospital.recyclerview.action.ExpandStickyResultAction;
import com.alleno.njch_hospital.recyclerview.action.ExpandStickyScrollAction;
import com.alleno.njch_hospital.widget.ExpandStickyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DeptPatientFragment1 extends BaseLazyFragment implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Bound by DeptPatientFragment1_ViewBinding. These are the list plus the pinned header row and
     * its text and arrow.
     */
    @BindView(R.id.rv)
    ExpandStickyRecyclerView rv;
    @BindView(R.id.tv_dept0)
    TextView tvDept0;
    @BindView(R.id.ll_patient_explv0)
    LinearLayout llPatientExplv0;
    @BindView(R.id.tv_dept_count)
    TextView tvDeptCount;
    @BindView(R.id.iv_patient_arrow0)
    ImageView ivArrowDept0;

    DeptPatientAdapter2 adapter;

    private List<Dept> list;

    public void setList(List<Dept> list) {
        this.list = list;
    }

    @Override
    public int getLayoutByXml() {
        return R.layout.fragment_patient_dept1;
    }

    @Override
    public void initView() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // generateData returns an empty list, so the adapter starts with no rows.
        adapter = new DeptPatientAdapter2(generateData());
        adapter.setOnItemClickListener(this);
        rv.setAdapter(adapter);

        initTopView();
    }

    private List<MultiItemEntity> generateData() {
        return new ArrayList<>();
    }

    private void initTopView() {

        // The recycler view calls collapse or expand with the Dept the pinned row should show.
        rv.setHeaderView(llPatientExplv0, new ExpandStickyResultAction<Dept>() {
            @Override
            public void collapse(Dept data) {
                tvDept0.setText(data.getDept_name());
                // A patient_size of 5 shows as "5人".
                tvDeptCount.setText(data.getPatient_size() + "人");
                // Collapsed state uses the ic_collapse icon and the line-shape background;
                // expanded uses ic_expand on white.
                ivArrowDept0.setImageResource(R.mipmap.ic_collapse);
                llPatientExplv0.setBackgroundResource(R.drawable.horizontal_line_shape);
            }

            @Override
            public void expand(Dept data) {
                tvDept0.setText(data.getDept_name());
                tvDeptCount.setText(data.getPatient_size() + "人");
                ivArrowDept0.setImageResource(R.mipmap.ic_expand);
                llPatientExplv0.setBackgroundColor(Color.WHITE);
            }
        });

        // visible and gone are no-ops; only scroll changes the pinned row.
        rv.setScrollListener(new ExpandStickyScrollAction() {
            @Override
            public void visible() {

            }

            @Override
            public void gone() {

            }

            @Override
            public void scroll() {
                // Restores the line-shape background that expand replaces with white.
                llPatientExplv0.setBackgroundResource(R.drawable.horizontal_line_shape);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the view created by the base class before returning it.
        ButterKnife.bind(this, v);
        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
