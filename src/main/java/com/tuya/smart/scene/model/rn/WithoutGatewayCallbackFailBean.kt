/*
 * Failure reply whose defaults are code 2001 and the message "param-error".
 */
package com.tuya.smart.scene.model.rn

data class WithoutGatewayCallbackFailBean(val code: Int = 2001, val message: String = "param-error")
