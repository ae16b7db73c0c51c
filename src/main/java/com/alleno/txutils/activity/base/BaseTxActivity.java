/*
 * Base for activities without the custom title bar. Its onCreate runs two overridable hooks around
 * the framework call, sets an optional layout, binds views with ButterKnife, and then calls
 * initView and initData. Rx subscriptions saved through saveSubscription are cancelled in
 * onDestroy. Analytics hooks run in onResume and onPause, every resource lookup passes through
 * DisplayUtils, and toast and log helpers wrap ToastUtils and TxLog.
 */
package com.alleno.txutils.activity.base;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.alleno.txutils.activity.impl.IBaseTxActivity;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.util.ActivityUtils;
import com.alleno.txutils.util.DisplayUtils;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.txutils.util.analysis.AnalysisUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 基类
 */

public abstract class BaseTxActivity extends AppCompatActivity implements IBaseTxActivity{
    /**
     * Filled by saveSubscription and only read in onDestroy; entries are never removed.
     */
    protected List<Subscription> mSubscriptions = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // beforeOnCreate runs before the framework's onCreate and afterOnCreate right after it;
        // both are empty by default.
        beforeOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        afterOnCreate(savedInstanceState);
        // A layout id of 0 skips setContentView, and ButterKnife then binds against whatever
        // content is already present.
        if(getViewByXml() != 0){
            setContentView(getViewByXml());
        }
        ButterKnife.bind(this);
        initView();
        initData();
    }

    protected void beforeOnCreate(Bundle savedInstanceState) {

    }

    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public Resources getResources() {
        // Every call to getResources returns what DisplayUtils.convertResources makes of the
        // framework resources.
        return DisplayUtils.convertResources(this,super.getResources());
    }

    protected void saveSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only subscriptions that are still active are cancelled; ones already finished are
        // skipped.
        for (Subscription subscription : mSubscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        // The activity is also handed to ActivityUtils once the framework teardown has run.
        ActivityUtils.getInstance().finishActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisUtils.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysisUtils.getInstance().onPause(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void startAnimActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void startAnimActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void getIntentData(Intent data) {

    }

    @Override
    public void toast(String msg) {
        ToastUtils.show(this,msg);
    }

    @Override
    public void toast(int resId) {
        ToastUtils.show(this,resId);
    }

    @Override
    public void toast(TxException error) {
        toast(error.getDetailMessage());
    }

    @Override
    public void toastLong(String msg) {
        ToastUtils.showLong(this,msg);
    }

    @Override
    public void toastLong(int resId) {
        ToastUtils.showLong(this,resId);
    }

    @Override
    public void log(Object msg) {
        TxLog.d(msg);
    }

}
