package com.calverex.smart.map.marker

/**
 * The icon of a map marker, handed to the map screen in its intent (the implementations are
 * Parcelable).
 */
interface IThingMapMarkerIcon
