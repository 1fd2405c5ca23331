/*
 * Scene-page navigation contract: get and set the home name, and hand out the non-null name view
 * and its SceneNavFeatureBean style settings.
 */
package com.calverex.smart.uibizcomponents.home.nav.api

import com.calverex.smart.uibizcomponents.home.nav.feature.SceneNavFeatureBean
import com.calverex.smart.widget.ThingTextView

/**
 * IThingSceneNav 提供导航基础内容的 View，
 * 使用该接口设置/获取首页名称信息
 */
interface IThingSceneNav {
    /**
     * 设置首页名称
     */
    fun setHomeName(name: CharSequence?)

    /**
     * 获取首页名称
     */
    fun getHomeName(): CharSequence?

    fun obtainHomeNameView(): ThingTextView

    fun obtainFeatureBean(): SceneNavFeatureBean
}
