package com.calverex.smart.family.base.api.bean;

/** The same bean as {@link com.calverex.smart.home.sdk.bean.scene.SceneAuthBean}, under the name that the family module imports. */
public class SceneAuthBean extends com.calverex.smart.home.sdk.bean.scene.SceneAuthBean {
}
