// Stand-in for RongCloud IMKit 2.x (not served): RongUserInfoManager, the kit's cache of user and group info. What
// is not cached is asked of the app's providers; a provider that has nothing yet answers later through
// RongIM.refreshUserInfoCache / refreshGroupInfoCache, so it is asked once per id.
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {

    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Set<String> askedUsers = new HashSet<>();
    private final Set<String> askedGroups = new HashSet<>();
    private RongIM.UserInfoProvider userInfoProvider;
    private RongIM.GroupInfoProvider groupInfoProvider;
    private boolean cacheUsers;
    private boolean cacheGroups;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean isCache) {
        userInfoProvider = provider;
        cacheUsers = isCache;
    }

    public synchronized void setGroupInfoProvider(RongIM.GroupInfoProvider provider, boolean isCache) {
        groupInfoProvider = provider;
        cacheGroups = isCache;
    }

    /** The user's info, from the cache or the app's provider; null if neither has it (yet). */
    public UserInfo getUserInfo(String userId) {
        RongIM.UserInfoProvider provider;
        synchronized (this) {
            UserInfo cached = users.get(userId);
            if (cached != null || userInfoProvider == null || userId == null || !askedUsers.add(userId)) {
                return cached;
            }
            provider = userInfoProvider;
        }
        // The provider is called right here, on the caller's thread, and its answer is returned at
        // once; IMKit's manager calls the provider on its own worker thread and returns only what
        // is already cached, with the info arriving later.
        UserInfo info = provider.getUserInfo(userId);
        synchronized (this) {
            if (info != null) {
                if (cacheUsers) {
                    users.put(userId, info);
                } else {
                    askedUsers.remove(userId);
                }
            }
        }
        return info;
    }

    public Group getGroupInfo(String groupId) {
        RongIM.GroupInfoProvider provider;
        synchronized (this) {
            Group cached = groups.get(groupId);
            if (cached != null || groupInfoProvider == null || groupId == null || !askedGroups.add(groupId)) {
                return cached;
            }
            provider = groupInfoProvider;
        }
        Group group = provider.getGroupInfo(groupId);
        synchronized (this) {
            if (group != null) {
                if (cacheGroups) {
                    groups.put(groupId, group);
                } else {
                    askedGroups.remove(groupId);
                }
            }
        }
        return group;
    }

    public synchronized void setUserInfo(UserInfo info) {
        if (info != null && info.getUserId() != null) {
            users.put(info.getUserId(), info);
        }
    }

    public synchronized void setGroupInfo(Group group) {
        if (group != null && group.getId() != null) {
            groups.put(group.getId(), group);
        }
    }
}
