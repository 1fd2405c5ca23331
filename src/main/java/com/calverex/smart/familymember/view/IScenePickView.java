/*
 * Callbacks for a scene-permission picker. Manual and smart scenes arrive through separate
 * callbacks, while a save reports one combined list. Failures carry an error code and message.
 */
package com.calverex.smart.familymember.view;

import com.calverex.smart.family.base.api.bean.SceneAuthBean;

import java.util.List;

public interface IScenePickView {
    void loadStart();

    void loadFinish();

    void onGetSceneManualData(List<SceneAuthBean> manualList);

    void onGetSceneSmartData(List<SceneAuthBean> smartList);

    void onReqSceneDataFailed(String errorCode, String errorMsg);

    void onSaveSceneDataSuc(List<SceneAuthBean> sceneList);

    void onSaveSceneDataFailed(String errorCode, String errorMsg);
}
