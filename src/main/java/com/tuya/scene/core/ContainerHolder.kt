package com.tuya.scene.core

/**
 * of  ISceneBizContainer holder pick
 */
interface ContainerHolder {
    /**
     *to be binds a container
     */
    val container: ISceneBizContainer
}
