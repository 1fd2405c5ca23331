/*
 * Keeps HomeBean objects in one process-wide concurrent map keyed by home id, reached through a
 * lazily created singleton. getHomeList returns a fresh copy, so callers can change that list
 * without touching the cache.
 */
package com.calverex.sdk.home;

import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class HomeBeanCache {
    public ConcurrentHashMap<Long, HomeBean> homeMap = new ConcurrentHashMap<>();

    // 单例模式
    public static volatile HomeBeanCache instance;

    /**
     * 获取单例对象
     */
    public static HomeBeanCache getInstance() {
        if (instance == null) { // 第一次检测
            synchronized (HomeBeanCache.class) { // 第二次检测
                if (instance == null) {
                    instance = new HomeBeanCache();
                }
            }
        }
        return instance;
    }

    public HomeBean getHome(long id) {
        return homeMap.get(id);
    }

    public void removeHome(long id) {
        homeMap.remove(id);
    }

    /**
     * ConcurrentHashMap rejects null values, so putting a null home throws instead of clearing the
     * entry; use removeHome for that.
     */
    public void putHome(long id, HomeBean home) {
        homeMap.put(id, home);
    }

    public List<HomeBean> getHomeList() {
        return new ArrayList<>(homeMap.values());
    }

    public void clear() {
        homeMap.clear();
    }
}
