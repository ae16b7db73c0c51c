/*
 * Binds a list of ContactDept rows. Each row shows the department name, an optional check button
 * and an alphabetical index header. For the header, convert asks getPositionForSection for the
 * first row whose upper-cased first letter matches the item's own letter, and shows the header
 * only when that row is the item itself. The check button flips the item's own checked flag,
 * reports the new state to the optional listener and rebinds the row.
 */
package com.alleno.njch_hospital.module.contacts.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.model.ContactDept;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;

import java.util.List;

public class ContactDeptAdapter extends AbsXrvAdapter<ContactDept>  implements SectionIndexer {

    public interface OnItemCheckListener {
        void onItemCheck(ContactDept item, boolean isCheck);
    }

    /**
     * Fixed at construction. When false the check button is hidden and its selected state is never
     * refreshed.
     */
    private boolean isSelect;

    private OnItemCheckListener onItemCheckListener;

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    public ContactDeptAdapter(List<ContactDept> data, boolean isSelect) {
        super(R.layout.item_contact_dept, data);

        this.isSelect = isSelect;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ContactDept item) {
        helper.setText(R.id.tv_contact_dept, item.getDept_name());
        // Taps on the member icon are routed to the adapter's child-click listener instead of
        // being handled here.
        helper.addOnClickListener(R.id.iv_contact_dept_member);

        ImageView rbtSelect = helper.getView(R.id.rbt_select);
        rbtSelect.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        if (isSelect) {
            rbtSelect.setSelected(item.isChecked());
        }
        // A new listener is set on every bind, so it acts on the item now bound to this recycled
        // view. It flips the flag and passes the new value (true when it was false) to the
        // listener. It then rebinds the row so setSelected shows the change.
        rbtSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = item.isChecked();
                item.setChecked(!isChecked);

                if (onItemCheckListener != null) {
                    onItemCheckListener.onItemCheck(item, !isChecked);
                }
                notifyItemChanged(helper.getLayoutPosition());
            }
        });


        // Show the index letter only on the first item of its section
        if (TextUtils.isEmpty(item.getLetter())) {
            helper.setVisible(R.id.tv_index, false);
        } else {
            // Example: letter "b" gives 'B'. If the first row whose letter starts with B or b is
            // index 3, only the item at index 3 shows "b" as its header.
            int section = getPositionForSection(Character.toUpperCase(item.getLetter().charAt(0)));
            if (datas.indexOf(item) == section) {
                helper.setVisible(R.id.tv_index, true);
                helper.setText(R.id.tv_index, String.valueOf(item.getLetter().charAt(0)));
            } else {
                helper.setVisible(R.id.tv_index, false);
            }
        }
    }

    /**
     * Get the position for section
     */
    @Override
    public int getPositionForSection(int i) {
        for (int index = 0; index < getItemCount(); index++) {
            ContactDept item = getItem(index);
            // Compares the upper-cased first char with i as an int, so callers must pass an
            // upper-case code such as 66 for B. Returns -1 when no row matches.
            if (item.getLetter().toUpperCase().charAt(0) == i) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        ContactDept item = getItem(i);
        // Returns the raw first char as its code, without upper-casing, e.g. 97 for "a".
        return item.getLetter().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied.
        return new Object[0];
    }
}
