/*
 * Binds department entries into an alphabetically grouped contact list and implements
 * SectionIndexer over the same list. A row shows its letter header only when it is the first
 * department with that letter. Clicking a row loads the department's doctors from the database by
 * department code if none are attached, then opens the doctor list screen for that department.
 */
package com.alleno.njch_hospital.module.contacts.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.greendao.ContactDoctorDao;
import com.alleno.njch_hospital.module.contacts.activity.ContactDoctorListActivity;
import com.alleno.njch_hospital.module.contacts.model.ContactDept;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class DeptItemViewHolder extends ItemViewBinder<ContactDept, DeptItemViewHolder.ItemHolder> implements SectionIndexer {
    private List<ContactDept> depts;
    /**
     * Set by a field initializer, so both constructors get the DAO from the DbUtils singleton when
     * the binder is created.
     */
    private ContactDoctorDao doctorDao = DbUtils.getInstance().getDaoSession().getContactDoctorDao();

    public DeptItemViewHolder() {
    }

    /**
     * The list should be the one the adapter shows, in sorted order, because header placement uses
     * positions in it.
     */
    public DeptItemViewHolder(List<ContactDept> depts) {
        this();
        this.depts = depts;
    }

    @Override
    protected ItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_contact_dept, null);
        return new ItemHolder(view);
    }

    @Override
    protected void onBindViewHolder(final ItemHolder itemHolder, final ContactDept dept) {
        itemHolder.tvName.setText(dept.getDept_name());
        ImageUtils.getInstance().setRoundView(itemHolder.itemView.getContext(), itemHolder.ivHeader, R.drawable.ic_contact_dept);
        // Letters [A, A, B]: for the second A this returns 0 while indexOf returns 1, so its
        // header is hidden; for B both are 2, so "B" is shown.
        int section = getPositionForSection(dept.getLetter().charAt(0));
        if (depts.indexOf(dept) == section) {
            itemHolder.tvIndex.setVisibility(View.VISIBLE);
            itemHolder.tvIndex.setText(String.valueOf(dept.getLetter().charAt(0)));
        } else {
            itemHolder.tvIndex.setVisibility(View.GONE);
        }
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queries only when the department has no users or an empty list attached, and
                // stores the result on the department.
                List<ContactDoctor> users = dept.getUsers();
                if (users == null || users.size() == 0) {
                    users = doctorDao.queryBuilder().where(ContactDoctorDao.Properties.Dept_code.eq(dept.getDept_code())).list();
                    dept.setUsers(users);
                }
                // Clearing users here means the next click queries again.
                dept.setUsers(null);
                ContactDoctorListActivity.start(itemHolder.itemView.getContext(), dept, true,"");
            }
        });
    }

    /**
     * Returns an empty array, so no section objects are offered to callers of this indexer.
     */
    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    /**
     * Linear scan for the first department whose upper-cased first letter's char code equals
     * sectionIndex, for example 'B' (66) finds the first B entry; returns -1 when there is no
     * match or no list.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (depts != null) {
            for (int i = 0; i < depts.size(); i++) {
                // getLetter() must be non-null and non-empty, or charAt(0) throws.
                String sortStr = depts.get(i).getLetter().toUpperCase();
                int firstChar = sortStr.charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the char code of the letter at that position, for example 66 for "B", or 0 when no
     * list was given; position must be within the list.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (depts != null) {
            return depts.get(position).getLetter().charAt(0);
        }
        return 0;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        ImageView ivHeader;
        TextView tvName;
        TextView tvIndex;

        public ItemHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_contact_dept);
            tvIndex = itemView.findViewById(R.id.tv_index);
            ivHeader = itemView.findViewById(R.id.iv_header);
        }
    }
}
