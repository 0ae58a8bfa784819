/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.userinfo.RongUserInfoManager (not served by any
 * registry here). Written from the app's calls: an in-memory cache of user profiles. getUserInfo
 * answers from the cache; for an id not cached it asks the app's provider once (until a profile for
 * that id arrives) and caches a non-null answer when the provider was set with caching on.
 * refreshUserInfoCache stores a profile and tells the kit's screens to redraw.
 */
package io.rong.imkit.userinfo;

import io.rong.common.MainThread;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongUserInfoManager {

    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> cache = new HashMap<>();
    private final Set<String> asked = new HashSet<>();
    private final List<Runnable> observers = new CopyOnWriteArrayList<>();
    private UserDataProvider.UserInfoProvider provider;
    private boolean cacheProvided;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    /** Forgets every profile, the provider and the observers (called by RongIM.init). */
    public synchronized void reset() {
        cache.clear();
        asked.clear();
        observers.clear();
        provider = null;
        cacheProvided = false;
    }

    public synchronized void setUserInfoProvider(UserDataProvider.UserInfoProvider provider,
                                                 boolean isCacheUserInfo) {
        this.provider = provider;
        this.cacheProvided = isCacheUserInfo;
        asked.clear();
    }

    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserDataProvider.UserInfoProvider current;
        synchronized (this) {
            UserInfo cached = cache.get(userId);
            if (cached != null || provider == null || asked.contains(userId)) {
                return cached;
            }
            asked.add(userId);
            current = provider;
        }
        UserInfo info = current.getUserInfo(userId);
        if (info != null) {
            synchronized (this) {
                asked.remove(userId);
                if (cacheProvided) {
                    cache.put(userId, info);
                }
            }
        }
        return info;
    }

    public void refreshUserInfoCache(UserInfo info) {
        if (info == null || info.getUserId() == null) {
            return;
        }
        synchronized (this) {
            cache.put(info.getUserId(), info);
            asked.remove(info.getUserId());
        }
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                for (Runnable observer : observers) {
                    observer.run();
                }
            }
        });
    }

    /** Kit screens register here to redraw when a profile changes (run on the main thread). */
    public void addUserDataObserver(Runnable observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeUserDataObserver(Runnable observer) {
        observers.remove(observer);
    }
}
