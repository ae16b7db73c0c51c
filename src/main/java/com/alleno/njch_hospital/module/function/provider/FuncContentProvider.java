/*
 * Renders function cards in a multi-type RecyclerView list. Each FuncItem's tag decides whether it
 * is a plain tappable card or a card with a delete or add badge. onCreateViewHolder inflates the
 * card layout, and ViewHolder caches its child views once. onBindViewHolder then fills in the name
 * and icon, adjusts the content margins, picks the badge and wires two click handlers that report
 * the adapter position to the registered listener. Listeners can be set after binding, because the
 * handlers read the fields only when a click happens.
 */
package com.alleno.njch_hospital.module.function.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.function.model.FuncItem;
import com.alleno.njch_hospital.utils.DisplayUtil;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.netease.nim.uikit.business.model.SectionBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds a FuncItem to a function card. When getIcTypeTag() is FuncItem.DELETE the card shows a delete
 * badge, and when it is FuncItem.ADD it shows an add badge. Any other value gives a plain card that
 * opens on tap.
 */
public class FuncContentProvider extends ItemViewBinder<FuncItem, FuncContentProvider.ViewHolder> {
    SectionBean mTabType;
    private OnEditClickListener onEditClickListener;
    private OnItemClickListener onItemClickListener;

    public FuncContentProvider(SectionBean tabType) {
        mTabType = tabType;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View layout = inflater.inflate(R.layout.item_function_card, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder viewHolder, @NonNull FuncItem item) {
        final Context context = viewHolder.itemView.getContext();
        viewHolder.name.setText(item.getName());
        ImageUtils.getInstance().setView(context, viewHolder.icon, item.getIcon());
        // The cast assumes the parent of rlContent is a LinearLayout. Any other parent would throw
        // a ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.rlContent.getLayoutParams();
        if (item.getIcTypeTag() == FuncItem.DELETE || item.getIcTypeTag() == FuncItem.ADD) {
            int margin = DisplayUtil.dp2px(context, 5);
            layoutParams.setMargins(margin, margin, margin, margin);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        viewHolder.rlContent.setLayoutParams(layoutParams);
        // Every branch sets the visibility, so a recycled holder never keeps a stale badge. The
        // whole-card click handler below also reads this visibility to decide whether to act.
        if (item.getIcTypeTag() == FuncItem.DELETE) {
            viewHolder.edit.setVisibility(View.VISIBLE);
            viewHolder.edit.setImageResource(R.drawable.func_delete);
        } else if (item.getIcTypeTag() == FuncItem.ADD) {
            viewHolder.edit.setVisibility(View.VISIBLE);
            viewHolder.edit.setImageResource(R.drawable.func_add);
        } else {
            viewHolder.edit.setVisibility(View.GONE);
        }
        // A fresh listener pair is attached on every bind and replaces the previous pair. The
        // position is read at click time, not at bind time, so it follows later moves. It can be
        // RecyclerView.NO_POSITION (-1) if the item was removed before layout caught up.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole card only responds when the badge is hidden, that is, when the tag is
                // neither DELETE nor ADD. Cards with a badge react only through the badge.
                if (viewHolder.edit.getVisibility() == View.GONE && onItemClickListener != null) {
                    onItemClickListener.onClick(v, viewHolder.getAdapterPosition());
                }
            }
        });
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this null check, tapping a badge before a listener is registered would
                // crash. With it, the tap is simply ignored.
                if (onEditClickListener != null) {
                    onEditClickListener.onClick(v, viewHolder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * An argument of -1 leaves that dimension unchanged. Because
     * ViewGroup.LayoutParams.MATCH_PARENT is also -1, this helper cannot set a size to match
     * parent.
     */
    private void setLayout(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width != -1) {
            params.width = width;
        }
        if (height != -1) {
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView icon, edit;
        View container;
        RelativeLayout rlContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            icon = itemView.findViewById(R.id.iv_func_icon);
            edit = itemView.findViewById(R.id.iv_edit);
            container = itemView.findViewById(R.id.ll_item_container);
            rlContent = itemView.findViewById(R.id.rl_item_content);
        }
    }

    public interface OnEditClickListener {
        void onClick(View view, int position);
    }

    public OnEditClickListener getOnEditClickListener() {
        return onEditClickListener;
    }

    public FuncContentProvider setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
        return this;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public FuncContentProvider setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }
}
