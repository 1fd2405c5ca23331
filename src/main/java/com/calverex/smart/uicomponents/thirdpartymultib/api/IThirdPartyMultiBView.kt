/*
 * Declares the setters a multi-B third-party view exposes for its Alexa icon, icon background,
 * item name and badge.
 */
package com.calverex.smart.uicomponents.thirdpartymultib.api

interface IThirdPartyMultiBView {
    fun setIconImageViewAlexaBackgroundColor(color: Int)

    fun setIconImageViewAlexa(uriString: String)

    fun setItemNameViewAlexa(itemName: String)

    fun setShowBadge(show: Boolean)

    fun setBadgeName(badgeName: String)
}
