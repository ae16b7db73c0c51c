/*
 * Fragment version of the icon tab screen: pages sit in a pager tied to an icon tab strip inside
 * this fragment. Subclasses supply the fragments, titles and icon arrays. initView runs from
 * BaseFragment.init after ButterKnife binding. It copies these into fields, builds the adapter on
 * the child fragment manager and links the pager to the strip. Tab clicks and page changes both go
 * to setOnTabClick, onTabIntercept's answer is handed to the strip, and showDot runs last. Each
 * array is read by fragment position, so it needs at least one entry per fragment.
 */
package com.alleno.njch_hospital.common.base;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.widget.pagerslidingtabstrip.APSTSViewPager;
import com.alleno.njch_hospital.widget.pagerslidingtabstrip.AdvancedPagerSlidingTabStrip;

import java.util.ArrayList;

public abstract class BaseIconTabFragFragment extends BaseFragment {

    /**
     * Replaced in initView by the subclass's list. Its size sets viewSize and the page count.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    @BindView(R.id.vp_main)
    protected APSTSViewPager vpMain;
    @BindView(R.id.tabs)
    protected AdvancedPagerSlidingTabStrip tabs;
    private String[] mTitles;
    private int viewSize;
    private int[] mIconUnselectIds;
    private int[] mIconSelectIds;

    protected abstract ArrayList<Fragment> getFragments();


    protected abstract String[] getTitles();


    protected abstract int[] getIconUnselectIds();

    protected abstract int[] getIconSelectIds();

    /**
     * 设置点击后点事件
     *
     * @param position
     */
    protected abstract void setOnTabClick(int position);

    /**
     * 拦截点击事件
     */
    protected boolean onTabIntercept(int position) {
        return false;
    }

    /**
     * 设置viewPage是否能滚动
     */
    protected abstract boolean isEnableScroll();

    /**
     * 是否增加通知小圆点
     *
     * @param tabStrip
     */
    protected abstract void showDot(AdvancedPagerSlidingTabStrip tabStrip);

    private Activity activity;

    /**
     * BaseFragment inflates this layout directly only while hasTitleBar returns false. The
     * title-bar branch inflates the shared root layout instead.
     */
    @Override
    public int getLayoutByXml() {
        return R.layout.activity_base_icon_tab;
    }

    @Override
    public void initView() {
        mFragments = getFragments();
        mTitles = getTitles();
        mIconUnselectIds = getIconUnselectIds();
        mIconSelectIds = getIconSelectIds();
        viewSize = mFragments.size();
        // Nested pages use the child fragment manager because they live inside this fragment, not
        // directly in the activity.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
        vpMain.setAdapter(adapter);//给ViewPager设置适配器
        adapter.notifyDataSetChanged();
        tabs.setViewPager(vpMain);//将tabLayout与ViewPager连起来
        // 设置viewpager缓存长度
        vpMain.setOffscreenPageLimit(viewSize);
        vpMain.setCurrentItem(0);
        // 设置是否能滚动
        vpMain.setEnableScroll(isEnableScroll());
        // Clicks go to setOnTabClick with the tab index. The strip receives onTabIntercept's
        // result, and the default returns false.
        tabs.setOnTabClickListener(new AdvancedPagerSlidingTabStrip.OnTabClickListener() {

            @Override
            public void onClick(int ix) {
                setOnTabClick(ix);
            }

            @Override
            public boolean onIntercept(int ix) {
                return onTabIntercept(ix);
            }
        });
        vpMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the highlighted tab and reports the page through the same
                // setOnTabClick as a tap.
                tabs.setSelectItem(position);
                setOnTabClick(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after the strip and pager are linked, so the subclass can mark tabs on a ready
        // strip.
        showDot(tabs);
    }


    public class FragmentAdapter extends FragmentStatePagerAdapter implements AdvancedPagerSlidingTabStrip.IconTabProvider {


        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return viewSize;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Out-of-range positions and empty titles give null. For example, position 2 with
            // viewSize 2 returns null.
            if (position >= 0 && position < viewSize && !TextUtils.isEmpty(mTitles[position])) {
                return mTitles[position];
            } else {
                return null;
            }
        }

        @Override
        public Integer getPageIcon(int position) {
            // 0 stands for no icon. Unset entries and out-of-range positions both return 0.
            if (position >= 0 && position < viewSize && 0 != mIconUnselectIds[position]) {
                return mIconUnselectIds[position];
            } else {
                return 0;
            }
        }

        @Override
        public Integer getPageSelectIcon(int position) {
            // Same rule as getPageIcon, applied to the selected-state icons.
            if (position >= 0 && position < viewSize && 0 != mIconSelectIds[position]) {
                return mIconSelectIds[position];
            } else {
                return 0;
            }
        }

        @Override
        public Rect getPageIconBounds(int position) {
            return null;
        }
    }
}
