/*
 * Binds a mixed list of ContactDept and ContactDoctor objects to one row layout and acts as its
 * own SectionIndexer. Department rows get a fixed icon, a clickable member icon, an optional
 * select toggle, and a letter header that appears only on the first department with that letter.
 * convert finds that first department through getPositionForSection. Doctor rows get name with
 * employee id, department name, an avatar and an optional online badge. The checked state lives on
 * each ContactDept and is reported through OnItemCheckListener.
 */
package com.alleno.njch_hospital.module.personal.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.model.ContactDept;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.utils.RongGenerate;

import java.util.List;

/**
 * @description 联系人弹出联系人显示
 */
public class ContactMultiAdapter extends AbsXrvAdapter<Object> implements SectionIndexer {

    /**
     * Fixed at construction; when true the department toggle is shown and mirrors each
     * ContactDept's checked flag.
     */
    private boolean isSelect;
    /**
     * Stays null until setOnItemCheckListener is called; taps still flip the flag then, but
     * nothing is reported.
     */
    private OnItemCheckListener onItemCheckListener;
    private boolean isShowOnlineStatus;

    public ContactMultiAdapter(List<Object> datas, boolean isSelect, boolean isShowOnlineStatus) {
        super(R.layout.item_contact_multi_dept, datas);
        this.isSelect = isSelect;
        this.isShowOnlineStatus = isShowOnlineStatus;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, Object item) {
        // The row is chosen by runtime type; an item of any other type leaves the recycled row
        // views as they were.
        if (item instanceof ContactDept){
            final ContactDept dept = (ContactDept)item;
            // Visibility is set on every bind because the same recycled view holder can show a
            // department after a doctor.
            baseViewHolder.setVisible(R.id.tv_dept_name,false);
            baseViewHolder.setImageResource(R.id.iv_header,R.drawable.ic_contact_dept);
            baseViewHolder.setText(R.id.tv_contact_dept,dept.getDept_name());
            // Makes taps on the member icon reach the host through the adapter's child-click
            // listener.
            baseViewHolder.addOnClickListener(R.id.iv_contact_dept_member);

            ImageView rbtSelect = baseViewHolder.getView(R.id.rbt_select);
            rbtSelect.setVisibility(isSelect?View.VISIBLE:View.GONE);
            if (isSelect){
                rbtSelect.setSelected(dept.isChecked());
            }
            // A new listener is attached on each bind, replacing the one from the item this view
            // showed before, so the closure always refers to the current dept.
            rbtSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // The flag is read once so the model and the callback get the same new value,
                   // e.g. unchecked gives setChecked(true) and onItemCheck(dept, true).
                   boolean isCheck = dept.isChecked();
                    dept.setChecked(!isCheck);
                    if (onItemCheckListener != null) {
                        onItemCheckListener.onItemCheck(dept, !isCheck);
                    }
                    // Rebinding the row runs convert again, which sets the toggle's selected state
                    // from the flipped flag.
                    notifyItemChanged(baseViewHolder.getLayoutPosition());
                }
            });
            //首字母处理
            if (TextUtils.isEmpty(dept.getLetter())) {
                baseViewHolder.setVisible(R.id.tv_index, false);
            } else {
                // The uppercased first character, as an int, is the code getPositionForSection
                // compares against; letter "b" gives 'B', which is 66.
                int letter = dept.getLetter().toUpperCase().charAt(0);
                int position = getPositionForSection(letter);
                // For departments at 0 "A", 1 "A" and 2 "B", headers show on 0 and 2 only. The
                // header text keeps the letter's original case.
                if (datas.indexOf(dept) == position) {
                    baseViewHolder.setVisible(R.id.tv_index, true);
                    baseViewHolder.setText(R.id.tv_index, String.valueOf(dept.getLetter().charAt(0)));
                } else {
                    baseViewHolder.setVisible(R.id.tv_index, false);
                }
            }
            baseViewHolder.setVisible(R.id.tv_online_state,false);
        } else if (item instanceof ContactDoctor){
            ContactDoctor doctor = (ContactDoctor) item;
            baseViewHolder.setVisible(R.id.tv_dept_name,true);
            baseViewHolder.setText(R.id.tv_contact_dept,doctor.getName()+"("+doctor.getEmployee_id()+")");
            baseViewHolder.setText(R.id.tv_dept_name,doctor.getDept_name());

            ImageView ivAvatar =  baseViewHolder.getView(R.id.iv_header);
            // Hands setRoundView both the doctor's bitmap and a default avatar generated from name
            // and gender.
            ImageUtils.setRoundView(ivAvatar.getContext(), ivAvatar, doctor.getBitmapAvatar(), RongGenerate.generateDefaultAvatar(doctor.getName(),doctor.getGender()));

            if (isShowOnlineStatus) {
                baseViewHolder.setVisible(R.id.tv_online_state, true);
                TextView tvOnline = baseViewHolder.getView(R.id.tv_online_state);
                // An online status of 0 shows the blue "online" badge. Any other value shows the
                // grey "offline" badge.
                if (doctor.getOnline_status() == 0) {
                    tvOnline.setText("在线");
                    tvOnline.setTextColor(Color.parseColor("#ffffff"));
                    tvOnline.setBackgroundColor(Color.parseColor("#5E7FF6"));
                } else {
                    tvOnline.setText("离线");
                    tvOnline.setTextColor(Color.parseColor("#B5B5B5"));
                    tvOnline.setBackgroundColor(Color.parseColor("#DADADA"));
                }
            } else {
                baseViewHolder.setVisible(R.id.tv_online_state, false);
            }

        }
    }


    @Override
    public Object[] getSections() {
        // Returns an empty array; the index works through character codes passed to
        // getPositionForSection rather than section objects.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // A linear scan in adapter order that skips doctors, so each department bind costs a pass
        // over the list. It returns -1 when no department's letter starts with that code.
        for (int i = 0; i < getItemCount(); i++) {
            Object dept = getItem(i);
            if (dept instanceof ContactDept) {
                // A ContactDept with an empty letter is skipped.
                if (TextUtils.isEmpty(((ContactDept) dept).getLetter())) {
                    continue;
                }
                String sortStr = ((ContactDept) dept).getLetter().toUpperCase();
                char firstChar = sortStr.charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        Object dept = getItem(position);
        // Returns the first character of the letter, not uppercased, as the section code, or -1
        // for doctors.
        return dept instanceof ContactDept ? ((ContactDept)dept).getLetter().charAt(0) : -1;
    }

    /**
     * The field is read at click time, so a listener set later still applies to rows that are
     * already bound.
     */
    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    public interface OnItemCheckListener {
        /**
         * Called after the flag has been flipped, with the new value.
         */
        void onItemCheck(ContactDept item, boolean isCheck);
    }

}
