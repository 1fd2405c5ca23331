/*
 * Callback that receives a home's updated name, coordinates, place name and room names when its
 * family information changes.
 */
package com.calverex.smart.family.api.listener;

import java.util.List;

public interface OnFamilyCompleteListener {

    /**
     * 家庭信息更新的时候调用，这些信息包括家庭名称，家庭位置，房间列表
     */
    void onFamilyUpdated(long homeId, String homeName, double longitude, double latitude, String geoName, List<String> listRooms);
}
