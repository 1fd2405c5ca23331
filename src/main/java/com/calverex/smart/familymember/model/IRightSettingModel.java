/*
 * Shared queries for the scene and room grants of a home and invitation.
 */
package com.calverex.smart.familymember.model;

public interface IRightSettingModel{
    void querySceneAuthInfo(long homeId, long invitationId);
    void queryRoomAuthInfo(long homeId, long invitationId);
}
