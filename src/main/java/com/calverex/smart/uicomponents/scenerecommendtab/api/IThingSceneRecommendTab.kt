/*
 * Declares what a scene recommendation tab offers: setting its title, content text, icon image and
 * placeholder, returning its feature bean, and accepting a delete click listener.
 */
package com.calverex.smart.uicomponents.scenerecommendtab.api

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import com.calverex.smart.uicomponents.scenerecommendtab.bean.ThingSceneRecommendTabFeatureBean

interface IThingSceneRecommendTab {
    fun setSceneTitle(title: String)

    fun setSceneContent(content: String)

    fun setSceneIconImageURI(uri: Uri)

    fun setSceneIconPlaceholder(drawable: Drawable)

    fun getFeature(): ThingSceneRecommendTabFeatureBean

    fun setScenceDeleteOnClickListener(listener: View.OnClickListener)
}
