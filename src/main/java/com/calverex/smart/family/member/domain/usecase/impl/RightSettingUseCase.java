/*
 * Reads and saves which scenes and rooms a family member is authorised for in a home, delegating
 * every call to the member service of the home plugin. The save methods forward the plugin's plain
 * success or error straight to the caller's callback. The read methods convert each SDK bean into
 * the family module's own bean of the same name, copying values one by one, and log errors before
 * forwarding them. The plugin is resolved once per instance, when the object is constructed.
 */
package com.calverex.smart.family.member.domain.usecase.impl;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.family.base.api.bean.RoomAuthBean;
import com.calverex.smart.family.base.api.bean.SceneAuthBean;
import com.calverex.smart.family.member.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.member.callback.IFamilyMemberResultCallback;
import com.calverex.smart.family.member.domain.usecase.IRightSettingUseCase;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;
import java.util.List;

public class RightSettingUseCase implements IRightSettingUseCase {
    private static final String TAG = "RightSettingUseCase";

    /**
     * Resolved from PluginManager when the instance is created; every method reaches the plugin
     * through getMemberInstance().
     */
    private IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);

    public static IRightSettingUseCase newInstance() {
        return new RightSettingUseCase();
    }

    @Override
    public void saveAuthSceneList(long homeId, long memberId, List<String> ruleIds, IFamilyMemberResultCallback callback) {
        homePlugin.getMemberInstance().saveAuthSceneList(homeId, memberId, ruleIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void getAuthSceneList(long homeId, long memberId, IFamilyMemberDataCallback<List<SceneAuthBean>> callback) {
        homePlugin.getMemberInstance().getAuthSceneList(homeId, memberId, new IThingDataCallback<List<com.calverex.smart.home.sdk.bean.scene.SceneAuthBean>>() {
            @Override
            public void onSuccess(List<com.calverex.smart.home.sdk.bean.scene.SceneAuthBean> result) {
                // A fresh list is built with one entry per SDK bean in the same order, so the i-th
                // item the callback receives matches the i-th item the plugin returned.
                List<SceneAuthBean> list = new ArrayList<>();
                // result is iterated directly, so it must be non-null here; an empty list gives
                // the callback an empty list.
                for (com.calverex.smart.home.sdk.bean.scene.SceneAuthBean bean : result) {
                    // The six values set below are the only ones copied into the module bean.
                    SceneAuthBean sceneAuthBean = new SceneAuthBean();
                    sceneAuthBean.setAuth(bean.isAuth());
                    sceneAuthBean.setBackground(bean.getBackground());
                    sceneAuthBean.setDisplayColor(bean.getDisplayColor());
                    sceneAuthBean.setName(bean.getName());
                    sceneAuthBean.setRuleGenre(bean.getRuleGenre());
                    sceneAuthBean.setRuleId(bean.getRuleId());
                    list.add(sceneAuthBean);
                }
                callback.onSuccess(list);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Read errors are logged as "code : message" under this class's tag before the
                // caller sees them; the save methods do not log.
                L.e(TAG, errorCode + " : " + errorMessage);
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getAuthRoomList(long homeId, long memberId, IFamilyMemberDataCallback<List<RoomAuthBean>> callback) {
        homePlugin.getMemberInstance().getAuthRoomList(homeId, memberId, new IThingDataCallback<List<com.calverex.smart.home.sdk.bean.RoomAuthBean>>() {
            @Override
            public void onSuccess(List<com.calverex.smart.home.sdk.bean.RoomAuthBean> result) {
                // Same conversion as for scenes: one module RoomAuthBean per SDK bean, in order,
                // with the auth flag, name, room id and type copied.
                List<RoomAuthBean> list = new ArrayList<>();
                for (com.calverex.smart.home.sdk.bean.RoomAuthBean bean : result) {
                    RoomAuthBean roomAuthBean = new RoomAuthBean();
                    roomAuthBean.setAuth(bean.isAuth());
                    roomAuthBean.setName(bean.getName());
                    roomAuthBean.setRoomId(bean.getRoomId());
                    roomAuthBean.setType(bean.getType());
                    list.add(roomAuthBean);
                }
                callback.onSuccess(list);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, errorCode + " : " + errorMessage);
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void saveAuthRoomList(long homeId, long memberId, List<Long> rooms, IFamilyMemberResultCallback callback) {
        // The rooms list is passed through unchanged; as with saveAuthSceneList, only success or
        // the error code and message reach the callback.
        homePlugin.getMemberInstance().saveAuthRoomList(homeId, memberId, rooms, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    /**
     * Holds nothing to release, so teardown does nothing.
     */
    @Override
    public void onDestroy() {

    }
}
