/*
 * Binds Category entries as section headings in the function list. Each heading shows the category
 * name, with a spacer view above it on every heading except the one at the very top of the list.
 */
package com.alleno.njch_hospital.module.function.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.function.model.Category;

import me.drakeet.multitype.ItemViewBinder;

public class FuncTitleProvider extends ItemViewBinder<Category, FuncTitleProvider.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View layout = inflater.inflate(R.layout.item_func_title, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull Category category) {
        // The spacer is hidden only at adapter position 0, so the first heading sits flush with
        // the top. A heading at position 5, for example, shows it. Both outcomes are set
        // explicitly so that recycled holders are correct.
        int position = holder.getAdapterPosition();
        holder.tvTitle.setText(category.getName());
        holder.vEmpty.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        View vEmpty;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            vEmpty = itemView.findViewById(R.id.v_empty);
        }
    }
}
