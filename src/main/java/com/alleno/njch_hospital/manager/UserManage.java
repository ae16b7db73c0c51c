/*
 * Reads the signed-in user from TxUserManager and answers role, lock-value and test-account
 * questions about it. Role checks go through isContainRole, which scans the user's role list. Lock
 * values are stored in SPUtils per username.
 */
package com.alleno.njch_hospital.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.network.model.SessionResult;
import com.alleno.txutils.util.SPUtils;

public class UserManage {

    public static User getUser() {
        return TxUserManager.getCurrentUser(User.class);
    }

    /**
     * 判断是否包含某个role
     */
    public static boolean isContainRole(String role) {
        try {
            for (SessionResult.UserBean.RolesBean rolesBean : getUser().getRoles()) {
                if (TextUtils.equals(rolesBean.getValue(), role)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isCustomService() {

        return isContainRole("customer_service_doctor") || isContainRole("customer_service_nurse");
    }

    /**
     * Checked in fixed priority: a user holding both customer service roles gets
     * "customer_service_doctor". Holding none of the three roles gives "".
     */
    public static String getCurrentRole() {
        String role = "";
        if (isContainRole("customer_service_doctor")) {
            role = "customer_service_doctor";
        } else if (isContainRole("customer_service_nurse")) {
            role = "customer_service_nurse";
        } else if (isContainRole("community")) {
            role = "community";
        }

        return role;
    }

    /**
     * 保存该用户的lock值
     */
    public static void setLock(Context context, String lockCode) {
        User user = getUser();
        if (user != null) {
            SPUtils.put(context, "lock_" + user.getUsername(), lockCode);
        }
    }

    /**
     * 获取该用户的lock值
     */
    public static String getLock(Context context) {
        User user = getUser();
        if (user != null) {
            return (String) SPUtils.get(context, "lock_" + user.getUsername(), "");
        }
        return "";
    }

    /**
     * 是否是test账号
     */
    public static boolean isForTestAccount() {
        if (getUser() != null) {
            if (TextUtils.equals("010318", getUser().getEmployee_id())) {
                return true;
            }
        }

        return false;
    }
}
