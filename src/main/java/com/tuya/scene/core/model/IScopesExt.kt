package com.tuya.scene.core.model

/**
 * 这是 Scopes 面相 的 拓展扩展
 * 函数智能拓展，因为kotlin是嵌套拓展的
 */
interface IScopesExt<T> {
    /**
     * This returns the wrapped bean of type T that the extension functions work on.
     */
    fun scopesExtBean(): T
}
