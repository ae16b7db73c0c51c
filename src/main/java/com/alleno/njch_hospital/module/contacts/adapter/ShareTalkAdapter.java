/*
 * Binds ShareTalkItem rows for groups and private contacts, reusing the department-search row
 * layout. Each row shows a name with an optional employee id, the department, a round avatar and,
 * for groups, a member summary. A showIndex flag on the item adds a section label chosen by type.
 */
package com.alleno.njch_hospital.module.contacts.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.model.ShareTalkItem;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;

import java.util.List;

public class ShareTalkAdapter extends AbsXrvAdapter<ShareTalkItem> {

    public ShareTalkAdapter(List<ShareTalkItem> data) {
        super(R.layout.item_contact_dept_search, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ShareTalkItem item) {
        String name = item.getName();
        String employeeId = item.getEmployee_id();
        // A name N with id 7 becomes "N(7)". An empty or null id leaves the name unchanged.
        if (!TextUtils.isEmpty(employeeId)) {
            name += "(" + employeeId + ")";
        }
        helper.setText(R.id.tv_contact_dept, name);
        helper.setText(R.id.tv_contact_dept_name, item.getDept_name());

        ImageView ivAvatar = helper.getView(R.id.iv_header);
        ImageUtils.getInstance().setRoundView(helper.itemView.getContext(), ivAvatar, item.getAvatar());

        // Putting the constant first in equals keeps a null type from throwing. The summary line
        // shows only for groups with non-empty extra, prefixed by "包含: " (contains).
        if ("group".equals(item.getType()) && !TextUtils.isEmpty(item.getExtra())) {
            helper.setVisible(R.id.tv_desc, true);
            helper.setText(R.id.tv_desc, "包含: " + item.getExtra());
        } else {
            helper.setVisible(R.id.tv_desc, false);
        }

        TextView tvIndex = helper.getView(R.id.tv_index);
        // The label text depends on type: "群组" (groups) for group and "联系人" (contacts) for
        // private. Any other type hides the label even when showIndex is true.
        if (item.isShowIndex()) {
            tvIndex.setVisibility(View.VISIBLE);
            if ("group".equals(item.getType())) {
                tvIndex.setText("群组");
            } else if ("private".equals(item.getType())) {
                tvIndex.setText("联系人");
            } else {
                tvIndex.setVisibility(View.GONE);
            }
        } else {
            tvIndex.setVisibility(View.GONE);
        }
    }
}
