/*
 * Carries a whole scene list. The field is final, but it holds the caller's ArrayList itself
 * rather than a copy, so later changes by either side show in both.
 */
package com.calverex.stencil.event.type;

import com.calverex.stencil.bean.SceneReqBean;

import java.util.ArrayList;

/**
 * update whole scene list.
 */
public class SceneListUpdateEventModel {

    private final ArrayList<SceneReqBean> mSceneReqBeen;

    public ArrayList<SceneReqBean> getSceneReqBeen() {
        return mSceneReqBeen;
    }

    public SceneListUpdateEventModel(ArrayList<SceneReqBean> sceneReqBeen) {
        this.mSceneReqBeen = sceneReqBeen;
    }
}
