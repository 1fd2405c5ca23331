/*
 * Groups the identifiers passed through for a local scene, along with an integer action code.
 * Every field may be null.
 */
package com.tuya.smart.scene.model.rn

data class PassThroughByLocalParamBean(val localId: String?,
                                       val id: Int?,
                                       val btnId: String?,
                                       val devId:String?,
                                       val action: Int?)
