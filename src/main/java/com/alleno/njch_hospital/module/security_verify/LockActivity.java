/*
 * Shows a pattern-lock screen that either checks the stored pattern, with fingerprint as a second
 * way in, or lets the user set a new pattern. Two intent flags pick the mode: is_setting chooses
 * between setting and checking, and is_setting_cancel allows leaving by the back arrow or key.
 * Patterns are compared as MD5 strings from PatternLockUtils against the value held by UserManage.
 * While setting, the first drawing waits in lockStr until a matching second drawing enables the
 * confirm button. A pass by pattern or fingerprint reconnects the NIM client if needed, clears
 * CustomApplication.isShowLock and finishes, and five wrong patterns clear the login data.
 */
package com.alleno.njch_hospital.module.security_verify;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.txutils.config.TxRouter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.alleno.njch_hospital.CustomApplication;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.manager.TxUserManager_j;
import com.alleno.njch_hospital.manager.UserManage;
import com.alleno.njch_hospital.module.session.tools.IMTools;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.rxbus.model.EventAction;
import com.alleno.njch_hospital.utils.StatusBarUtils;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.util.SPUtils;
import com.alleno.txutils.util.ToastUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 手势密码的验证与设置界面，已设置手势密码并进行验证时同时支持指纹验证
 */
@Route(path = TxRouter.PATTERN_LOCK)
public class LockActivity extends BaseTitleActivity {

