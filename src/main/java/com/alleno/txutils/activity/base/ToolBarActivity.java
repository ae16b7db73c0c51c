/*
 * Wraps every layout set by id in a ToolBarHelper that supplies a toolbar, then lets subclasses
 * customise that toolbar before it becomes the support action bar.
 */
package com.alleno.txutils.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public  abstract class ToolBarActivity extends AppCompatActivity{
    /**
     * toolbar帮助类
     */
    private ToolBarHelper mToolBarHelper;

    /**
     * toolbar
     */
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutId) {
        // A new helper and toolbar are created on each call to this overload.
        mToolBarHelper = new ToolBarHelper(this,layoutId);
        //初始化
        toolbar = mToolBarHelper.getToolBar();
        // This calls the View overload, which is not overridden here, so it does not recurse back
        // into this method.
        setContentView(mToolBarHelper.getContentView());
        onCreateCustomToolBar(toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * 用于子类自定义的ToolBar
     * @param toolbar
     */
    public void onCreateCustomToolBar(Toolbar toolbar){
        // Clears the default start and end content insets so a custom toolbar layout can reach the
        // edges.
        toolbar.setContentInsetsRelative(0,0);
    }
}
