/*
 * Holds nullable identifiers and a code list as one Serializable value with data-class equality
 * and copy.
 */
package com.tuya.smart.scene.model.rn

import java.io.Serializable

data class WithoutGatewayParamBean(
    val localId: String?,
    val id: Int?,
    val categoryCode: String?,
    val codes: List<String>?,
    val devId: String?,
    val sceneId: String?) : Serializable {
}
