/*
 * Abstract callbacks with no default behaviour; subclasses implement both, and exactly one of them
 * runs for each call of PermissionTools_j.onRequestPermissionsResult.
 */
package com.alleno.njch_hospital.permissions;

/**
 * PermissionTools_j 的检查结果：所需权限全部已授予时 onGranted，否则 onDenied。
 */
public abstract class PermissionsResultAction_j {

    public abstract void onGranted();

    public abstract void onDenied();
}
