package com.tuya.scene.core

import android.content.Context
import com.tuya.scene.core.model.IAction
import com.tuya.scene.core.model.ICondition
import com.tuya.scene.core.model.ILinkageRule

/**
 * 场景编辑业务容器
 * 编辑区更新接口
 */
interface ISceneEditBizContainer : ISceneBizContainer{
    /**
     * Update edit scene condition
     * 1.condition :同步场景条件更新
     * 2.action :同步场景动作更新
     *
     * @param context context
     * @param conditions target objects
     * @param index index
     */
    fun <T : ICondition> updateEditSceneConditions(context: Context, conditions: List<T>, index: Int? = null)

    /**
     * Same contract as the conditions update: a null index means no position is given.
     */
    fun <T : IAction> updateEditSceneActions(context: Context, actions: List<T>, index: Int? = null)

    /**
     * Replaces the whole edited scene with the given rule rather than a list of parts.
     */
    fun <T : ILinkageRule> updateEditScene(context: Context, scene: T)
}
