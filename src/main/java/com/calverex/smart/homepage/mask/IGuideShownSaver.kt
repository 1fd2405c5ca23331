package com.calverex.smart.homepage.mask

/**
 * Stores the shown flag under key, so a later provide call with the same key returns it.
 */
interface IGuideShownSaver {

    /**
     * 将指定 key 标记为显示过
     */
    fun save(key: String, hasShown: Boolean)
}
