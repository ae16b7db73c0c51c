/*
 * Root activity whose onCreate runs fixed steps that subclasses shape through hooks.
 * beforeOnCreate runs before the platform onCreate and afterOnCreate after it. Then getViewByXml
 * and hasTitleBar choose the content view, the status bar is styled, ButterKnife binds views, and
 * init calls initView then initData. The class also supplies toast, log and launch helpers and
 * adjusts Resources through DisplayUtils. It reports pause and resume to the Umeng analytics
 * agent, and on destroy it hides the keyboard and ends the stored subscription.
 */
package com.alleno.njch_hospital.common.base;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.impl.IBaseTxActivity;
import com.alleno.njch_hospital.module.setting.activity.StatementActivity;
import com.alleno.njch_hospital.utils.InputUtils;
import com.alleno.njch_hospital.utils.StatusBarUtils;
import com.alleno.njch_hospital.utils.ToastUtils_j;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.util.DisplayUtils;
import com.alleno.txutils.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import rx.Subscription;

public abstract class BaseTxActivity extends AppCompatActivity implements IBaseTxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        beforeOnCreate(savedInstanceState);
        // Logs the concrete class name at error level on each creation.
        TxLog.e("--当前活动-- " + getClass().getName());
        super.onCreate(savedInstanceState);
        // 不是任务根且由桌面图标启动时，直接结束本页面
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            // A launcher intent reaching an activity that is not the task root closes it, so the
            // existing task shows; the return skips afterOnCreate, views, binding and init.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        afterOnCreate(savedInstanceState);
        // A layout id of 0 sets no content view, yet ButterKnife and init still run.
        if (getViewByXml() != 0) {
            if (hasTitleBar()) {
                // With a title bar the root title layout is content and setTitleView must add the
                // subclass layout; rl_title gets the status bar styling.
                setContentView(R.layout.activity_root_title);
                StatusBarUtils.setStatusBar(this, R.id.rl_title);
                setTitleView();
            } else {
                setContentView(getViewByXml());
                // Without a title bar, getTransBarId names the view for status bar styling.
                StatusBarUtils.setStatusBar(this, getTransBarId());
            }
        }
        // Binding follows setContentView so the bound views exist.
        ButterKnife.bind(this);
        init();
    }

    protected void beforeOnCreate(Bundle savedInstanceState) {
    }

    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    protected void setTitleView() {

    }

    /**
     * initView runs first, so initData can use the views it looked up.
     */
    protected void init() {
        initView();
        initData();
    }

    @Override
    public Resources getResources() {
        // Every resource lookup goes through DisplayUtils.convertResources.
        return DisplayUtils.convertResources(this, super.getResources());
    }

    @Override
    public void startAnimActivity(Class<?> c) {
        startActivity(new Intent(this, c));
    }

    @Override
    public void startAnimActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void toast(String text) {
        ToastUtils_j.show(this, text);
    }

    @Override
    public void toast(int id) {
        ToastUtils_j.show(this, id);
    }

    @Override
    public void toast(TxException e) {
        // Shows the exception's detail message as a short toast.
        toast(e.getDetailMessage());
    }

    @Override
    public void toastLong(String text) {
        // Uses ToastUtils, while the other toast helpers use ToastUtils_j.
        ToastUtils.showLong(this, text);
    }

    @Override
    public void toastLong(int id) {
        ToastUtils_j.showLong(this, id);
    }

    @Override
    public void log(Object text) {
        TxLog.d(text);
    }

    public boolean hasTitleBar() {
        return false;
    }

    /**
     * Single subscription held per activity; onDestroy unsubscribes it if still active.
     */
    public Subscription subscription;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭软键盘
        InputUtils.hideSoftKeyboard(this);
        //解除订阅
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // StatementActivity is left out of analytics session tracking.
        if (!(this instanceof StatementActivity)) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same exclusion as onResume, so each tracked resume has a matching pause.
        if (!(this instanceof StatementActivity)) {
            MobclickAgent.onPause(this);
        }
    }

    /**
     * Default ignores the intent.
     */
    @Override
    public void getIntentData(Intent intent) {

    }
}
