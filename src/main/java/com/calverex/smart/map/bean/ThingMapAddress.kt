/*
 * Map address pair. @JvmOverloads lets Java callers omit countryCode, which then defaults to an
 * empty string.
 */
package com.calverex.smart.map.bean

data class ThingMapAddress @JvmOverloads constructor(
    val detailedAddress: String,
    val simpleAddress: String,
    val countryCode: String = "",
)
