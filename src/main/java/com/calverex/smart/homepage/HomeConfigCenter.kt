/*
 * Reads whether scenes are supported from an app boolean resource.
 */
package com.calverex.smart.homepage

import com.calverex.smart.home.api.R

fun isSceneSupport() = getAppBoolean(R.bool.is_scene_support)
