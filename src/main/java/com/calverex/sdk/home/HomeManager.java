package com.calverex.sdk.home;

import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * Home-level operations; all results are delivered asynchronously through the given callbacks.
 */
public interface HomeManager {

    /**
     * 查询家庭列表
     * @param callback
     */
    void queryHomeList(IThingGetHomeListCallback callback);

    /**
     * 创建家庭
     * @param homeName
     * @param latitude
     * @param longitude
     * @param geoName
     * @param rooms
     * @param callback
     */
    void createHome(String homeName, double latitude, double longitude, String geoName, List<String> rooms, IThingHomeResultCallback callback);

    /**
     * 获取家庭
     * @param homeId
     * @param callback
     */
    void getHome(long homeId, IThingHomeResultCallback callback);

    /**
     * 通过邀请码，加入家庭
     * @param inviteCode
     * @param callback
     */
    void joinHomeByInviteCode(String inviteCode, IResultCallback callback);
}
