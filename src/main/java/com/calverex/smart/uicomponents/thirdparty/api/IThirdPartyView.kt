/*
 * Declares the setters a third-party entry view exposes for background color or image, right arrow
 * icon, item name and more-service title.
 */
package com.calverex.smart.uicomponents.thirdparty.api

interface IThirdPartyView {
    fun setBackGroundColor(color: Int)

    fun setBackGroundImageURI(imageUri: String)

    fun setShowArrowRightIcon(show: Boolean)

    fun setArrowRightIcon(iconFontKey: String)

    fun setItemName(itemName: String)

    fun setShowMoreServiceTitle(show: Boolean)

    fun setMoreServiceTitle(moreServiceTitleName: String)
}
