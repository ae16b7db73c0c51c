/*
 * Privacy-policy consent screen with back navigation turned off. It fills the policy texts with
 * the app name, closes the splash screen, and lets the user tick an agree box. Start works only
 * when the box is ticked: it sets up the application's sensitive-data config, opens HomeActivity
 * when the INTENT_KEY extra is "main" and LoginActivity otherwise, stores a preference flag and
 * finishes. The screen also finishes on an EventFinishStatement event from RxBus, and Exit asks
 * for confirmation before finishing.
 */
package com.alleno.njch_hospital.module.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alleno.njch_hospital.CustomApplication;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.login.LoginActivity;
import com.alleno.njch_hospital.module.login.SplashActivity;
import com.alleno.njch_hospital.module.main.activity.HomeActivity;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.rxbus.model.EventAction;
import com.alleno.txutils.util.ActivityUtils;
import com.alleno.txutils.util.SPUtils;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.txutils.widget.CusDialog;

import rx.functions.Action1;

public class StatementActivity extends BaseTitleActivity {


    @BindView(R.id.tv_statement_content_list)
    TextView tvStatementContentList;
    @BindView(R.id.iv_statement_check)
    ImageView ivStatementCheck;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_statement_url)
    TextView tvStatementUrl;
    @BindView(R.id.tv_app_name)
    TextView tvAppName;
    @BindView(R.id.tv_statement_content)
    TextView tvStatementContent;

    /**
     * Read from INTENT_KEY in initView. Only "main" leads to HomeActivity; any other value, null
     * included, leads to login.
     */
    private String targetClass;
    /**
     * Starts false, so Start is refused until the check icon has been tapped an odd number of
     * times.
     */
    private boolean isAgree = false;

    @Override
    protected void setTitleName(TextView tvTitle) {
        // Hides the left title button, in line with the back press that does nothing.
        ivLeft.setVisibility(View.GONE);
        tvTitle.setText("隐私政策");
    }

    // Back is disabled; the user must agree or exit
    @Override
    public void onBackPressed() {
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_statement;
    }

    @Override
    public void initView() {
        parseIntent();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        targetClass = intent.getStringExtra("INTENT_KEY");
    }

    @Override
    public void initData() {
        String appName = getString(R.string.app_name);
        String statementContent = getString(R.string.statement_content);
        String statementContentList = getString(R.string.statement_content_list);
        tvAppName.setText(appName);
        // Each "app" in the resource text becomes the app name. The main paragraph gets two
        // ideographic spaces as a first-line indent.
        tvStatementContent.setText("\u3000\u3000" + statementContent.replace("app", appName));
        tvStatementContentList.setText(statementContentList.replace("app", appName));
        // Rewrites the text the layout already holds, so it relies on the view having been bound.
        tvStatementUrl.setText(tvStatementUrl.getText().toString().replace("app", appName));
        // 1、销毁splash界面
        ActivityUtils.getInstance().finishActivity(SplashActivity.class);

        // Lets other screens close this one by posting EventFinishStatement. The subscription is
        // kept in the inherited field.
        subscription = RxBus.getInstance().toObserverable(EventAction.class).subscribe(new Action1<EventAction>() {
            @Override
            public void call(EventAction eventAction) {
                if (TextUtils.equals("EventFinishStatement", eventAction.id)) {
                    if (null != StatementActivity.this) {
                        StatementActivity.this.finish();
                    }
                }

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.iv_statement_check, R.id.tv_start, R.id.tv_statement_url, R.id.tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_statement_check:
                // Each tap flips the choice and repaints the icon and the Start button: primary
                // color when agreed, gray otherwise.
                isAgree = !isAgree;
                if (isAgree) {
                    ivStatementCheck.setImageResource(R.mipmap.ic_statement_1);
                    tvStart.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    ivStatementCheck.setImageResource(R.mipmap.ic_statement_0);
                    tvStart.setBackgroundColor(getResources().getColor(R.color.gray_999));
                }
                break;
            case R.id.tv_exit:
                showExitAPPDialog();
                break;
            case R.id.tv_start:
                if (isAgree) {
                    ((CustomApplication) getApplication()).initSensitiveDataConfig();
                    // TextUtils.equals accepts null, so a missing extra takes the login branch.
                    if (TextUtils.equals(targetClass, "main")) {
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.putExtra("isSplash", true);
                        startActivity(intent);
                    } else {
                        startAnimActivity(LoginActivity.class);
                    }
                    // The "sp1" flag is set to true after consent, before the screen finishes.
                    SPUtils.put(this, "sp1", true);
                    finish();
                } else {
                    // Refused until the box is ticked; the screen stays open.
                    ToastUtils.show("请先勾选【我同意】");
                }
                break;
            case R.id.tv_statement_url: {
                // Opens the policy page at a fixed URL in MDTWebActivity.
                HybridActivityParams params = new HybridActivityParams();
                params.setUrl("https://hospital.example/front/policy.html");
                MDTWebActivity.start(this, params);
            }
            break;
            default:
                break;
        }
    }

    // 退出
    private void showExitAPPDialog() {
        // Only the left 退出 button finishes this screen. 取消 has no listener.
        final CusDialog dialog = new CusDialog(this);
        dialog.setCusTitle("提示")
                .setContent("确定要退出应用吗？")
                .setLeftBtn("退出", (dialog1, view) -> {
                    StatementActivity.this.finish();
                })
                .setRightBtn("取消", null)
                .showDialog();
    }

}
