/*
 * Base for activities that show fragments in a swipeable pager linked to an icon tab strip.
 * Subclasses supply the fragments, titles and two icon arrays. initView copies them into fields,
 * builds the FragmentAdapter over them and links the pager to the strip. Tab clicks and page
 * changes both go to setOnTabClick, onTabIntercept's answer is handed to the strip for each click,
 * and showDot runs last. The arrays are read by the same index as the fragment list, so each needs
 * at least one entry per fragment.
 */
package com.alleno.njch_hospital.common.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.widget.pagerslidingtabstrip.APSTSViewPager;
import com.alleno.njch_hospital.widget.pagerslidingtabstrip.AdvancedPagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 含有图标tab 的Activity
 */
public abstract class BaseIconTabActivity extends BaseTitleActivity {

    /**
     * Replaced in initView by the subclass's list. Its size becomes viewSize, the pager's page
     * count.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    @BindView(R.id.vp_main)
    protected APSTSViewPager vpMain;
    @BindView(R.id.tabs)
    protected AdvancedPagerSlidingTabStrip tabs;

    private String[] mTitles;
    /**
     * Cached fragment count. It is the adapter count and the upper bound for title and icon
     * lookups.
     */
    private int viewSize;
    private int[] mIconUnselectIds;
    private int[] mIconSelectIds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * 获取各个Tabfragmentdui对象
     */
    protected abstract ArrayList<Fragment> getFragments();

    /**
     * 返回标题数组
     */
    protected abstract String[] getTitles();

    /**
     * 返回未被选中状态Icon数组
     */
    protected abstract int[] getIconUnselectIds();

    /**
     * 返回被选中状态Icon数组
     */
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

    /**
     * Shared layout holding the vp_main pager and the tabs strip bound above.
     */
    @Override
    public int getViewByXml() {
        return R.layout.activity_base_icon_tab;
    }

    /**
     * Empty override: tab screens set no title text.
     */
    @Override
    protected void setTitleName(TextView view) {

    }

    @Override
    public void initView() {
        mFragments = getFragments();
        mTitles = getTitles();
        mIconUnselectIds = getIconUnselectIds();
        mIconSelectIds = getIconSelectIds();
        viewSize = mFragments.size();
        // The adapter reads mFragments, mTitles and the icon arrays directly, so these fields must
        // be assigned before it is attached.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        vpMain.setAdapter(adapter);//给ViewPager设置适配器
        adapter.notifyDataSetChanged();
        tabs.setViewPager(vpMain);//将tabLayout与ViewPager连起来
        // 设置viewpager缓存长度
        vpMain.setOffscreenPageLimit(viewSize);
        vpMain.setCurrentItem(0);
        // 设置是否能滚动
        vpMain.setEnableScroll(isEnableScroll());
        // Clicks go to setOnTabClick with the tab index. The strip receives onTabIntercept's
        // result for the same index, and the default returns false.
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
                // A swipe updates the strip's highlighted tab and reports the new page through the
                // same setOnTabClick used for taps.
                tabs.setSelectItem(position);
                setOnTabClick(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after the strip is linked to the pager, so the subclass sees a fully set-up strip.
        showDot(tabs);
    }

    /**
     * Serves pages, titles and icons to the pager and strip from the outer fields. getItem hands
     * back the instances held in mFragments.
     */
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
            // Out-of-range positions and empty titles both give null. For example, position 3 with
            // viewSize 3 returns null.
            if (position >= 0 && position < viewSize && !TextUtils.isEmpty(mTitles[position])) {
                return mTitles[position];
            } else {
                return null;
            }
        }

        @Override
        public Integer getPageIcon(int position) {
            // 0 stands for no icon. Both an unset entry and an out-of-range position return 0.
            if (position >= 0 && position < viewSize && 0 != mIconUnselectIds[position]) {
                return mIconUnselectIds[position];
            } else {
                return 0;
            }
        }

        @Override
        public Integer getPageSelectIcon(int position) {
            // Same rule as getPageIcon, applied to the selected-state array.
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
