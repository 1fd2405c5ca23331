/*
 * Pairs a Wi-Fi network name with its password, which may be null.
 */
package com.calverex.smart.activator.plug.mesosphere.bean

data class WifiInfoBean(val wifiName: String, val wifiPwd: String?)
