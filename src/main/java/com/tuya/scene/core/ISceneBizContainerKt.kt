/*
 * Narrows a holder's bound container to a reified subtype, returning null on mismatch.
 */
@file:JvmName("ISceneBizContainerKt")

package com.tuya.scene.core

/**
 * 返回绑定的容器，类型不是 T 时返回 null
 */
inline fun <reified T : ISceneBizContainer> ContainerHolder.getSceneBizContainer(): T? {
    return if (this.container is T) {
        this.container as T
    } else {
        null
    }
}
