/*
 * Turns a list of menu items into a bottom bar of up to three tappable slots. initMenus shows one,
 * two or three slots to match the list and labels them with the item names. It keeps each item in
 * the menu0 to menu2 fields, which the slot click listeners read when tapped. A tap on a slot
 * whose item has a router opens that router in a web view. A tap on a slot whose item has no
 * router lists its children in a CusPopMenus popup, and picking a child opens that child's router.
 */
package com.alleno.txutils.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleno.txutils.R;
import com.alleno.txutils.config.TxRouter;
import com.alleno.txutils.network.model.IMSystemAppInfo;
import com.alleno.txutils.network.model.PopupMenuBean;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuBar extends LinearLayout {
    private Context context;
    private View view;
    private View ll_menu_0;
    private View ll_menu_1;
    private View ll_menu_2;
    private View v_divider_0;
    private View v_divider_1;
    private View iv_icon_0;
    private View iv_icon_1;
    private View iv_icon_2;
    private TextView tv_menu_name_0;
    private TextView tv_menu_name_1;
    private TextView tv_menu_name_2;
    /**
     * Item data behind each slot. The click listeners read these fields when the tap happens, not
     * when initMenus runs, so they always use the items from the latest call.
     */
    private IMSystemAppInfo.MenuList menu0;
    private IMSystemAppInfo.MenuList menu1;
    private IMSystemAppInfo.MenuList menu2;

    /**
     * The layout inflater calls this two-argument constructor when the bar is declared in XML.
     * init runs at once so every slot view exists before initMenus is called.
     */
    public BottomMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Inflating with this bar as the root adds the layout's views as children of the bar and
        // returns the bar itself, so the findViewById calls below search only the bar's own
        // subtree.
        view = View.inflate(context, R.layout.layout_im_bottom_menu_bar, this);
        ll_menu_0 = view.findViewById(R.id.ll_menu_0);
        ll_menu_1 = view.findViewById(R.id.ll_menu_1);
        ll_menu_2 = view.findViewById(R.id.ll_menu_2);
        v_divider_0 = view.findViewById(R.id.v_divider_0);
        v_divider_1 = view.findViewById(R.id.v_divider_1);
        iv_icon_0 = view.findViewById(R.id.iv_icon_0);
        iv_icon_1 = view.findViewById(R.id.iv_icon_1);
        iv_icon_2 = view.findViewById(R.id.iv_icon_2);
        tv_menu_name_0 = ((TextView) view.findViewById(R.id.tv_menu_name_0));
        tv_menu_name_1 = ((TextView) view.findViewById(R.id.tv_menu_name_1));
        tv_menu_name_2 = ((TextView) view.findViewById(R.id.tv_menu_name_2));
    }

    /**
     * Call this after construction, and again whenever the item list changes. It sets slot
     * visibility, labels and icons first, then attaches a click listener to all three slots.
     */
    public void initMenus(List<IMSystemAppInfo.MenuList> menus) {
        // The order of the case labels does not affect matching. A size of 0 changes nothing,
        // sizes 1 and 2 have their own cases, and every other size goes to default.
        switch (menus.size()) {
            case 0:
                break;
            // Any size of 3 or more shows all three slots and both dividers. With five items, for
            // example, items 0 to 2 fill the slots and items 3 and 4 are not shown.
            default:
                ll_menu_0.setVisibility(VISIBLE);
                v_divider_0.setVisibility(VISIBLE);
                ll_menu_1.setVisibility(VISIBLE);
                v_divider_1.setVisibility(VISIBLE);
                ll_menu_2.setVisibility(VISIBLE);
                menu0 = menus.get(0);
                menu1 = menus.get(1);
                menu2 = menus.get(2);
                tv_menu_name_0.setText(menu0.getName());
                tv_menu_name_1.setText(menu1.getName());
                tv_menu_name_2.setText(menu2.getName());
                break;
            // With two items, the second divider and the third slot are hidden, so the bar ends
            // after slot 1.
            case 2:
                ll_menu_0.setVisibility(VISIBLE);
                v_divider_0.setVisibility(VISIBLE);
                ll_menu_1.setVisibility(VISIBLE);
                v_divider_1.setVisibility(GONE);
                ll_menu_2.setVisibility(GONE);
                menu0 = menus.get(0);
                menu1 = menus.get(1);
                tv_menu_name_0.setText(menu0.getName());
                tv_menu_name_1.setText(menu1.getName());
                break;
            // With one item, only slot 0 is shown, and only its label and menu0 are set.
            case 1:
                ll_menu_0.setVisibility(VISIBLE);
                ll_menu_1.setVisibility(GONE);
                ll_menu_2.setVisibility(GONE);
                menu0 = menus.get(0);
                tv_menu_name_0.setText(menu0.getName());
                break;
        }
        // The icon marks a slot that has submenu items. It is shown only when the slot's item
        // exists and has at least one child; a null or empty child list hides it.
        iv_icon_0.setVisibility(menu0 == null || menu0.getChild() == null || menu0.getChild().size() == 0 ? GONE : VISIBLE);
        iv_icon_1.setVisibility(menu1 == null || menu1.getChild() == null || menu1.getChild().size() == 0 ? GONE : VISIBLE);
        iv_icon_2.setVisibility(menu2 == null || menu2.getChild() == null || menu2.getChild().size() == 0 ? GONE : VISIBLE);
        ll_menu_0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for both a null and a zero-length router. In either
                // case the tap opens the child popup instead of a web view.
                if (TextUtils.isEmpty(menu0.getRouter())) {
                    List<IMSystemAppInfo.MenuList.ChildBean> menuList = menu0.getChild();
                    if (menuList != null) {
                        // The children are copied into popup entries in list order, so the popup's
                        // click position indexes straight back into menusBeans.
                        final List<PopupMenuBean.MenusBean> menusBeans = new ArrayList<>();
                        for (IMSystemAppInfo.MenuList.ChildBean menuBean : menuList) {
                            menusBeans.add(new PopupMenuBean.MenusBean(menuBean.getName(), menuBean.getRouter()));
                        }
                        // The bar's context is cast to Activity, so the bar must be inflated with
                        // an Activity context, or this cast throws ClassCastException.
                        CusPopMenus cusPopMenus = CusPopMenus.getInstance((Activity) context);
                        cusPopMenus.setMenus(menusBeans);
                        cusPopMenus.setOnMenuClickListener(new CusPopMenus.OnMenuClickListener() {
                            @Override
                            public void OnMenuClick(int position) {
                                // The position reported by the popup selects the matching child
                                // entry, and that child's router opens in the web view.
                                TxRouter.openMDTWebViewActivity(menusBeans.get(position).getRouter());
                            }
                        });
                        // The popup is anchored to the slot that was tapped and uses the
                        // CusPopMenus.SITE_TOP placement.
                        cusPopMenus.showPopupWindow(ll_menu_0, CusPopMenus.SITE_TOP);
                    }
                } else {
                    // An item that has its own router opens it directly, and any children it has
                    // are not shown.
                    TxRouter.openMDTWebViewActivity(menu0.getRouter());
                }
            }
        });
        // Same logic as slot 0, but it reads menu1 and anchors the popup to slot 1.
        ll_menu_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(menu1.getRouter())) {
                    List<IMSystemAppInfo.MenuList.ChildBean> menuList = menu1.getChild();
                    if (menuList != null) {
                        final List<PopupMenuBean.MenusBean> menusBeans = new ArrayList<>();
                        for (IMSystemAppInfo.MenuList.ChildBean menuBean : menuList) {
                            menusBeans.add(new PopupMenuBean.MenusBean(menuBean.getName(), menuBean.getRouter()));
                        }
                        CusPopMenus cusPopMenus = CusPopMenus.getInstance((Activity) context);
                        cusPopMenus.setMenus(menusBeans);
                        cusPopMenus.setOnMenuClickListener(new CusPopMenus.OnMenuClickListener() {
                            @Override
                            public void OnMenuClick(int position) {
                                TxRouter.openMDTWebViewActivity(menusBeans.get(position).getRouter());
                            }
                        });
                        cusPopMenus.showPopupWindow(ll_menu_1, CusPopMenus.SITE_TOP);
                    }
                } else {
                    TxRouter.openMDTWebViewActivity(menu1.getRouter());
                }
            }
        });
        // Same logic as slot 0, but it reads menu2 and anchors the popup to slot 2.
        ll_menu_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(menu2.getRouter())) {
                    List<IMSystemAppInfo.MenuList.ChildBean> menuList = menu2.getChild();
                    if (menuList != null) {
                        final List<PopupMenuBean.MenusBean> menusBeans = new ArrayList<>();
                        for (IMSystemAppInfo.MenuList.ChildBean menuBean : menuList) {
                            menusBeans.add(new PopupMenuBean.MenusBean(menuBean.getName(), menuBean.getRouter()));
                        }
                        CusPopMenus cusPopMenus = CusPopMenus.getInstance((Activity) context);
                        cusPopMenus.setMenus(menusBeans);
                        cusPopMenus.setOnMenuClickListener(new CusPopMenus.OnMenuClickListener() {
                            @Override
                            public void OnMenuClick(int position) {
                                TxRouter.openMDTWebViewActivity(menusBeans.get(position).getRouter());
                            }
                        });
                        cusPopMenus.showPopupWindow(ll_menu_2, CusPopMenus.SITE_TOP);
                    }
                } else {
                    TxRouter.openMDTWebViewActivity(menu2.getRouter());
                }
            }
        });
    }
}
