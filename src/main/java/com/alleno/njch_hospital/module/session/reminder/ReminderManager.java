package com.alleno.njch_hospital.module.session.reminder;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读数提醒：记下各提醒标记的未读数，变化时通知观察者（如底部 tab 的红点）
 */
public class ReminderManager {

    /**
     * 未读数变化回调
     */
    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(ReminderItem item);
    }

    private static ReminderManager instance;

    private final SparseArray<ReminderItem> items = new SparseArray<>();
    private final List<UnreadNumChangedCallback> unreadNumChangedCallbacks = new ArrayList<>();

    public static synchronized ReminderManager getInstance() {
        if (instance == null) {
            instance = new ReminderManager();
        }
        return instance;
    }

    private ReminderManager() {
        items.put(ReminderId.SESSION, new ReminderItem(ReminderId.SESSION));
    }

    /**
     * 会话（消息）的未读总数
     */
    public final void updateSessionUnreadNum(int unreadNum) {
        updateUnreadNum(ReminderId.SESSION, unreadNum);
    }

    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback callback, boolean register) {
        if (register) {
            if (!unreadNumChangedCallbacks.contains(callback)) {
                unreadNumChangedCallbacks.add(callback);
            }
        } else {
            unreadNumChangedCallbacks.remove(callback);
        }
    }

    private void updateUnreadNum(int reminderId, int unreadNum) {
        ReminderItem item = items.get(reminderId);
        if (item == null) {
            return;
        }
        item.setUnread(Math.max(0, unreadNum));
        for (UnreadNumChangedCallback callback : new ArrayList<>(unreadNumChangedCallbacks)) {
            callback.onUnreadNumChanged(item);
        }
    }
}
