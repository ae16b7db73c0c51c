/*
 * Shows a list of menu items in a popup placed on a chosen side of an anchor view, kept as one
 * shared instance tied to the Activity that built it. getInstance creates the popup and clears the
 * shared reference when that Activity is destroyed. setMenus fills the RecyclerView and measures
 * the content, and show later reads that measured size to place the popup. show finds the anchor
 * position and a frame to stay inside, then works out offsets that keep the popup within the
 * frame. An item click goes to the listener from setOnMenuClickListener, and then the popup is
 * dismissed.
 */
package com.alleno.txutils.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alleno.txutils.R;
import com.alleno.txutils.adapter.base.BaseQuickAdapter;
import com.alleno.txutils.network.model.PopupMenuBean;
import com.alleno.txutils.widget.adapter.ItemPopAdapter;

import java.util.List;

public class CusPopMenus extends PopupWindow {

    interface OnMenuClickListener {
        void OnMenuClick(int position);
    }

    private Context mContext;
    /**
     * Static shared instance. It is null until getInstance runs and becomes null again after its
     * owning Activity is destroyed.
     */
    private static CusPopMenus cusPopMenus;
    private final View content;

    private OnMenuClickListener onMenuClickListener;

    /**
     * There is one shared instance. The Activity is used only when the instance is built; later
     * calls return that popup until its Activity is destroyed.
     */
    public static CusPopMenus getInstance(Activity mContext) {
        if (null == cusPopMenus) {
            cusPopMenus = new CusPopMenus(mContext);
            final Activity owner = mContext;
            owner.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Lifecycle callbacks fire for every Activity in the app, so only the owner's
                    // destruction counts. The callback then unregisters itself and clears the
                    // reference only if it still holds a popup built for this owner.
                    if (activity == owner) {
                        owner.getApplication().unregisterActivityLifecycleCallbacks(this);
                        if (cusPopMenus != null && cusPopMenus.mContext == owner) {
                            cusPopMenus = null;
                        }
                    }
                }
            });
        }

        return cusPopMenus;
    }

    void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    private CusPopMenus(Activity mContext) {
        this.mContext = mContext;
        content = View.inflate(this.mContext, R.layout.popup_cus_menus, null);

        // With clipping turned off, the popup window may extend past the screen edges.
        setClippingEnabled(false);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Fully transparent background. PopupWindow needs a background for outside touches to
        // dismiss it on older Android versions.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
    }

    public void setMenus(List<PopupMenuBean.MenusBean> list) {
        // Each call installs a new layout manager and a new adapter, replacing any earlier ones.
        RecyclerView rcvMenu = (RecyclerView) content.findViewById(R.id.rcvMenu);
        rcvMenu.setLayoutManager(new LinearLayoutManager(mContext));

        ItemPopAdapter adapter = new ItemPopAdapter(list);
        rcvMenu.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listener gets the clicked position before the popup closes.
                onMenuClickListener.OnMenuClick(position);
                dismiss();
            }
        });

        // Measured with no size limits so show can read the content's natural width and height.
        // setMenus must therefore run before showPopupWindow.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    //显示的位置
    public final static int SITE_TOP = 0;
    public final static int SITE_LEFT = 1;
    public final static int SITE_RIGHT = 2;
    public final static int SITE_BOTTOM = 3;

    /**
     * Works as a toggle: a popup that is already showing is dismissed instead of being placed
     * again. No frame or origin is passed, so show uses the visible display frame and the anchor's
     * centre.
     */
    void showPopupWindow(View v, int site) {
        if (!isShowing()) {
            this.show(v, null, null, site);
        } else {
            this.dismiss();
        }
    }

    /**
     * Nothing is shown when the popup does not fit on the requested side within the frame. Site
     * values it does not know behave like SITE_BOTTOM.
     */
    private void show(View v, Rect rect, Point point, int site) {
        if (point == null) {
            // (-1, -1) marks the origin as unset, so reviseFrameAndOrigin replaces it with the
            // anchor's centre.
            point = new Point(-1, -1);
        }

        if (rect == null) {
            rect = new Rect();

        }
        int[] axis = this.reviseFrameAndOrigin(v, rect, point);
        int offsetX = axis[0];
        int offsetY = axis[1];
        int width = v.getWidth();
        int height = v.getHeight();
        int contentWidth = getContentView().getMeasuredWidth();
        int contentHeight = getContentView().getMeasuredHeight();
        int originOffsetHorizontal = offsetX;
        // Top edge of a popup dropped directly under the anchor.
        int originOffsetVertical = offsetY + height;
        Rect rectBox = new Rect(originOffsetHorizontal, originOffsetVertical, originOffsetHorizontal + contentWidth, originOffsetVertical + contentHeight);
        // Centres the popup box on the anchor's origin point and returns how far it must shift to
        // stay inside the frame. Example: anchor at x=100 with width 80 (origin x 40) and content
        // width 200 gives a box centred on x=140, starting at x=40. The returned x offset is
        // 40-100 = -60.
        Point point4HLocation = getOffset(rect, rectBox, originOffsetHorizontal + point.x, offsetY + point.y);

        switch (site) {
            case SITE_TOP:
                // The popup's top would sit at offsetY - contentHeight, and that must stay below
                // the frame's top.
                if (offsetY - contentHeight > rect.top) {
                    // showAsDropDown places the popup under the anchor. Moving it up by the anchor
                    // height plus the content height puts its bottom edge at the anchor's top.
                    this.showAsDropDown(v, point4HLocation.x, -height - contentHeight);
                }
                break;
            case SITE_BOTTOM:
            default:
                if (originOffsetVertical + contentHeight < rect.bottom) {
                    this.showAsDropDown(v, point4HLocation.x, 0);
                }
                break;
            case SITE_LEFT:
                if (offsetX - contentWidth > rect.left) {
                    // An x offset of -contentWidth puts the popup's right edge at the anchor's
                    // left edge. The y offset from getOffset is measured from the anchor's bottom,
                    // so it centres the popup on the anchor's middle, kept within the frame.
                    this.showAsDropDown(v, -contentWidth, point4HLocation.y);
                }
                break;
            case SITE_RIGHT:
                if (offsetX + width + contentWidth < rect.right) {
                    // Offset by the anchor width, so the popup starts at the anchor's right edge.
                    this.showAsDropDown(v, width, point4HLocation.y);
                }
        }
    }


    private int[] reviseFrameAndOrigin(View anchor, Rect frame, Point origin) {
        int[] position = new int[2];
        // Anchor position in window coordinates. It is returned as the x and y base of the popup
        // box.
        anchor.getLocationInWindow(position);
        if (origin.x < 0 || origin.y < 0) {
            // An unset origin becomes the anchor centre; >> 1 halves the width and height.
            origin.set(anchor.getWidth() >> 1, anchor.getHeight() >> 1);
        }

        // An empty frame, or one that does not hold the origin point, is replaced by the window's
        // visible display area.
        if (frame.isEmpty() || !frame.contains(position[0] + origin.x, position[1] + origin.y)) {
            anchor.getWindowVisibleDisplayFrame(frame);
        }
        return position;
    }

    /**
     * Moves a copy of the box so its centre lies on (originX, originY), then pushes it back inside
     * the frame. The result is the copy's displacement from rectBox.
     */
    private Point getOffset(Rect frame, Rect rectBox, int originX, int originY) {
        Rect rect = new Rect(rectBox);
        rect.offset(originX - rect.centerX(), originY - rect.centerY());
        if (!frame.contains(rect)) {
            int offsetX = 0;
            int offsetY = 0;
            if (rect.bottom > frame.bottom) {
                offsetY = frame.bottom - rect.bottom;
            }

            // Checked after the bottom case, so a box taller than the frame ends up aligned to its
            // top. The left check after the right check likewise aligns a box wider than the frame
            // to its left.
            if (rect.top < frame.top) {
                offsetY = frame.top - rect.top;
            }

            if (rect.right > frame.right) {
                offsetX = frame.right - rect.right;
            }

            if (rect.left < frame.left) {
                offsetX = frame.left - rect.left;
            }
            rect.offset(offsetX, offsetY);
        }
        return new Point(rect.left - rectBox.left, rect.top - rectBox.top);
    }
}
