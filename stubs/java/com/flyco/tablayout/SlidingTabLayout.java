// Stand-in for FlycoTabLayout (not served): small working replacement written from this app's calls.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of title tabs over a ViewPager, with an underline under the current tab. Tapping a tab
 * turns the pager to it, and turning the pager moves the selection. Texts and underline are
 * white on a dark background (its own or the nearest parent's colour) and dark grey on a light
 * one.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int DARK_SELECT_COLOR = 0xFF333333;
    private static final int DARK_UNSELECT_COLOR = 0xFF999999;
    private static final int LIGHT_SELECT_COLOR = 0xFFFFFFFF;
    private static final int LIGHT_UNSELECT_COLOR = 0xAAFFFFFF;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private ViewPager mViewPager;
    private String[] mTitles;
    private int mCurrentTab;
    private float mIndicatorWidthPx = -1;
    private OnTabSelectListener mListener;

    /**
     * The AttributeSet reaches only the super constructor, so tl_ layout attributes such as
     * colours, text size, padding and underline settings are ignored here; FlycoTabLayout reads
     * them.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Gives the pager an adapter over these fragments with these titles, and shows one tab per
     * title.
     */
    public void setViewPager(ViewPager vp, String[] titles, FragmentActivity fa, ArrayList<Fragment> fragments) {
        mViewPager = vp;
        mTitles = titles;
        vp.setAdapter(new InnerPagerAdapter(fa.getSupportFragmentManager(), fragments, titles));
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        mViewPager.setCurrentItem(currentTab);
        updateTabSelection();
    }

    /**
     * Width of the underline in dp; without it the underline spans the tab.
     */
    public void setIndicatorWidth(float indicatorWidth) {
        mIndicatorWidthPx = indicatorWidth * mDensity;
        invalidate();
    }

    /**
     * Rebuilds the tabs from the titles.
     */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        int count = mTitles == null ? 0 : mTitles.length;
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(mTitles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // the library's default: each tab as wide as its title plus 20dp on either side
            int padding = (int) (20 * mDensity);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager.getCurrentItem() != position) {
                        mViewPager.setCurrentItem(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mCurrentTab = mViewPager == null ? 0 : mViewPager.getCurrentItem();
        updateTabSelection();
    }

    private void updateTabSelection() {
        // FlycoTabLayout takes text and underline colours from its attributes, defaulting to white
        // selected text, translucent white unselected text and a white underline; this stub
        // ignores those and picks colours by background brightness instead.
        boolean onDark = isOnDarkBackground();
        int selectColor = onDark ? LIGHT_SELECT_COLOR : DARK_SELECT_COLOR;
        int unselectColor = onDark ? LIGHT_UNSELECT_COLOR : DARK_UNSELECT_COLOR;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == mCurrentTab ? selectColor : unselectColor);
        }
        mIndicatorPaint.setColor(selectColor);
        invalidate();
    }

    private boolean isOnDarkBackground() {
        View view = this;
        while (view != null) {
            if (view.getBackground() instanceof ColorDrawable) {
                int color = ((ColorDrawable) view.getBackground()).getColor();
                double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
                return luminance < 160;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateTabSelection();
    }

    /**
     * Empty in this stub. FlycoTabLayout moves the underline and scroll position along while the
     * pager is dragged, but here the underline only jumps once a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        updateTabSelection();
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        float width = mIndicatorWidthPx < 0 ? tab.getWidth() : Math.min(mIndicatorWidthPx, tab.getWidth());
        float left = tab.getLeft() + (tab.getWidth() - width) / 2;
        float height = 2 * mDensity;
        canvas.drawRect(left, getHeight() - height, left + width, getHeight(), mIndicatorPaint);
    }

    private static class InnerPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments;
        private final String[] titles;

        InnerPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
