package com.alleno.njch_hospital.widget.pagerslidingtabstrip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom tab bar bound to a ViewPager: one equal-width tab per page, each an icon over a title.
 * Icons come from the pager adapter when it implements IconTabProvider (0 means no icon).
 * Tapping a tab asks OnTabClickListener.onIntercept first; when not intercepted the pager moves
 * to that page and onClick is reported.
 */
public class AdvancedPagerSlidingTabStrip extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#999999");
    private static final int COLOR_SELECTED = Color.parseColor("#4e9bff");

    private ViewPager pager;
    private int selectedPosition;
    private OnTabClickListener onTabClickListener;

    public AdvancedPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds the tabs from the pager's adapter, which must be set before this call.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(createTab(adapter, i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setSelectItem(pager.getCurrentItem());
    }

    private View createTab(PagerAdapter adapter, final int position) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);

        ImageView icon = new ImageView(getContext());
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (adapter instanceof IconTabProvider) {
            Rect bounds = ((IconTabProvider) adapter).getPageIconBounds(position);
            if (bounds != null) {
                iconParams = new LayoutParams(bounds.width(), bounds.height());
            }
        }
        tab.addView(icon, iconParams);

        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setGravity(Gravity.CENTER);
        CharSequence text = adapter.getPageTitle(position);
        title.setText(text);
        title.setVisibility(text == null ? GONE : VISIBLE);
        tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTabClickListener != null && onTabClickListener.onIntercept(position)) {
                    return;
                }
                if (pager != null) {
                    pager.setCurrentItem(position, false);
                }
                setSelectItem(position);
                if (onTabClickListener != null) {
                    onTabClickListener.onClick(position);
                }
            }
        });
        return tab;
    }

    /**
     * Shows or removes a small red dot right of a tab's title (e.g. unread messages).
     */
    public void showDot(int position, boolean show) {
        GradientDrawable dot = null;
        if (show) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
            dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            dot.setSize(size, size);
        }
        TextView title = (TextView) ((LinearLayout) getChildAt(position)).getChildAt(1);
        title.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
    }

    /**
     * Marks a tab selected: selected icon and highlight color for it, normal ones for the rest.
     */
    public void setSelectItem(int position) {
        selectedPosition = position;
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            ImageView icon = (ImageView) tab.getChildAt(0);
            TextView title = (TextView) tab.getChildAt(1);
            boolean selected = i == selectedPosition;
            tab.setSelected(selected);
            title.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            Integer iconRes = null;
            if (adapter instanceof IconTabProvider) {
                IconTabProvider provider = (IconTabProvider) adapter;
                iconRes = selected ? provider.getPageSelectIcon(i) : provider.getPageIcon(i);
            }
            if (iconRes != null && iconRes != 0) {
                icon.setImageResource(iconRes);
                icon.setVisibility(VISIBLE);
            } else {
                icon.setImageDrawable(null);
                icon.setVisibility(GONE);
            }
        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public interface IconTabProvider {
        Integer getPageIcon(int position);

        Integer getPageSelectIcon(int position);

        Rect getPageIconBounds(int position);
    }

    public interface OnTabClickListener {
        void onClick(int position);

        /**
         * @return true to swallow the tap: the page does not change and onClick is not called
         */
        boolean onIntercept(int position);
    }
}
