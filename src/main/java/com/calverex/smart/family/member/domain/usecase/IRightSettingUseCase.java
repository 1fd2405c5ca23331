/*
 * Reads and saves a member's room and scene permissions within a home. Reads return typed auth
 * lists through a data callback, and saves take the chosen ids and report through a result
 * callback. Room ids are Long values and scene ids are Strings, so the two save calls cannot be
 * swapped.
 */
package com.calverex.smart.family.member.domain.usecase;

import com.calverex.smart.family.base.api.bean.RoomAuthBean;
import com.calverex.smart.family.base.api.bean.SceneAuthBean;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.callback.IFamilyMemberResultCallback;

import java.util.List;

public interface IRightSettingUseCase extends BaseUseCase {

    /**
     * 获取房间列表
     */
    void getAuthRoomList(long homeId, long memberId, IFamilyMemberDataCallback<List<RoomAuthBean>> callback);

    /**
     * 保存成员房间权限
     */
    void saveAuthRoomList(long homeId, long memberId, List<Long> authIds, IFamilyMemberResultCallback callback);

    /**
     * 获取场景列表
     */
    void getAuthSceneList(long homeId, long memberId, IFamilyMemberDataCallback<List<SceneAuthBean>> callback);

    /**
     * 保存成员场景权限
     */
    void saveAuthSceneList(long homeId, long memberId,List<String> authIds,  IFamilyMemberResultCallback callback);
}
