/*
 * Connects HomeActivity's layout to its fields: the constructor finds the tab strip, pager and
 * add-edit image in the source view and sends debounced clicks on the image to onViewClicked.
 * unbind clears those fields and the listener.
 */
package com.alleno.njch_hospital.module.main.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.flyco.tablayout.SlidingTabLayout;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    private View ivAddEditView;

    public HomeActivity_ViewBinding(HomeActivity target) {
        // With no source view given, the window's decor view is the search root.
        this(target, target.getWindow().getDecorView());
    }

    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        // These required lookups throw, naming the field, if a view is missing or of another type.
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_add_edit, "field 'ivAddEdit' and method 'onViewClicked'");
        target.ivAddEdit = Utils.castView(view, R.id.iv_add_edit, "field 'ivAddEdit'", ImageView.class);
        // Kept so that unbind can remove its click listener.
        ivAddEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTab = null;
        target.mViewPager = null;
        target.ivAddEdit = null;

        ivAddEditView.setOnClickListener(null);
        ivAddEditView = null;
    }
}
