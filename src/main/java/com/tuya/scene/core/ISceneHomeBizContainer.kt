package com.tuya.scene.core

import com.tuya.scene.core.bean.ScopesLinkageRule

/**
 * of  ISceneBizContainer 场景列表
 */
interface ISceneHomeBizContainer : ISceneBizContainer {
    /**
     *load scene list
     *
     * @return List
     */
    fun <E> loadSceneList(): List<ScopesLinkageRule<E>>
}
