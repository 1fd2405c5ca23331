/*
 * Declares the settings a personal info card takes: red badge visibility, content text, left icon
 * font and corner radius with a unit.
 */
package com.calverex.smart.uibizcomponents.personalinfocard.api

interface IThingPersonalInfoCardConfig {

    fun shouldShowRedBadge(show: Boolean)

    fun setContent(value: String)

    fun setLeftIconFont(iconFontKey: String)

    fun setCornerRadius(value: Float, unit: Int)
}
