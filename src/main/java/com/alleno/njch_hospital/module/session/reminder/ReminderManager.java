/*
 * Lazily created singleton that keeps a list of unread-count observers. updateSessionUnreadNum
 * wraps a section's count in a new ReminderItem keyed by the session reminder id and the section
 * id, then passes it to every registered callback. One method with a flag both registers and
 * unregisters callbacks.
 */
package com.alleno.njch_hospital.module.session.reminder;

import com.netease.nim.uikit.business.model.SectionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读数提醒：各提醒标记（会话按首页分区）的未读数变化时通知观察者（如底部 tab 的红点）
 */
public class ReminderManager {

    /**
     * 未读数变化回调
     */
    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(ReminderItem item);
    }

    private static ReminderManager instance;

    private final List<UnreadNumChangedCallback> unreadNumChangedCallbacks = new ArrayList<>();

    public static synchronized ReminderManager getInstance() {
        if (instance == null) {
            instance = new ReminderManager();
        }
        return instance;
    }

    private ReminderManager() {
    }

    /**
     * 一个分区（首页的一个 section）里会话（消息）的未读总数
     */
    public final void updateSessionUnreadNum(SectionBean section, int unreadNum) {
        // A null section gives a null section id, i.e. the count is not split by section.
        updateUnreadNum(new ReminderItem(ReminderId.SESSION, section == null ? null : section.getId()), unreadNum);
    }

    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback callback, boolean register) {
        if (register) {
            // Registering the same callback twice keeps one entry, so it is notified once per
            // update.
            if (!unreadNumChangedCallbacks.contains(callback)) {
                unreadNumChangedCallbacks.add(callback);
            }
        } else {
            unreadNumChangedCallbacks.remove(callback);
        }
    }

    private void updateUnreadNum(ReminderItem item, int unreadNum) {
        // Negative counts are reported as 0, e.g. -3 becomes 0.
        item.setUnread(Math.max(0, unreadNum));
        // Iterates a copy, so a callback may unregister itself while being notified without
        // breaking the loop.
        for (UnreadNumChangedCallback callback : new ArrayList<>(unreadNumChangedCallbacks)) {
            callback.onUnreadNumChanged(item);
        }
    }
}
