/*
 * Process-wide singleton that handles runtime permissions. requestPermissionsIfNecessaryForResult
 * checks each permission and calls back at once if none is missing. Otherwise it records a
 * PendingAction holding the missing set, then asks the system. notifyPermissionsChange matches the
 * returned results against every pending entry and removes entries that got a denial or whose set
 * became empty. It runs their callbacks after leaving the lock. The pending list is shared state,
 * guarded by the instance lock.
 */
package com.alleno.txutils.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 运行时权限：缺少的才向系统申请，结果经 notifyPermissionsChange 回到等待中的 PermissionsResultAction。
 * 发起申请的 Activity 须在 onRequestPermissionsResult 里调用 notifyPermissionsChange。
 */
public class TxPermissionsManager {

    /**
     * There is one fixed code for every request. notifyPermissionsChange takes no code, so results
     * are matched by permission name only.
     */
    private static final int REQUEST_CODE = 0x7A01;

    private static TxPermissionsManager instance;

    /**
     * 尚未收到全部结果的请求。
     */
    private final List<PendingAction> pendingActions = new ArrayList<>();

    private TxPermissionsManager() {
    }

    public static synchronized TxPermissionsManager getInstance() {
        if (instance == null) {
            instance = new TxPermissionsManager();
        }
        return instance;
    }

    /**
     * 全部已授予时立即回调 onGranted；否则只申请缺少的那些，等结果回来再回调。action 可为 null（只申请不关心结果）。
     */
    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing is missing, so the callback runs synchronously on the caller's thread before
        // this method returns.
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        // A null action is not recorded, so its results are never matched; the system request
        // still goes out.
        if (action != null) {
            synchronized (this) {
                pendingActions.add(new PendingAction(action, missing));
            }
        }
        // Only the missing permissions are requested. For example, asking for camera and
        // microphone while camera is already granted requests only the microphone.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * 把系统返回的结果分发给等待中的回调：某个请求中有一项被拒绝就回调 onDenied，全部授予后回调 onGranted。
     */
    public void notifyPermissionsChange(String[] permissions, int[] results) {
        List<PendingAction> finished = new ArrayList<>();
        synchronized (this) {
            // The loop walks only the shorter of the two arrays, so arrays of different lengths
            // cannot cause an index error.
            int size = Math.min(permissions.length, results.length);
            Iterator<PendingAction> iterator = pendingActions.iterator();
            while (iterator.hasNext()) {
                PendingAction pending = iterator.next();
                // Each pending entry scans the whole result set on its own, so one result can
                // complete several entries that wait on the same permission.
                for (int i = 0; i < size; i++) {
                    // Results for permissions this entry never asked for are ignored.
                    if (!pending.waiting.contains(permissions[i])) {
                        continue;
                    }
                    if (results[i] == PackageManager.PERMISSION_GRANTED) {
                        pending.waiting.remove(permissions[i]);
                    } else {
                        pending.denied = permissions[i];
                        // The first denial wins; later results for this entry in the same call are
                        // not examined.
                        break;
                    }
                }
                // Entries still waiting stay in the list for a later call. For example, an entry
                // waiting on A and B that receives only a grant for A keeps B pending.
                if (pending.denied != null || pending.waiting.isEmpty()) {
                    iterator.remove();
                    finished.add(pending);
                }
            }
        }
        // 回调放在锁外，回调里可以再发起新的申请。
        for (PendingAction pending : finished) {
            if (pending.denied != null) {
                pending.action.onDenied(pending.denied);
            } else {
                pending.action.onGranted();
            }
        }
    }

    /**
     * Per-request state. waiting starts as the set of missing permissions and shrinks as grants
     * arrive; denied is set once and ends the request.
     */
    private static class PendingAction {
        final PermissionsResultAction action;
        final Set<String> waiting;
        String denied;

        PendingAction(PermissionsResultAction action, List<String> permissions) {
            this.action = action;
            // The names are copied into a HashSet, so duplicates collapse and each grant removes
            // its name directly.
            this.waiting = new HashSet<>(permissions);
        }
    }
}
