/*
 * Immutable pairing of a SceneReqBean with an int change type. The TYPE_ constants give 1, 2 and
 * 3, but the constructor accepts any int without checking it.
 */
package com.calverex.stencil.event.type;

import com.calverex.stencil.bean.SceneReqBean;

/**
 * some modification of scene.
 * <p> type : add delete update</p>
 */
public class SceneListModifyEventModel {

    public static final int TYPE_ADD = 1;
    public static final int TYPE_DELETE = 2;
    public static final int TYPE_MODIFY = 3;

    private final SceneReqBean sceneReqBean;
    private final int type;

    public SceneListModifyEventModel(SceneReqBean sceneReqBean, int type) {
        this.sceneReqBean = sceneReqBean;
        this.type = type;
    }

    public SceneReqBean getSceneReqBean() {
        return sceneReqBean;
    }

    public int getType() {
        return type;
    }
}
