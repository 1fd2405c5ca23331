/*
 * Declares an object that exposes one home room tab component.
 */
package com.calverex.smart.uibizcomponents.homeRoomTab.api

/**
 *  TabContainer for [ThingHomeRoomTab]
 */
interface IHomeRoomTabContainer {

    val homeRoomTab: IThingHomeRoomTab
}
