/*
 * Success reply carrying an integer action type plus an optional local ID, numeric ID and scene
 * ID.
 */
package com.tuya.smart.scene.model.rn

data class WithoutGatewayCallbackSuccessBean(val actionType: Int,
                                        val localId: String?,
                                        val id: Int?,
                                        val sceneId: String? )
