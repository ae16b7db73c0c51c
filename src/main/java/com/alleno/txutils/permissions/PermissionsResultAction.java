package com.alleno.txutils.permissions;

/**
 * TxPermissionsManager 的结果回调：全部授予时调用 onGranted，有一项被拒绝时调用 onDenied，二者只会调用其一，且只调用一次。
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    /**
     * @param permission 第一个被拒绝的权限
     */
    public abstract void onDenied(String permission);
}
