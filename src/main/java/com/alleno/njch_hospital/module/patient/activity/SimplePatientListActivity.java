/*
 * Displays a fixed list of shared patients passed in the "patient" intent extra, one row per
 * patient with name, in-hospital number and a generated round avatar. setTitleName both sets the
 * title and reads that extra into items. initView builds the list only if items is already set, so
 * the list appears only when setTitleName has run first. Tapping a row opens MDTWebActivity on the
 * patient's own URL, or, when the item has none, on a detail URL built from the in-hospital
 * number.
 */
package com.alleno.njch_hospital.module.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.rongcloud.contactcard.patient.PatientMsgItem;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.mdt.HybridUtil;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.recyclerview.NoDoubleItemClickListener;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.utils.RongGenerate;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class SimplePatientListActivity extends BaseTitleActivity {

    @BindView(R.id.xrv)
    XRecyclerView xrv;

    ArrayList<PatientMsgItem> items;
    AbsXrvAdapter<PatientMsgItem> adapter;

    @Override
    public int getViewByXml() {
        return R.layout.activity_simple_patient;
    }

    @Override
    public void initView() {
        // With no items, neither the adapter nor the click listener is installed and the list
        // stays empty.
        if (items == null) return;
        xrv.setLayoutManager(new LinearLayoutManager(this));
        xrv.setAdapter(adapter = new AbsXrvAdapter<PatientMsgItem>(R.layout.item_simple_patient, items) {
            @Override
            protected void convert(BaseViewHolder helper, PatientMsgItem item) {
                helper.setText(R.id.tv_title, item.getName())
                        .setText(R.id.tv_in_hos_no, "住院号: " + item.getHosNo());
                ImageUtils.getInstance();
                ImageUtils.setRoundView(SimplePatientListActivity.this,
                        (ImageView) helper.getView(R.id.iv_avatar),
                        RongGenerate.generateDefaultAvatar(item.getName(), item.getGender()));
            }
        });
        // A null animator turns off RecyclerView's item change animations.
        xrv.setItemAnimator(null);
        adapter.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleClick(AbsXrvAdapter adapter, View view, int position) {
                // position indexes items directly, the same list that backs the adapter.
                PatientMsgItem item = items.get(position);
                String h5Url = item.getPatientUrl();
                // An empty or null URL falls back to a detail page keyed by the in-hospital
                // number.
                if (TextUtils.isEmpty(h5Url)) {
                    h5Url = HybridUtil.getPatientDetail(item.getHosNo());
                }
                MDTWebActivity.start(SimplePatientListActivity.this,
                        new HybridActivityParams().setUrl(h5Url));
            }
        });
    }

    @Override
    protected void setTitleName(TextView tvTitle) {
        tvTitle.setText("患者分享列表");
        // A missing extra leaves items null, which initView treats as nothing to show.
        items = (ArrayList<PatientMsgItem>) getIntent().getSerializableExtra("patient");
    }

    @Override
    public void initData() {

    }


    public static void start(Context context,ArrayList<PatientMsgItem> items) {

        Intent intent = new Intent(context, SimplePatientListActivity.class);
        // The list is stored as a Serializable extra, so each PatientMsgItem in it must be
        // serializable.
        intent.putExtra("patient",items);
        context.startActivity(intent);
    }

}
