/*
 * Connects SearchPatientAcitivity to its layout. The constructor finds the search icon, the back
 * icon and the number field under a root view, stores them in the activity's fields, and routes
 * both icon clicks to the activity's onClick. unbind reverses this by clearing the fields and the
 * click listeners, and it can succeed only once per binding.
 */
package com.alleno.njch_hospital.module.patient.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.alleno.txutils.widget.CleanableEditText;

public class SearchPatientAcitivity_ViewBinding implements Unbinder {
    private SearchPatientAcitivity target;

    private View ivSearchView;
    private View ivLeftView;

    public SearchPatientAcitivity_ViewBinding(SearchPatientAcitivity target) {
        // The window's decor view is the root, so each id is searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public SearchPatientAcitivity_ViewBinding(final SearchPatientAcitivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is absent, so a layout
        // missing these views fails at bind time instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
        target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        ivSearchView = view;
        // DebouncingOnClickListener filters rapid repeated taps before forwarding them to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        ivLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSearchInHospitalNo = Utils.findRequiredViewAsType(source, R.id.tv_search_in_hospital_no, "field 'tvSearchInHospitalNo'", CleanableEditText.class);
    }

    @Override
    public void unbind() {
        SearchPatientAcitivity target = this.target;
        // A second unbind reaches this throw because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSearch = null;
        target.ivLeft = null;
        target.tvSearchInHospitalNo = null;

        // The clickable views were kept in ivSearchView and ivLeftView so their listeners can be
        // removed here.
        ivSearchView.setOnClickListener(null);
        ivSearchView = null;
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
    }
}
