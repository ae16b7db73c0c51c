/*
 * Binds FuncEmpty placeholder entries to the fixed item_func_empty layout. The row shows no
 * per-item data, so binding does nothing.
 */
package com.alleno.njch_hospital.module.function.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.function.model.FuncEmpty;

import me.drakeet.multitype.ItemViewBinder;

public class FuncEmptyProvider extends ItemViewBinder<FuncEmpty, FuncEmptyProvider.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View layout = inflater.inflate(R.layout.item_func_empty, parent, false);
        return new ViewHolder(layout);
    }

    /**
     * The body is empty because the layout carries no per-item fields. Every FuncEmpty entry
     * therefore looks identical, and recycled holders need no reset.
     */
    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull FuncEmpty empty) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
