/*
 * Keeps RoomBean objects in one process-wide concurrent map keyed by room id, reached through a
 * lazily created singleton. Rooms are put one at a time or in bulk, read singly or as a snapshot
 * list, and their display order can be patched in place from server response beans.
 */
package com.calverex.sdk.home;

import com.calverex.sdk.home.bean.RoomResponseBean;
import com.calverex.smart.home.sdk.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoomCache {
    public ConcurrentHashMap<Long, RoomBean> roomMap = new ConcurrentHashMap<>();

    // 单例模式
    public static volatile RoomCache instance;

    /**
     * 获取单例对象
     */
    public static RoomCache getInstance() {
        if (instance == null) { // 第一次检测
            synchronized (RoomCache.class) { // 第二次检测
                if (instance == null) {
                    instance = new RoomCache();
                }
            }
        }
        return instance;
    }

    public void putRoom(Long id, RoomBean roomBean) {
        roomMap.put(id, roomBean);
    }

    public List<RoomBean> getRoomList() {
        // Copies the current values, so rooms added to or removed from the map later do not show
        // up in the returned list.
        return new CopyOnWriteArrayList<>(roomMap.values());
    }

    public RoomBean getRoom(Long id) {
        return roomMap.get(id);
    }

    public void removeRoom(long id) {
        roomMap.remove(id);
    }

    public void clear() {
        roomMap.clear();
    }

    public void putRooms(List<RoomBean> roomBeanList) {
        if (roomBeanList == null) {
            return;
        }
        for (RoomBean roomBean : roomBeanList) {
            // Each room is keyed by its own getRoomId, so a later room with the same id replaces
            // the earlier one.
            roomMap.put(roomBean.getRoomId(), roomBean);
        }
    }

    public void updateDisplayOrder(ArrayList<RoomResponseBean> list) {
        for (RoomResponseBean roomResponseBean : list) {
            // Reads through the singleton rather than this instance's map. Response entries for
            // uncached rooms are skipped, and the order is set on the cached object itself, so
            // every holder of that bean sees the change.
            RoomBean roomBean = RoomCache.getInstance().getRoom(roomResponseBean.getId());
            if (roomBean == null) {
                continue;
            }
            roomBean.setDisplayOrder(roomResponseBean.getDisplayOrder());
        }
    }

}