    @BindView(R.id.pattern_lock_view)
    PatternLockView mPatternLockView;
    @BindView(R.id.tv_custom_dialog_title)
    TextView tvCustomDialogTitle;
    @BindView(R.id.tv_custom_dialog_content)
    TextView tvCustomDialogContent;
    @BindView(R.id.tv_custom_dialog_cancel)
    TextView tvCustomDialogCancel;
    @BindView(R.id.tv_custom_dialog_confirm)
    TextView tvCustomDialogConfirm;
    @BindView(R.id.v_finger_dialog)
    LinearLayout vFingerDialog;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_pain_again)
    TextView tvPain;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.ll_show)
    View viewShow;

    /**
     * Prompt texts for the pattern view, switched into tvTips as the drawing flow moves between
     * steps.
     */
    private String tips0 = "至少连接4个点";
    private String tips1 = "完成后松手";
    private String tips2 = "至少连接4个点，请重试";
    private String tips3 = "与上次绘制不一致，请重试";
    private String tips4 = "您的新手势密码：";
    private String tips5 = "手势密码错误，请重试";
    private String tips6 = "再次绘制图案进行确认";
    private String tips7 = "绘制手势密码";
    private String tips8 = "绘制您的图案";
    private String tips9 = "请绘制您的原手势密码";

    /**
     * Hash of the first drawing in the setting flow; empty means no first drawing has been
     * accepted yet, so the next onComplete is treated as the first.
     */
    private String lockStr = "";
    /**
     * Stored pattern hash, loaded in initData; empty means no pattern is set, which changes the
     * mode chosen in onComplete, onResume and the fingerprint start.
     */
    private String pwd = "";

    @Override
    protected void setTitleName(TextView tvTitle) {
        // initView, initData and onResume branch on these flags, and both stay false until this
        // method has read them.
        isSetting = getIntent().getBooleanExtra("is_setting", false);
        isSettingCancel = getIntent().getBooleanExtra("is_setting_cancel", false);
        tvTitle.setText(tips7);
        targetUrl = getIntent().getStringExtra("target_url");
    }

    /**
     * When true the user may back out: it shows the back arrow, lets onBackPressed go through and,
     * in onResume, asks for the old pattern first.
     */
    private boolean isSettingCancel;

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarColor(this, 0);

        if (isSettingCancel) {
            ivLeft.setVisibility(View.VISIBLE);
        } else {
            ivLeft.setVisibility(View.GONE);
        }
        // Clicking "forget pattern" drops the stored pattern and the login data instead of opening
        // a reset flow.
        tvRight.setText("忘记手势");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出当前用户信息
                clearLoginInfo();
            }
        });
    }

    /**
     * Clears the stored pattern before leaving the user, so a later lock screen finds no pattern;
     * the "logout" event goes to EventBus subscribers.
     */
    private void clearLoginInfo() {
        UserManage.setLock(this, "");
        TxUserManager_j.exitUserInfo(this);
        EventBus.getDefault().post("logout");
    }

    @Override
    public void initData() {
        tvCustomDialogTitle.setText("\"" + getString(R.string.app_name) + "\" 的触控ID");
        // Finishes this screen when any sender posts an EventAction whose id is
        // EventFinishStatement.
        subscription = RxBus.getInstance().toObserverable(EventAction.class).subscribe(new Action1<EventAction>() {
            @Override
            public void call(EventAction eventAction) {
                if (TextUtils.equals("EventFinishStatement", eventAction.id)) {
                    if (LockActivity.this != null) {
                        LockActivity.this.finish();
                    }
                }
            }
        });

        //点击重绘制
        pwd = UserManage.getLock(this);
        // Redraw button: clearing lockStr sends the next drawing back through the first-drawing
        // branch of onComplete.
        tvPain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPatternLockView.clearPattern();
                tvTips.setText(tips0);
                viewShow.setVisibility(View.GONE);
                lockStr = "";
            }
        });

        //点击确认
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //更新时间防止登录成功设置手势之后展示手势验证界面
                long systemTime = System.currentTimeMillis();
                // Storing the current time together with isShowLock = false keeps the lock screen
                // from appearing again straight after a pattern has been set.
                SPUtils.put(LockActivity.this, "app_time_record", systemTime);
                CustomApplication.isShowLock = false;
                // Saves the first drawing's hash; the button is only enabled after a second
                // drawing has matched it.
                UserManage.setLock(LockActivity.this, lockStr);
                if (LockActivity.this != null) {
                    LockActivity.this.finish();
                }
            }
        });

        //如果已经设置了手势，则右上角显示忘记手势按钮
        tvRight.setVisibility(TextUtils.isEmpty(pwd) ? View.GONE : View.VISIBLE);

        // The listener is created once and reused, so onDestroy can remove this same instance.
        if (mPatternLockViewListener == null) {
            mPatternLockViewListener = new PatternLockViewListener() {
                @Override
                public void onStarted() {
                    Log.d(getClass().getName(), "Pattern drawing started");
                    tvTips.setText(tips1);
                }

                @Override
                public void onProgress(List<PatternLockView.Dot> progressPattern) {
                    Log.d(getClass().getName(), "Pattern progress");
                }

                @Override
                public synchronized void onComplete(List<PatternLockView.Dot> pattern) {
                    Log.d(getClass().getName(), "Pattern complete");

                    // Setting mode with an existing pattern first checks the old one; with none it
                    // runs the two-drawing setup.
                    if (isSetting) {
                        if (!TextUtils.isEmpty(pwd)) {//验证原手势密码
                            // A correct old pattern clears the stored one and opens a new screen
                            // in setting mode without back, which then sees an empty pwd and asks
                            // for a fresh pattern.
                            if (pwd.equals(PatternLockUtils.patternToMD5(mPatternLockView, pattern))) {
                                UserManage.setLock(LockActivity.this, "");
                                if (LockActivity.this != null) {
                                    LockActivity.this.finish();
                                }
                                start(LockActivity.this, true, false);
                            } else {
                                setWrong();
                                tvTips.setText(tips5);
                            }
                        } else {

                            if (TextUtils.isEmpty(lockStr)) {//输入的第一个
                                // Shorter patterns are rejected without setting lockStr, so the
                                // user stays on the first step; the one-second delay keeps the
                                // wrong state visible before it is cleared.
                                if (pattern.size() < 4) {
                                    tvTips.setText(tips2);
                                    setWrong();
                                    tvTips.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mPatternLockView.clearPattern();
                                        }
                                    }, 1000);
                                } else {
                                    // Shows the redraw/confirm row but keeps confirm disabled and
                                    // grey until the confirmation drawing matches.
                                    lockStr = PatternLockUtils.patternToMD5(mPatternLockView, pattern);
                                    viewShow.setVisibility(View.VISIBLE);
                                    tvCommit.setEnabled(false);
                                    tvCommit.setTextColor(getResources().getColor(R.color.group_list_gray));
                                    tvTips.setText(tips6);
                                    mPatternLockView.clearPattern();
                                }
                            } else {//输入的第二次
                                // On a mismatch lockStr is kept, so the user may draw the
                                // confirmation again or tap redraw to start over.
                                if (!lockStr.equals(PatternLockUtils.patternToMD5(mPatternLockView, pattern))) {
                                    setWrong();
                                    tvTips.setText(tips3);
                                } else {
                                    tvTips.setText(tips4);
                                    tvCommit.setEnabled(true);
                                    tvCommit.setTextColor(getResources().getColor(R.color.colorPrimary));
                                }
                            }
                        }
                    } else {
                        // In check mode an empty pwd counts as a pass, so only a non-empty stored
                        // hash can reject a drawing.
                        if (!TextUtils.isEmpty(pwd) && !pwd.equals(PatternLockUtils.patternToMD5(mPatternLockView, pattern))) {
                            // Example: mMaxTry starts at 5, so the first miss shows 4 tries left
                            // and the fifth reaches 0 and clears the login; the clamp keeps it at
                            // 0, so each later miss clears it again.
                            mMaxTry--;
                            mMaxTry = mMaxTry > 0 ? mMaxTry : 0;
                            if (0 == mMaxTry) {
                                clearLoginInfo();
                            }
                            String tip = getString(R.string.finger_not_match, mMaxTry);
                            tvTips.setText(tip);
                            setWrong();
                        } else {
                            mPatternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                            verifyPass();
                            TxLog.e("更新时间防止登录成功设置手势之后，防止弹出指纹手势验证界面");
                            CustomApplication.isShowLock = false;
                            if (LockActivity.this != null) {
                                LockActivity.this.finish();
                            }
                        }
                    }
                }

                @Override
                public void onCleared() {
                    Log.d(getClass().getName(), "Pattern has been cleared");
                }
            };
        }
        // Registered after the listener field is set; onDestroy removes it.
        mPatternLockView.addPatternLockListener(mPatternLockViewListener);

        // Fingerprint is only offered when checking an existing pattern, never while setting one.
        if (!TextUtils.isEmpty(pwd) && !isSetting) {
            initFingerPrint();
        }
    }


    /**
     * 验证成功之后，云信未登录或被踢下线时执行一次手动登录
     * 限制：当设置时，不触发登录
     */
    private void verifyPass() {
        //验证成功之后，判断一下当前是否是已经登录状态，如果没有，则进行一次登录
        final StatusCode status = NIMClient.getStatus();
        TxLog.e("LockActivity", status.toString() + " : 云信未登录且未显示“互踢弹窗”时，执行手动登录");
        // Reconnects only from the logged-out or kicked states; any other status is left alone.
        if (StatusCode.UNLOGIN == status || StatusCode.KICKOUT == status) {
            IMTools.connectNIM(this, true);
        }

        // Hands the launching intent back with RESULT_OK, so a caller started for a result can see
        // that the check passed.
        setResult(RESULT_OK, getIntent());
    }

    /**
     * @param context
     * @param isSetting       是否处于修改手势密码状态
     * @param isSettingCancel 修改的时候是否可以随时返回
     */
    public static void start(Context context, boolean isSetting, boolean isSettingCancel) {
        Intent intent = new Intent(context, LockActivity.class);
        intent.putExtra("is_setting", isSetting);
        intent.putExtra("is_setting_cancel", isSettingCancel);
        context.startActivity(intent);
    }

    /**
     * Starts with both flags at their false defaults: check mode, with back disabled.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LockActivity.class);
        context.startActivity(intent);
    }

    public void setWrong() {
        // Guards calls that come after the view has been unbound.
        if (mPatternLockView == null) {
            return;
        }
        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
    }

    private PatternLockViewListener mPatternLockViewListener;

    private boolean isSetting;//仅仅表示的是这个界面此时是否是进行手势设置的使用

    //关键属性定义
    private static final int MAX_AVAILABLE_TIMES = 3;//最大允许失败次数
    private String targetUrl = "";
    /**
     * Wrong-pattern attempts left; written from the pattern callback and read for the tip text.
     */
    private volatile int mMaxTry = 5;
    /**
     * Fingerprint attempts left as last reported by onNotMatch; onFailed gives up on fingerprint
     * once it is 1 or less.
     */
    private volatile int mMaxTryFinger = 5;


    @Override
    public int getViewByXml() {
        return R.layout.security_verification_code;
    }


    @Override
    public void onBackPressed() {
        // Without isSettingCancel the back key is ignored, so the screen can only be left by
        // passing, setting a pattern or logging out.
        if (isSettingCancel) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding looks up views in the window's decor view, so every @BindView id must be in the
        // layout by now or the lookup throws.
        ButterKnife.bind(this);
        // A ColorDrawable of 0 is fully transparent, so nothing is drawn behind the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private FingerprintIdentify mFingerprintIdentify;
    private BaseFingerprint.FingerprintIdentifyListener identifyListener;

    /**
     * 延迟一秒后启动指纹识别
     */
    public void initFingerPrint() {
        // The Handler is made on the calling thread, so initFinger runs on that thread's looper
        // one second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initFinger();
            }
        }, 1000);
    }

    /**
     * 初始化指纹
     */
    public void initFinger() {
        // A null view here means the bindings were cleared, so fingerprint is not started.
        if (vFingerDialog == null) return;//可能页面结束了

        // Cancels any earlier session before a new FingerprintIdentify is made, so only one
        // identify runs at a time.
        if (mFingerprintIdentify != null) {
            mFingerprintIdentify.cancelIdentify();
        }
        mFingerprintIdentify = new FingerprintIdentify(this);
        if (identifyListener == null) {
            identifyListener = new BaseFingerprint.FingerprintIdentifyListener() {
                @Override
                public void onSucceed() {
                    // The same pass path as a correct pattern: reconnect if needed, set the
                    // result, clear isShowLock, finish.
                    verifyPass();
                    TxLog.e("finger-onSucceed");
                    CustomApplication.isShowLock = false;
                    if (LockActivity.this != null) {
                        LockActivity.this.finish();
                    }
                    if (mFingerprintIdentify != null) {
                        mFingerprintIdentify.cancelIdentify();
                    }

                }

                @Override
                public void onNotMatch(int availableTimes) {
                    TxLog.e("finger-onNotMatch" + availableTimes);
                    // Takes the count the library reports, replacing the starting value of 5.
                    mMaxTryFinger = availableTimes;
                    ToastUtils.show(LockActivity.this.getString(R.string.finger_print_not_match, availableTimes));
                    if (mMaxTryFinger <= 0) {
                        ToastUtils.show("指纹验证失败，请使用手势验证");
                        vFingerDialog.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailed(boolean isDeviceLocked) {
                    // isDeviceLocked 时表示指纹错误次数过多，已被锁定，必须通过其他方式验证手机机主
                    TxLog.e("finger-onFailed" + isDeviceLocked);
                    // Makes the next onResume start fingerprint again.
                    isFingerOnFailed = true;
                    if (mFingerprintIdentify != null) {
                        vFingerDialog.setVisibility(View.GONE);
                        mFingerprintIdentify.cancelIdentify();
                    }

                    if (mMaxTryFinger <= 1) {
                        ToastUtils.show("指纹验证失败，请使用手势验证");
                        vFingerDialog.setVisibility(View.GONE);
                    } else {
                        // reTryStartFinger starts at 2: the first failure decrements it to 1 and
                        // restarts, the second reaches 0 and shows the message; onResume sets it
                        // back to 2.
                        if (--reTryStartFinger > 0) {//默认允许启动2次，依然不行就提示
                            initFingerPrint();
                        } else {
                            ToastUtils.show("指纹暂不可用，请使用手势验证");
                        }
                    }
                }

                /**
                 * 设备因多次验证失败被锁定，无法启动指纹识别
                 */
                @Override
                public void onStartFailedByDeviceLocked() {
                    TxLog.e("finger-onStartFailedByDeviceLocked");
                    ToastUtils.showLong("指纹验证多次失败已禁用，请稍后再试。为了您的安全，请使用手势验证");
                    vFingerDialog.setVisibility(View.GONE);
                }
            };
        }

        // The dialog is shown only when fingerprint is available on the device; the session was
        // already started above either way.
        mFingerprintIdentify.startIdentify(MAX_AVAILABLE_TIMES, identifyListener);
        if (mFingerprintIdentify.isFingerprintEnable()){
            vFingerDialog.setVisibility(View.VISIBLE);
        } else {
            vFingerDialog.setVisibility(View.GONE);
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
        TxLog.e("lockActivity", "onStart");
    }

    int reTryStartFinger = 2;
    boolean isFingerOnFailed = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen allows two fresh restarts after fingerprint failures.
        reTryStartFinger = 2;
        if (isFingerOnFailed) {
            initFingerPrint();
        }
        // Check mode: prompt to draw the existing pattern.
        if (!TextUtils.isEmpty(pwd) && !isSetting) {//进入手势校验界面
            tvTips.setText(tips8);
        } else {//设置手势密码：隐藏指纹弹窗
            // With back allowed, a setting session starts by checking the old pattern, so the
            // prompt asks for it.
            if (isSettingCancel) {//修改时先验证原手势密码
                tvTips.setText(tips9);
            }
            vFingerDialog.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TxLog.e("lockActivity", "onPause");

    }

    @Override
    protected void onDestroy() {
        // Removes the listener and stops the fingerprint session so no callback reaches this
        // screen after it is destroyed.
        mPatternLockView.removePatternLockListener(mPatternLockViewListener);
        if (mFingerprintIdentify != null) {
            mFingerprintIdentify.cancelIdentify();
        }
        super.onDestroy();
    }

    @OnClick({R.id.tv_custom_dialog_cancel, R.id.tv_retry_finger})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //放弃指纹验证
            case R.id.tv_custom_dialog_cancel:
                // Giving up on fingerprint stops the session and hides the dialog; the pattern
                // view stays usable.
                if (mFingerprintIdentify != null) {
                    mFingerprintIdentify.cancelIdentify();
                }
                vFingerDialog.setVisibility(View.GONE);
                break;
            //重试指纹验证，需要启动指纹验证功能
            case R.id.tv_retry_finger:
                initFingerPrint();
                break;
            default:
                break;
        }
    }
}
