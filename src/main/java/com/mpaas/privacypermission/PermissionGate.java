/*
 * A process-wide singleton holding two CountDownLatches, each created with a count of one. Other
 * startup code awaits them and counts them down to order privacy handling against framework
 * startup. Once counted down, a latch stays open and cannot be re-armed. notifyPrivacyAgreed does
 * not touch either latch.
 */
package com.mpaas.privacypermission;

import android.content.Context;

import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alleno.njch_hospital.CustomApplication;
import com.alleno.txutils.util.SPUtils;

import java.util.concurrent.CountDownLatch;

/**
 * 隐私授权闸门
 * <p>
 * preInit：框架预初始化完成时放开，之后才能弹出隐私协议（PPLifeCycle 等它）；
 * permissionGate：隐私协议关闭或框架 Activity 创建时放开，框架的后续启动在它之前等待。
 */
public class PermissionGate {

    private static final PermissionGate INSTANCE = new PermissionGate();

    private final CountDownLatch mPreInitCountDownLatch = new CountDownLatch(1);
    private final CountDownLatch mPermissionGateCountDownLatch = new CountDownLatch(1);

    private PermissionGate() {
    }

    public static PermissionGate getInstance() {
        return INSTANCE;
    }

    public CountDownLatch getPreInitCountDownLatch() {
        return mPreInitCountDownLatch;
    }

    public CountDownLatch getPermissionGateCountDownLatch() {
        return mPermissionGateCountDownLatch;
    }

    /**
     * 用户同意了隐私协议：和在 StatementActivity 同意时一样，初始化会采集个人信息的部分并记下已同意
     */
    public void notifyPrivacyAgreed() {
        // The cast assumes ContextHolder's context is the CustomApplication instance; any other
        // context throws ClassCastException. Sensitive-data setup runs before the agreement flag
        // "sp1" is stored as true.
        Context context = ContextHolder.getContext();
        ((CustomApplication) context).initSensitiveDataConfig();
        SPUtils.put(context, "sp1", true);
    }
}
