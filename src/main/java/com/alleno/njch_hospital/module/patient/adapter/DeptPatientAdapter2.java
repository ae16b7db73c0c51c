/*
 * Binds a two-level list of departments and their patients, using a separate layout for each
 * level. Dept items are level 0 and show the name, the patient count and an expand arrow. Patient
 * items are level 1 and hide their bottom divider when the next item is not a Patient. Every row's
 * view is tagged with its level and given a department name as its content description.
 */
package com.alleno.njch_hospital.module.patient.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.patient.model.Dept;
import com.alleno.njch_hospital.module.patient.model.Patient;
import com.alleno.njch_hospital.widget.ExpandStickyRecyclerView;

import java.util.List;

public class DeptPatientAdapter2 extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These view type values are mapped to the two layouts in the constructor. convert switches on
     * the same values.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;


    public DeptPatientAdapter2(List<MultiItemEntity> data) {
        super(data);

        addItemType(TYPE_LEVEL_0, R.layout.item_list_other_patient_explv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_list_other_patient_explv1);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {


        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                // The cast relies on every level-0 item being a Dept, and every level-1 item below
                // being a Patient.
                Dept dept = (Dept) item;
                helper.setText(R.id.tv_dept0, dept.getDept_name())
                        .setText(R.id.tv_dept_count, dept.getPatient_size() + "人");
                helper.itemView.setContentDescription(dept.getDept_name());
                helper.itemView.setTag(ExpandStickyRecyclerView.TYPE_LEVEL_0);

                helper.setImageResource(R.id.iv_patient_arrow0, R.mipmap.ic_expand);
                helper.setBackgroundColor(R.id.ll_patient_explv0, Color.WHITE);

                break;
            case TYPE_LEVEL_1:
                Patient patient = (Patient) item;
                helper.itemView.setContentDescription(patient.getDept_name());
                helper.itemView.setTag(ExpandStickyRecyclerView.TYPE_LEVEL_1);


                //判断如果是最后一个item的,则隐藏分割线
                int nextPosition = helper.getAdapterPosition() + 1;
                // For example, in [Dept, P1, P2, Dept], P1 keeps its divider but P2 does not. The
                // last row in the list also has no divider, because nextPosition equals
                // getItemCount.
                if (nextPosition < getItemCount() && mData.get(nextPosition) instanceof Patient) {
                    helper.setVisible(R.id.split11, true);
                } else {
                    helper.setVisible(R.id.split11, false);
                }

                break;
        }

    }


}
