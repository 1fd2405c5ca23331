package com.calverex.smart.uibizcomponents.home.nav.api

/**
 * 首页导航内容 对外接口
 */
interface IHomeNavContainer {
    /**
     * 首页导航内容，控制类的接口
     */
    val homeNav: IThingHomeNav
}
