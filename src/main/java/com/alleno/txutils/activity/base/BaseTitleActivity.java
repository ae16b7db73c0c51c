/*
 * Base for title-bar screens that register themselves in TxApp under their simple class name and
 * fill a custom toolbar layout. onCreate registers the activity first. It then calls
 * setContentView, which is routed through ToolBarActivity and inflates the title layout into the
 * toolbar, capturing its views. setTitleName, initView and initData follow in that order and can
 * use those views. The back icon calls finishActivity, which subclasses may override.
 */
package com.alleno.txutils.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleno.txutils.R;
import com.alleno.txutils.activity.impl.BaseAcitvityImpl;
import com.alleno.txutils.app.TxApp;

public abstract class BaseTitleActivity extends ToolBarActivity implements BaseAcitvityImpl {

    private ImageView back;
    private ImageView tille_imageone, tille_imagetwo;
    private TextView title_rt, titleName;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any layout work, so the activity is in the TxApp registry
        // even if inflation fails.
        initSundry();
        // This triggers onCreateCustomToolBar, which assigns titleName and the other title views,
        // so it must run before setTitleName.
        setContentView(getViewByXml());
        setTitleName(titleName);
        initView();
        initData();
    }

    protected TextView getTitleName() {
        return titleName;
    }

    protected TextView getTitle_rt() {
        return title_rt;
    }

    protected ImageView getBack() {
        return back;
    }

    protected ImageView getTille_imageone() {
        return tille_imageone;
    }

    protected ImageView getTille_imagetwo() {
        return tille_imagetwo;
    }

    protected abstract void setTitleName(TextView titleName);

    /**
     * 初始化共用变数
     */
    protected void initSundry() {
        setActivity();
        this.context = this;
    }

    protected void setActivity() {
        // The simple class name is the registry key, and onDestroy removes the same key.
        TxApp.addDestroyActivity(getRunningActivityName(), this);
    }

    protected int getToolbarColor() {
        // Throws ClassCastException unless the application class is TxApp; the value returned is a
        // colour resource id.
        TxApp application = (TxApp) getApplication();
        return application.getToolbarColor();
    }

    /**
     * Takes the text between the last dot and the '@' in the default toString, for example
     * 'com.a.LoginActivity@4f2a' gives 'LoginActivity'.
     */
    protected String getRunningActivityName() {
        String contextString = toString();
        return contextString.substring(contextString.lastIndexOf(".") + 1,
                contextString.indexOf("@"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TxApp.removeActivity(getRunningActivityName());
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
        // The title layout is inflated straight into the toolbar, and its views are then looked up
        // from it.
        getLayoutInflater().inflate(R.layout.gofast_title, toolbar);
        titleName = (TextView) toolbar.findViewById(R.id.title_name);
        // back is found on the whole window, which works because ToolBarActivity has already set
        // the content view when this hook runs.
        back = (ImageView) findViewById(R.id.back);
        title_rt = (TextView) toolbar.findViewById(R.id.title_righttext);
        tille_imageone = (ImageView) toolbar.findViewById(R.id.title_right_imageone);
        tille_imagetwo = (ImageView) toolbar.findViewById(R.id.title_right_imagetwo);
        back.setOnClickListener(new BackListener());
        // getToolbarColor must supply a colour resource id, since it is resolved through
        // ContextCompat.getColor.
        toolbar.setBackgroundColor(ContextCompat
                .getColor(this, getToolbarColor()));
    }

    /**
     * 是否显示title上面得对应得控件
     *
     * @param imageone 第一个图片
     * @param textshow TextView
     * @param imagetwo 第二个图片
     */
    protected void titleRightVisible(Boolean imageone, Boolean textshow, Boolean imagetwo) {
        // This only ever turns views visible; passing false leaves a view as it is, and a null
        // argument throws on unboxing.
        if (imageone) {
            tille_imageone.setVisibility(View.VISIBLE);
        }
        if (textshow) {
            title_rt.setVisibility(View.VISIBLE);
        }
        if (imagetwo) {
            tille_imagetwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 左侧按钮事件，默认为finish
     */
    protected void finishActivity(){
        finish();
    }

    public class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finishActivity();
        }
    }
}
