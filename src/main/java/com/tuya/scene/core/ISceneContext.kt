package com.tuya.scene.core

import android.os.Bundle

/**
 *业务场景容器上下文
 *
 */
interface ISceneContext {
    /**
     * 场景环境
     */
    fun env(): Int

    /**
     * 场景入参
     */
    fun inputs(): Bundle?

    /**
     * 是否需要返回结果
     */
    val needOutputs: Boolean
}
