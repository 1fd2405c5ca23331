/*
 * Holds one process-wide executor slot. setUp stores an ISceneExecute, and execute passes each
 * rule to that object's executeManual and returns its status. setUp must run before execute, or
 * execute throws RuntimeException. A later setUp replaces the earlier implementation for every
 * caller.
 */
package com.tuya.scene.core.execute

import com.tuya.scene.core.execute.interface_.ISceneExecute
import com.tuya.scene.core.execute.model.PlugSceneExecuteStatus
import com.tuya.scene.core.model.ILinkageRule

/**
 * 场景执行
 */
class PlugSceneExecute private constructor() {

    /**
     * 单例模式
     */
    companion object {
        /**
         * The holder object is initialised on first access, so the single instance is created
         * then.
         */
        val instance: PlugSceneExecute
            get() = SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = PlugSceneExecute()
    }

    private var sceneExecute: ISceneExecute? = null

    /**
     * 执行场景 / 执行联动
     */
    suspend fun execute(scene: ILinkageRule): PlugSceneExecuteStatus {
        return sceneExecute?.executeManual(scene)
            ?: throw RuntimeException("sceneExecute must has a implement")
    }

    /**
     * 建立实际的场景执行对象
     */
    fun setUp(sceneExecute: ISceneExecute) {
        this.sceneExecute = sceneExecute
    }
}
