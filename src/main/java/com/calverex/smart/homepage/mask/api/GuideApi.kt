/*
 * Declares the single request a guide provider exposes: show the guide mask layer.
 */
package com.calverex.smart.homepage.mask.api

interface GuideApi {

    fun requestShowGuideMaskLayer()
}
