/*
 * Loads the scene grants for a home and invitation, and saves the edited list back.
 */
package com.calverex.smart.familymember.model;

import com.calverex.smart.family.base.api.bean.SceneAuthBean;

import java.util.List;

public interface IScenePickModel {

    void reqSceneData(long homeId, long invitationId);

    void saveSceneAuthData(long homeId, long invitationId, List<SceneAuthBean> sceneBeanList);
}
