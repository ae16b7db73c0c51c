/*
 * Base for activities with the shared custom title bar. onCreate sets the layout through
 * ToolBarActivity, which inflates the title views into the toolbar. It then binds views, reads
 * intent extras, sets the title text, and calls initView and initData. Toolbar colour comes from
 * the TxUtils configuration, and the back icon calls the overridable finishActivity. Unlike
 * BaseTitleActivity, it does not register with TxApp; onDestroy passes the activity to
 * ActivityUtils instead.
 */
package com.alleno.txutils.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alleno.txutils.R;
import com.alleno.txutils.TxUtils;
import com.alleno.txutils.activity.impl.IBaseTxActivity;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.util.ActivityUtils;
import com.alleno.txutils.util.ToastUtils;

/**
 * 基类
 */

public abstract class BaseTxTitleActivity extends ToolBarActivity implements IBaseTxActivity {

    private ImageView back;
    private ImageView tille_imageone, tille_imagetwo;
    private TextView title_rt, titleName;
    private Context context;

    /**
     * Supplies the text that the default setTitleName writes into the toolbar title.
     */
    protected abstract String getTitleString();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // Must come before setTitleName, because this call reaches onCreateCustomToolBar, which
        // assigns titleName; before that, titleName is null.
        setContentView(getViewByXml());
        ButterKnife.bind(this);
        // Extras are read before initView so subclasses can use them when filling views, as
        // TxAboutUsActivity does.
        getIntentData(getIntent());
        setTitleName(titleName);
        initView();
        initData();
    }

    /**
     * Subclasses may override this to style the title, which by default only receives
     * getTitleString.
     */
    protected void setTitleName(TextView titleName) {
        titleName.setText(getTitleString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.getInstance().finishActivity(this);
    }


    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
        getLayoutInflater().inflate(R.layout.gofast_title, toolbar);
        titleName = (TextView) toolbar.findViewById(R.id.title_name);
        // back is looked up on the whole window rather than the toolbar, and it resolves because
        // the content view is set before this hook runs.
        back = (ImageView) findViewById(R.id.back);
        title_rt = (TextView) toolbar.findViewById(R.id.title_righttext);
        tille_imageone = (ImageView) toolbar.findViewById(R.id.title_right_imageone);
        tille_imagetwo = (ImageView) toolbar.findViewById(R.id.title_right_imagetwo);
        back.setOnClickListener(new BackListener());
        // The configured primary colour is treated as a colour resource id, because
        // ContextCompat.getColor resolves it.
        toolbar.setBackgroundColor(ContextCompat
                .getColor(this, getToolbarColor()));
    }

    protected int getToolbarColor() {
        return TxUtils.getInstance().getConfiguration().getColorPrimary();
    }

    /**
     * 是否显示title上面得对应得控件
     *
     * @param imageone 第一个图片
     * @param textshow TextView
     * @param imagetwo 第二个图片
     */
    protected void setTitleRightVisible(Boolean imageone, Boolean textshow, Boolean imagetwo) {
        // This only ever makes views visible; false leaves a view unchanged rather than hiding it,
        // and a null argument throws on unboxing.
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

    protected TextView getTitleName() {
        return titleName;
    }

    protected TextView getTitleRight() {
        return title_rt;
    }

    protected ImageView getBackImage() {
        return back;
    }

    protected ImageView getTitleImageone() {
        return tille_imageone;
    }

    protected ImageView getTitleImagetwo() {
        return tille_imagetwo;
    }


    /**
     * 左侧按钮事件，默认为finish
     */
    protected void finishActivity() {
        finish();
    }

    /**
     * Non-static inner class, so each click goes through the overridable finishActivity of this
     * instance.
     */
    public class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finishActivity();
        }
    }


    @Override
    public void startAnimActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    @Override
    public void startAnimActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void getIntentData(Intent data) {

    }

    @Override
    public void toast(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void toast(int resId) {
        ToastUtils.show(this, resId);
    }

    @Override
    public void toast(TxException error) {
        // Shows the exception's detail message as a short toast.
        toast(error.getDetailMessage());
    }

    @Override
    public void toastLong(String msg) {
        ToastUtils.showLong(this, msg);
    }

    @Override
    public void toastLong(int resId) {
        ToastUtils.showLong(this, resId);
    }

    @Override
    public void log(Object msg) {
        TxLog.d(msg);
    }

}
