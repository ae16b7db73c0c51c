/*
 * Shows the approval detail screen for antibacterial drug use. initView fills a bottom TabLayout
 * with one of three action layouts, chosen at random. Tapping "拒绝" opens a refuse popup, and any
 * other tab shows its title as a toast. The title bar's right text opens
 * AntibacterialHistoryActivity. The view fields are filled by ButterKnife.bind in onCreate through
 * the generated _ViewBinding class.
 */
package com.alleno.njch_hospital.module.antibacterial_manage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.utils.ShapeDrawableUtils;
import com.alleno.njch_hospital.utils.ToastUtils_j;
import com.alleno.njch_hospital.widget.TabLayout;
import com.alleno.njch_hospital.widget.popupwindows.RefusePopupwindows;

/**
 * 抗菌药物使用授权审批详情
 */
public class AntibacterialDetailActivity extends BaseTitleActivity {
    @BindView(R.id.tl_antibiotic_detail)
    TabLayout tlAntibioticDetail;
    @BindView(R.id.ll_antibiotic_detail_bottom)
    LinearLayout llAntibioticDetailBottom;

    @Override
    public int getViewByXml() {
        return R.layout.activity_antibacterial_detail;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // 随机展示一种底部操作栏样式
        int tabStyle = (int) (Math.random() * 10) % 3;
        if (tabStyle == 0) {
            tlAntibioticDetail.addOneTab(Html.fromHtml("张三医生<font color='#555555'>已授权</font>"));
        } else if (tabStyle == 1) {
            tlAntibioticDetail.addTabs(new String[]{"批准", "拒绝"});
        } else if (tabStyle == 2) {
            tlAntibioticDetail.addTabs(new String[]{"批准", "拒绝", "搁置"});
        }
        tlAntibioticDetail.setItemClickListener(new TabLayout.onItemClickListener() {
            @Override
            public void onItemClick(String title, View view, int position) {
                // The switch matches on the tab's visible title text, so renaming a tab label in
                // addTabs must be matched here.
                switch (title) {
                    case "拒绝":
                        showRefuseDialog();
                        break;
                    default:
                        ToastUtils_j.show(title);
                        break;
                }
            }
        });

        ShapeDrawableUtils shapeDrawableUtils = new ShapeDrawableUtils();
        // Adds a grey shadow behind the bottom bar.
        shapeDrawableUtils.setShadowView(this, llAntibioticDetailBottom, 5, 16, Color.parseColor("#c6c6c6"));
    }

    /**
     * 拒绝弹框
     */
    private void showRefuseDialog() {
        RefusePopupwindows refusePopupwindows = new RefusePopupwindows(this);
        refusePopupwindows.setConfirmClick(new RefusePopupwindows.onConfirmClickListener() {
            @Override
            public void onClick(EditText etContent, String remark) {
                ToastUtils_j.show("拒绝");
            }
        });
        refusePopupwindows.show();
    }

    @Override
    protected void setTitleName(TextView titleView) {
        titleView.setText("授权审批");

        tvRight.setText("历史");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnimActivity(new Intent(AntibacterialDetailActivity.this,AntibacterialHistoryActivity.class));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
