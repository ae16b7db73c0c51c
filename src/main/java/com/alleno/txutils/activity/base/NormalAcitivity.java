/*
 * Minimal base that sets the layout, registers the activity in TxApp under its simple class name,
 * and then calls initView and initData. onDestroy removes the same name from the registry.
 */
package com.alleno.txutils.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alleno.txutils.activity.impl.BaseAcitvityImpl;
import com.alleno.txutils.app.TxApp;

/**
 * 描述：activity的一些基本功能的封装
 */

public abstract class NormalAcitivity extends AppCompatActivity implements BaseAcitvityImpl {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getViewByXml());
        setActivity();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TxApp.removeActivity(getRunningActivityName());
    }


    protected String getRunningActivityName() {
        // For example, 'com.a.HomeActivity@4f2a' yields 'HomeActivity', the key used both to add
        // and to remove this activity.
        String contextString = toString();
        return contextString.substring(contextString.lastIndexOf(".") + 1,
                contextString.indexOf("@"));
    }

    protected void setActivity() {
        TxApp.addDestroyActivity(getRunningActivityName(), this);
    }
}
