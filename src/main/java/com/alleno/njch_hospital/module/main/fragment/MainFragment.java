/*
 * Builds one section's page of five bottom tabs on BaseIconTabFragFragment, with every child page
 * created from the same SectionBean and every tab shown as a title with no icon. selectedPos and
 * tapFromPos together tell a tab switch apart from a tap on the already visible tab, and both
 * cases are reported through RxBus as EventHomeTabPos. A callback is registered with
 * ReminderManager when the tab strip sets up its dots and removed in onDestroyView; it lights a
 * dot on the first tab for this section's unread sessions.
 */
package com.alleno.njch_hospital.module.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.alleno.njch_hospital.common.base.BaseIconTabFragFragment;
import com.alleno.njch_hospital.module.contacts.fragment.ContactFragment;
import com.alleno.njch_hospital.module.contacts.fragment.ContactTeamFragment;
import com.alleno.njch_hospital.module.contacts.fragment.PatientListWebFragment;
import com.alleno.njch_hospital.module.function.NewFunctionFragment;
import com.alleno.njch_hospital.module.message.fragment.NimConversationListFragment;
import com.alleno.njch_hospital.module.session.reminder.ReminderId;
import com.alleno.njch_hospital.module.session.reminder.ReminderManager;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.rxbus.model.EventAction;
import com.alleno.njch_hospital.widget.pagerslidingtabstrip.AdvancedPagerSlidingTabStrip;
import com.netease.nim.uikit.business.model.SectionBean;
import com.netease.nim.uikit.utils.MessageDataEx;

import java.util.ArrayList;

/**
 * 首页一个分类（section）的页面：底部 tab 为 消息、通讯录、患者列表、工作台、我的，
 * 每个 tab 的页面都拿到本分类的 SectionBean。
 */
public class MainFragment extends BaseIconTabFragFragment {

    /**
     * Bundle key under which the serialized SectionBean is stored.
     */
    private static final String ARG_PARAM1 = "param1";

    private SectionBean mTabType;

    /**
     * 当前显示的 tab
     */
    private int selectedPos = 0;
    /**
     * 点击 tab 时正在显示的 tab，-1 表示不是点击（滑动切换）
     */
    private int tapFromPos = -1;

    /**
     * Passing the section through the arguments Bundle lets it survive fragment re-creation;
     * SectionBean must therefore be Serializable.
     */
    public static MainFragment newInstance(SectionBean section) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, section);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // getFragments and the unread callback both read mTabType, so the fragment must be created
        // through newInstance so that the section is present.
        if (bundle != null) {
            mTabType = (SectionBean) bundle.getSerializable(ARG_PARAM1);
        }
    }

    /**
     * 视图重建时 tab 回到第一个
     */
    @Override
    public void initView() {
        // Reset before super.initView so that state from a previous view does not carry over into
        // the new one.
        selectedPos = 0;
        tapFromPos = -1;
        super.initView();
    }

    @Override
    protected ArrayList<Fragment> getFragments() {
        // The order must match getTitles and the icon arrays; index 0 must stay the message list
        // because the unread dot is drawn on tab 0.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(NimConversationListFragment.newInstance(mTabType));
        // 医护工作站用全院的科室通讯录，其它分类用本分类的团队成员
        if (TextUtils.equals(MessageDataEx.TYPE_ALIAS_YHGZZ, mTabType.getAlias())) {
            fragments.add(ContactFragment.newInstance(mTabType));
        } else {
            fragments.add(ContactTeamFragment.newInstance(mTabType));
        }
        fragments.add(PatientListWebFragment.newInstance(mTabType));
        fragments.add(NewFunctionFragment.instance(mTabType));
        fragments.add(PersonalFragment.instance(mTabType));
        return fragments;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{"消息", "通讯录", "患者列表", "工作台", "我的"};
    }

    /**
     * 没有 tab 图标资源：0 表示不显示图标，只显示标题
     */
    @Override
    protected int[] getIconUnselectIds() {
        // The array length must equal the number of tabs, five.
        return new int[]{0, 0, 0, 0, 0};
    }

    @Override
    protected int[] getIconSelectIds() {
        return new int[]{0, 0, 0, 0, 0};
    }

    @Override
    protected boolean onTabIntercept(int position) {
        // Records which tab was showing when the tap happened; returning false lets the tap go
        // through.
        tapFromPos = selectedPos;
        return false;
    }

    /**
     * 切换 tab（点击或滑动）和再次点击当前 tab 时各发一次 EventHomeTabPos：
     * currentPos 为现在显示的 tab，clickPos 为操作时正在显示的 tab，两者相等即再次点击当前 tab。
     * 点击另一个 tab 时本方法先由翻页调用、再由点击调用，第二次不再发送。
     */
    @Override
    protected void setOnTabClick(int position) {
        // Example: on tab 0, tapping tab 2 sets tapFromPos to 0; the page change calls this with
        // 2, which sets selectedPos to 2 and posts (2, 0); the click then calls again with 2,
        // finds tapFromPos 0 not equal to 2 and posts nothing. Tapping tab 2 once more sets
        // tapFromPos to 2 and posts (2, 2).
        if (position != selectedPos) {
            int fromPos = selectedPos;
            selectedPos = position;
            postTabPos(position, fromPos);
            return;
        }
        boolean isReselect = tapFromPos == position;
        // Cleared on every path, so a stale tap can never mark a later call as a re-tap.
        tapFromPos = -1;
        if (isReselect) {
            postTabPos(position, position);
        }
    }

    private void postTabPos(int currentPos, int clickPos) {
        EventAction action = new EventAction(EventAction.EventHomeTabPos);
        action.currentPos = currentPos;
        action.clickPos = clickPos;
        RxBus.getInstance().post(action);
    }

    /**
     * 底部 tab 只靠点击切换
     */
    @Override
    protected boolean isEnableScroll() {
        return false;
    }

    /**
     * 本分类有未读会话时，消息 tab 显示小圆点
     */
    private final ReminderManager.UnreadNumChangedCallback unreadNumChangedCallback = item -> {
        // Matching on both the session reminder id and this section's id means each section's
        // fragment reacts only to its own unread count.
        if (item.getId() == ReminderId.SESSION && TextUtils.equals(item.getSection(), mTabType.getId())) {
            tabs.showDot(0, item.getUnread() > 0);
        }
    };

    @Override
    protected void showDot(AdvancedPagerSlidingTabStrip tabStrip) {
        // The same field instance is passed with true here and with false in onDestroyView, so the
        // registration and removal refer to one callback.
        ReminderManager.getInstance().registerUnreadNumChangedCallback(unreadNumChangedCallback, true);
    }

    @Override
    public void onDestroyView() {
        ReminderManager.getInstance().registerUnreadNumChangedCallback(unreadNumChangedCallback, false);
        super.onDestroyView();
    }

    @Override
    public View getTransBarId() {
        return null;
    }

    @Override
    public void initData() {
    }
}
