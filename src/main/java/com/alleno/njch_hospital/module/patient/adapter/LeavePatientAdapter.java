/*
 * Lists discharged patients under a header row, using two layouts. Every header reads the fixed
 * text "今天". Each patient row shows the name, the discharge time reduced to hours and minutes, and
 * the admission number minus its first two characters. It also shows a round avatar that is chosen
 * by gender and sized to a square. Both levels tag the row view with their level and use "今天" as
 * its content description.
 */
package com.alleno.njch_hospital.module.patient.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.patient.model.Patient;
import com.alleno.njch_hospital.recyclerview.adapter.BaseMultiItemXrvAdapter;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.utils.MeasureUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class LeavePatientAdapter extends BaseMultiItemXrvAdapter<MultiItemEntity> {

    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public LeavePatientAdapter(List<MultiItemEntity> data, XRecyclerView xRecyclerView) {
        super(data);
        // The XRecyclerView is handed to the base adapter before the item types are registered.
        setXRecyclerView(xRecyclerView);

        addItemType(TYPE_LEVEL_0, R.layout.item_list_leave_patient_explv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_list_leave_patient_explv1);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                bindLevel0Item(helper, item);
                break;
            case TYPE_LEVEL_1:
                bindLevel1Item(helper, item);
                break;
        }
    }

    private void bindLevel1Item(BaseViewHolder helper, MultiItemEntity item) {
        // The tag holds the level and the content description is the fixed "今天", whatever the
        // patient's data is.
        helper.itemView.setTag(TYPE_LEVEL_1);
        helper.itemView.setContentDescription("今天");
        Patient patient;
        if (item instanceof Patient) {
            patient = (Patient) item;
            String out_time = patient.getOut_time();
            String in_hospital_sn = patient.getIn_hospital_sn();
            if (!TextUtils.isEmpty(out_time)) {
                // Keeps the part from the last space up to the last colon, so "D 08:15:00" becomes
                // " 08:15", with its leading space. This requires a space that comes before the
                // last colon.
                out_time = out_time.substring(out_time.lastIndexOf(" "), out_time.lastIndexOf(":"));
            }
            if (!TextUtils.isEmpty(in_hospital_sn) && in_hospital_sn.length() >= 2) {
                // Values shorter than two characters are shown as they are. This adapter does not
                // blank them.
                in_hospital_sn = in_hospital_sn.substring(2);
            }
            helper.setText(R.id.tv_list_leave_patient_name, patient.getName())
                    .setText(R.id.tv_list_leave_patient_out_time, out_time)
                    .setText(R.id.tv_list_leave_patient_in_hospital_sn, in_hospital_sn);

            ImageView iv_avatar = helper.getView(R.id.iv_avatar);
            if (patient.getGender() == 0) {
                // Only gender 0 and gender 1 load an avatar. Other values leave the image
                // unchanged.
                ImageUtils.getInstance().setRoundView(iv_avatar.getContext(), iv_avatar, R.mipmap.ic_female);
            } else if (patient.getGender() == 1) {
                ImageUtils.getInstance().setRoundView(iv_avatar.getContext(), iv_avatar, R.mipmap.ic_male);
            }
            // The avatar is made square, with its side equal to the measured height of
            // linearLayout, so it matches the height of the text block.
            MeasureUtils.setSquareLayout(iv_avatar, MeasureUtils.getMeasureHeight(helper.getView(R.id.linearLayout)));

        }


    }

    private void bindLevel0Item(BaseViewHolder helper, MultiItemEntity item) {
        helper.itemView.setTag(TYPE_LEVEL_0);
        helper.itemView.setContentDescription("今天");
        helper.setText(R.id.tv_patient_title, "今天");
    }

}
