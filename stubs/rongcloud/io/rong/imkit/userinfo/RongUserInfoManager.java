// Stand-in for RongCloud IM (io.rong.imkit.userinfo): the user and group info cache and its observers.
package io.rong.imkit.userinfo;

import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();
    private final Map<String, Group> groups = new ConcurrentHashMap<>();
    private final List<UserDataObserver> observers = new CopyOnWriteArrayList<>();
    private UserDataProvider.UserInfoProvider userInfoProvider;
    private boolean cacheProvided;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    /** With cache true, what the provider returns is kept, so it is asked once per user. */
    public void setUserInfoProvider(UserDataProvider.UserInfoProvider provider, boolean cache) {
        userInfoProvider = provider;
        cacheProvided = cache;
    }

    /** The cached user, else what the provider gives (may be null). */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = users.get(userId);
        if (info != null || userInfoProvider == null) return info;
        info = userInfoProvider.getUserInfo(userId);
        if (info != null && cacheProvided) users.put(userId, info);
        return info;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        users.put(userInfo.getUserId(), userInfo);
        for (UserDataObserver observer : observers) observer.onUserUpdate(userInfo);
    }

    public Group getGroupInfo(String groupId) {
        return groups.get(groupId);
    }

    public void refreshGroupInfoCache(Group group) {
        groups.put(group.getId(), group);
        for (UserDataObserver observer : observers) observer.onGroupUpdate(group);
    }

    public void addUserDataObserver(UserDataObserver observer) {
        observers.add(observer);
    }

    public void removeUserDataObserver(UserDataObserver observer) {
        observers.remove(observer);
    }

    public interface UserDataObserver {
        void onUserUpdate(UserInfo userInfo);

        void onGroupUpdate(Group group);

        /**
         * Nothing in this stub ever calls onGroupUserInfoUpdate, because it has no
         * refreshGroupUserInfoCache; the real manager calls it when that method refreshes a group
         * member's info.
         */
        void onGroupUserInfoUpdate(GroupUserInfo groupUserInfo);
    }
}
