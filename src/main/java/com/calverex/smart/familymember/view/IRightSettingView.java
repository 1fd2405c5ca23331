/*
 * Shared base of IAddMemberView, IFamilyMemberView and ILinkAccountView. It covers loading state,
 * the permission-setting dialog, counts of authorised rooms and scenes, and navigation to the room
 * or scene pickers for a family and member.
 */
package com.calverex.smart.familymember.view;

import android.content.Context;

/**
 * @des 选择权限的复用方法
 */
public interface IRightSettingView {

    void showRightSettingDialog(Context context, long from, long to, int sceneSize, int roomSize, boolean isFamilyRole, boolean isEditor);

    void loadStart();

    void loadFinish();

    void getRoomAuthSuc(int roomCount);

    void getRoomAuthFail(String errCode, String errMsg);

    void getSceneAuthSuc(int sceneCount);

    void getSceneAuthFail(String errCode, String errMsg);

    void toSelectRooms(long familyId, long memberId);

    void toSelectScenes(long familyId, long memberId);

}
