/*
 * Tests DoctorAdviceActivity, reached from a patient record's menu, which shows long-term orders
 * on page 0 and temporary orders on page 1 of a ViewPager. orders() switches to a page, waits, and
 * reads that page's list, so a tab's rows are read only after its page is current and its request
 * has finished. The first test also expands an order and steps back through its executions day by
 * day.
 */
package com.alleno.njch_hospital.module.doctor_advice.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.patient.PatientAppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The doctor's orders, long-term and temporary, with each order's executions by day. */
@RunWith(RobolectricTestRunner.class)
public class DoctorAdviceTest extends PatientAppTest {

    /** The order list of the tab shown. */
    private static RecyclerView orders(DoctorAdviceActivity advice, int tab) {
        ViewPager pages = (ViewPager) advice.findViewById(R.id.vp_patient);
        pages.setCurrentItem(tab);
        waitForNetwork();
        // The fragment is looked up by index, so this relies on the manager holding the pager's
        // pages in tab order.
        return (RecyclerView) advice.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.xrv);
    }

    @Test
    public void longOrderShowsItsExecutionsDayByDay() {
        DoctorAdviceActivity advice = follow(openRecord("医嘱执行"), DoctorAdviceActivity.class);
        RecyclerView longOrders = orders(advice, 0);
        tapRow(longOrders, 1);
        // the order opens a moment after its executions came
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        List<String> shown = texts(longOrders);
        // The shown texts are passed as the failure message so a mismatch prints the rows.
        assertTrue(shown.toString(), shown.containsAll(List.of("100mg 口服 QD", "2025-05-07", "09:10", "陈静 已执行")));

        // Lays out the list so the expanded row's arrow view exists and can be clicked.
        layout(longOrders);
        // The left arrow steps the shown executions back to the previous day.
        longOrders.findViewById(R.id.iv_advice_left_arrow).performClick();
        assertTrue(texts(longOrders).containsAll(List.of("2025-05-06", "09:30")));
    }

    @Test
    public void longAndTemporaryOrdersAreApart() {
        DoctorAdviceActivity advice = follow(openRecord("医嘱执行"), DoctorAdviceActivity.class);
        List<String> longOnes = texts(orders(advice, 0));
        assertTrue(longOnes.toString(), longOnes.containsAll(List.of("一级护理", "阿司匹林肠溶片")));
        // Each order appears only on the page of its own kind, checked both ways here and below.
        assertFalse(longOnes.contains("心电图检查"));
        List<String> temporary = texts(orders(advice, 1));
        assertTrue(temporary.toString(), temporary.containsAll(List.of("硝酸甘油注射液", "心电图检查")));
        assertFalse(temporary.contains("阿司匹林肠溶片"));
    }
}
