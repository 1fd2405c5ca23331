package com.calverex.smart.homepage.mask

/**
 * Returns whether the guide stored under key has already been shown.
 */
interface IGuideShownProvider {

    /**
     * 获取指定 key 是否显示过
     * @return true表示已经显示过 false表示未显示
     */
    fun provide(key: String): Boolean
}
