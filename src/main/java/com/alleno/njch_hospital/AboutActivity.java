/*
 * Shows the About page. It supplies its layout and title to the base title activity, then fills in
 * the app logo, the app name and the version name read from the installed package.
 */
package com.alleno.njch_hospital;

import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleno.njch_hospital.common.base.BaseTitleActivity;

/**
 * 关于：应用图标、名称和版本
 */
public class AboutActivity extends BaseTitleActivity {

    @Override
    protected void setTitleName(TextView tvTitle) {
        tvTitle.setText(R.string.tx_about_us);
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_tx_about_us;
    }

    @Override
    public void initView() {
        ImageView ivLogo = (ImageView) findViewById(R.id.iv_logo);
        TextView tvAppName = (TextView) findViewById(R.id.tv_app_name);
        TextView tvVersionName = (TextView) findViewById(R.id.tv_version_name);
        ivLogo.setImageResource(R.mipmap.logo);
        tvAppName.setText(R.string.app_name);
        tvVersionName.setText("版本 " + getVersionName());
    }

    /**
     * Looks up this app's own package, so the lookup normally finds it. If it throws
     * NameNotFoundException, the label still shows its prefix followed by an empty version.
     */
    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Nothing to load, since initView sets every value from resources and the package manager.
     */
    @Override
    public void initData() {
    }
}
