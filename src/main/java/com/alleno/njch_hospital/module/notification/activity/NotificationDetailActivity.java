/*
 * Shows a meeting-notice detail screen whose bottom bar holds one, two or three tabs, chosen at
 * random each time initView runs. Tapping a tab shows its text as a toast, except the reject tab,
 * which opens a popup for a refusal remark. ButterKnife fills the view fields in onCreate, and
 * initView then configures the tabs, the click handling and the bottom shadow.
 */
package com.alleno.njch_hospital.module.notification.activity;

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

public class NotificationDetailActivity extends BaseTitleActivity {
    @BindView(R.id.ll_notification_detail_bottom)
    LinearLayout llNotificationDetailBottom;
    @BindView(R.id.tl_notification_detail)
    TabLayout tlNotificationDetail;

    @Override
    public void initView() {
        // Math.random()*10 truncates to 0–9, and % 3 maps that to 0–2. For example, 0.57 gives 5,
        // then 2, which produces three tabs.
        int tabStyle = (int) (Math.random() * 10) % 3;

        if (tabStyle == 0) {
            // A single HTML-styled tab with a gray status span, offering no approve or reject
            // choice.
            tlNotificationDetail.addOneTab(Html.fromHtml("李达康医生<font color='#555555'>已授权</font>"));
        } else if (tabStyle == 1) {
            tlNotificationDetail.addTabs(new String[]{"批准", "拒绝"});
        } else if (tabStyle == 2) {
            tlNotificationDetail.addTabs(new String[]{"批准", "拒绝", "搁置"});
        }
        tlNotificationDetail.setItemClickListener(new TabLayout.onItemClickListener() {
            @Override
            public void onItemClick(String text, View view, int position) {
                ToastUtils_j.show(text);
            }
        });

        // Dispatches on the tab's text, so the "拒绝" case must match the label passed to addTabs
        // above.
        tlNotificationDetail.setItemClickListener(new TabLayout.onItemClickListener() {
            @Override
            public void onItemClick(String text, View view, int position) {
                switch (text) {
                    case "拒绝":
                        showRefuseDialog();
                        break;
                    default:
                        ToastUtils_j.show(text);
                        break;
                }
            }
        });
        new ShapeDrawableUtils().setShadowView(this, llNotificationDetailBottom, 5, 16, Color.parseColor("#c6c6c6"));
    }

    @Override
    protected void setTitleName(TextView textView) {
        textView.setText("会议信息");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The annotated fields stay null until this binding runs. ButterKnife searches the
        // activity's window, so the layout must already be set.
        ButterKnife.bind(this);
    }

    private void showRefuseDialog() {
        RefusePopupwindows refusePopupwindows = new RefusePopupwindows(this);
        refusePopupwindows.setConfirmClick(new RefusePopupwindows.onConfirmClickListener() {
            @Override
            public void onClick(EditText editText, String remark) {
                ToastUtils_j.show("拒绝");
            }
        });
        refusePopupwindows.show();
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_notification_detail;
    }

    @Override
    public void initData() {

    }
}
