/*
 * Shows an about screen with a logo, an app name and an optional version string, all passed in
 * through intent extras. The static launcher packs these values into extras, and getIntentData
 * reads them back during the base class's onCreate, before initView binds them to the views. The
 * extra keys in both places must therefore stay identical.
 */
package com.alleno.txutils.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleno.txutils.R;
import com.alleno.txutils.activity.base.BaseTxTitleActivity;

/**
 * 关于我们
 */

public class TxAboutUsActivity extends BaseTxTitleActivity {

    private int logo;
    private int appName;
    private String versionName;


    private ImageView ivLogo;
    private TextView tvAppName;
    private TextView tvVersionName;

    /**
     * Starts this screen; logo and appName are resource ids, while versionName is a literal string
     * shown as given.
     */
    public static void newInstance(Context context,@ColorRes int toolbarColor,
                                   @DrawableRes int logo,@StringRes int appName,String versionName){
        context.startActivity(new Intent(context,TxAboutUsActivity.class)
                .putExtra("extra_toolbar_color",toolbarColor)
                .putExtra("extra_logo",logo)
                .putExtra("extra_app_name",appName)
                .putExtra("extra_version_name",versionName)
        );
    }

    @Override
    public int getViewByXml() {

        return R.layout.activity_tx_about_us;
    }

    @Override
    public void getIntentData(Intent intent) {
        // A missing extra reads back as 0, so an absent logo or app name shows up here as the id
        // 0.
        logo = intent.getIntExtra("extra_logo",0);
        appName = intent.getIntExtra("extra_app_name",0);
        versionName = intent.getStringExtra("extra_version_name");
        // A missing app name would otherwise reach setText with the invalid id 0, so creation is
        // stopped here with an exception.
        if(appName == 0){
            throw new NullPointerException("appName cannot be null, Did you forget set appName using"
                    + " 'putExtra TxConstants.EXTRA_APP_NAME'?");
        }
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.tx_about_us);
    }

    @Override
    public void initView() {
        ivLogo = (ImageView)findViewById(R.id.iv_logo);
        tvAppName = (TextView)findViewById(R.id.tv_app_name);
        tvVersionName = (TextView)findViewById(R.id.tv_version_name);
        // With no logo extra, this gets 0, and setBackgroundResource(0) simply clears the
        // background.
        ivLogo.setBackgroundResource(logo);
        tvAppName.setText(appName);
        // A null or empty version leaves whatever text the layout already holds.
        if(!TextUtils.isEmpty(versionName)){
            tvVersionName.setText(versionName);
        }
    }

    @Override
    public void initData() {

    }

}
