/*
 * Serializable parameters pairing a device ID with its panel type.
 */
package com.tuya.smart.scene.model.rn

import com.tuya.smart.scene.model.constant.PanelType

import java.io.Serializable

data class LocalSceneParamBean(
        val devId: String,
        val panelType: PanelType) : Serializable
