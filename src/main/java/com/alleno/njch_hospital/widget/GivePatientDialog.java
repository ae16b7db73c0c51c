/*
 * Fetches a list of gift options from CustomerServiceManager, shows them as a single-choice list
 * and hands the chosen plan id to a listener. The content view is inflated and the fetch is
 * started in the constructor, so the request runs before showDialog is called. On success initPage
 * binds the adapter and arms the confirm button. Item clicks keep at most one option checked and
 * keep planId in step with it. Confirm with nothing chosen shows a toast and leaves the dialog
 * open.
 */
package com.alleno.njch_hospital.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.utils.InputUtils;
import com.alleno.txutils.adapter.base.BaseQuickAdapter;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GivePatientDialog extends Dialog {

    private Context context;
    private View view;
    private TextView tvTitle;
    private TextView tvConfirm;
    private TextView tvCancel;
    private OnClickListener clickListener;
    private RecyclerView rcv;
    private GivePatientMsgTimeAdapter adapter;
    private List<GiveMsgPatientBean> mData = new ArrayList<>();
    /**
     * -1 means no option is chosen; it is the only value the confirm button rejects.
     */
    private int planId = -1;

    public GivePatientDialog(Context context) {
        super(context, R.style.CornerDialog);
        this.context = context;
        this.view = getDialogContentView();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void showDialog(boolean isCanCancel) {
        // The cast means the dialog must be built with an Activity context.
        InputUtils.hideSoftKeyboard((Activity) context);
        setContentView(view);
        setCancelable(isCanCancel);
        setCanceledOnTouchOutside(isCanCancel);
        show();
    }

    public void showDialog() {
        showDialog(true);
    }

    private View getDialogContentView() {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.dialog_give_patient, null);
        tvTitle = v.findViewById(R.id.tv_custom_dialog_title);
        rcv = v.findViewById(R.id.rcv);
        tvConfirm = v.findViewById(R.id.tv_custom_dialog_confirm);
        tvCancel = v.findViewById(R.id.tv_custom_dialog_cancel);

        tvTitle.setText("赠送次数");

        initData();
        return v;
    }

    private void initData() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClickCancel(GivePatientDialog.this, tvCancel);
                }
                // The dialog closes whether or not a listener is set.
                dismiss();
            }
        });
        CustomerServiceManager.getAllGiveMsg(new MyResponseCallback<HttpResultNew<List<GiveMsgPatientBean>>>() {
            @Override
            public void onSuccess(HttpResultNew<List<GiveMsgPatientBean>> hrn) {
                // Code 0 is success; any other code is turned into an exception and sent through
                // onError, so server and network failures both end in a toast.
                if (hrn.getCode() == 0) {
                    initPage(hrn.getData());
                } else {
                    onError(new TxException(hrn.getMessage()));
                }
            }

            @Override
            public void onError(TxException e) {
                ToastUtils.show(e.getDetailMessage());
            }
        });
    }

    /**
     * Confirm gets its click listener here, so until a fetch succeeds it does nothing. Cancel
     * works from the start.
     */
    private void initPage(List<GiveMsgPatientBean> data) {
        tvTitle.setText("赠送次数");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (-1 == planId) {
                    ToastUtils.show("请选择");
                } else {
                    if (clickListener != null) {
                        clickListener.onClickConfirm(GivePatientDialog.this, tvConfirm, planId);
                    }
                    dismiss();
                }
            }
        });

        // The adapter is built on the same list that the click handler mutates, so setChecked
        // changes show up after notifyDataSetChanged.
        mData = data;
        adapter = new GivePatientMsgTimeAdapter(mData);
        rcv.setAdapter(adapter);
        rcv.setLayoutManager(new LinearLayoutManager(context));
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GiveMsgPatientBean item = mData.get(position);
                //遍历list，选中变化
                for (int i = 0; i < mData.size(); i++) {
                    GiveMsgPatientBean itemlist = mData.get(i);
                    if (i == position) {
                        itemlist.setChecked(!itemlist.isChecked());
                    } else {
                        itemlist.setChecked(false);
                    }
                }

                // The tapped item's new checked state decides planId, which keeps it equal to the
                // id of the only checked item, or -1.
                if (item.isChecked()) {
                    planId = item.getId();
                } else {
                    planId = -1;
                }

                // A full refresh is used because up to two rows change at once.
                adapter.notifyDataSetChanged();
            }
        });

    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * onClickCancel fires before the dialog closes; onClickConfirm fires only with a planId other
     * than -1.
     */
    public interface OnClickListener {
        void onClickCancel(GivePatientDialog dialog, View view);

        void onClickConfirm(GivePatientDialog dialog, View view, int planId);
    }

}
