package com.calverex.smart.uibizcomponents.home.nav.api

/**
 * IThingHomeNav 提供首页导航基础内容，
 * 使用该接口设置/获取首页名称信息
 */
interface IThingHomeNav {
    /**
     * 设置首页名称
     */
    fun setHomeName(name: CharSequence?)
    /**
     * 获取首页名称
     */
    fun getHomeName(): CharSequence?
}
