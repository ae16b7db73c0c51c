/*
 * Base for the app's activities, built on BaseTxActivity. Before creation it prepares a list for
 * tracking network calls. During init it runs dialog setup for the concrete class and, if
 * requested, registers with the EventBus. On destroy it cancels every tracked call and the single
 * mCall, then unregisters. Subclasses opt into events by calling setEventBusEnabled before init
 * runs, and use checkLogin to close the screen when nobody is signed in.
 */
package com.alleno.njch_hospital.common.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.utils.CCAppTools;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.TxUser;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends BaseTxActivity {
    protected TxUser currentUser;

    private boolean isEventBusEnabled = false;
    protected TxCall mCall;
    protected ArrayList<TxCall> mCallList;

    @Override
    protected void beforeOnCreate(Bundle savedInstanceState) {
        mCallList = new ArrayList<>();
        super.beforeOnCreate(savedInstanceState);
        // 初始化主题
        setAppTheme();
    }

    @Override
    protected void init() {
        initAppConfig();
        // Registration happens only here, so calling setEventBusEnabled after init leaves this
        // activity unregistered.
        if (isEventBusEnabled) {
            EventBus.getDefault().register(this);
        }
        super.init();
    }

    public void setEventBusEnabled() {
        isEventBusEnabled = true;
    }

    @Override
    protected void onDestroy() {
        if (null != mCallList && mCallList.size() > 0) {
            for (TxCall call : mCallList) {
                call.cancel();
            }
            mCallList.clear();
        }

        if (null != mCall) {
            mCall.cancel();
        }
        // Checked first because registration is optional and may never have happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Reloads currentUser from TxUserManager. On null it shows the login prompt, finishes the
     * activity and returns false, so callers should stop their setup.
     */
    protected boolean checkLogin() {
        currentUser = TxUserManager.getCurrentUser();
        if (currentUser == null) {
            toast(getString(R.string.login_first));
            finish();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Recreates the list if it is not there yet. Every call added here is cancelled in onDestroy.
     */
    protected final void addCall(TxCall call) {
        if (null == mCallList) {
            mCallList = new ArrayList<>();
        }
        mCallList.add(call);
    }

    private void setAppTheme() {
    }

    /**
     * 初始化应用通用配置
     */
    private void initAppConfig() {
        String className = getClass().getSimpleName();
        // An anonymous subclass has an empty simple name, so it gets no dialog setup.
        if (!TextUtils.isEmpty(className)) {
            CCAppTools.initDialog(this, className);
        }
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }


}
