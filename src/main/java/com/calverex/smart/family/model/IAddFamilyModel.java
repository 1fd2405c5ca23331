package com.calverex.smart.family.model;

import java.util.List;

/**
 * Model for creating and updating a family together with its room names.
 */
public interface IAddFamilyModel {
    /**
     * create family
     * @param name 家
     * @param latitude 家地址位置
     */
    void createFamily(String name, double latitude, double lon, String address, List<String> list);

    /**
     * 获取房间名字列表
     */
    void getRoomList();

    /**
     * 更新家
     * @param name 家名字
     * @param latitude 坐标
     * @param address 当前地址
     * @param mList 房间名字列表
     * @param isCurrentLocation 是否是当前位置
     */
    void updateFamily(long homeId, String name, double latitude, double lon, String address, List<String> mList, boolean isCurrentLocation);
}
