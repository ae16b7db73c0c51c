/*
 * Switches which fragment is visible in an activity's container. Each switch hides every fragment
 * in the given list, adds the target to the container if it is not added yet, shows it, and
 * commits even after state has been saved.
 */
package com.alleno.njch_hospital.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class FragmentUtils {
    private FragmentActivity activity;
    private List<Fragment> fragmentList;
    private FragmentManager fragmentManager;

    public FragmentUtils(FragmentActivity activity) {
    }

    public FragmentUtils(FragmentActivity activity, List<Fragment> fragmentList) {
        this.activity = activity;
        this.fragmentList = fragmentList;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    /**
     * 设置显示fragment
     *
     * @param fragment    需要设置的fragment
     * @param resourcesId 设置id
     */
    public void setShowFragment(Fragment fragment, int resourcesId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();//开始更新Fragment操作
        // Hiding every listed fragment first leaves the target as the only visible one among them;
        // the target need not be in the list.
        hideFragments(transaction, fragmentList);
        if (!fragment.isAdded()) {
            transaction.add(resourcesId, fragment);
        }
        transaction.show(fragment);
        // State loss is allowed, so a switch made after onSaveInstanceState is committed but may
        // not be restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏Fragment
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction, List<Fragment> fragmentList) {
        for (Fragment fragment : fragmentList) {
            // Null slots in the list are skipped.
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
    }
}
