package com.calverex.smart.activator_skt_api.callback

/** Hears the devices of a space (home) that come online or go offline while pairing screens show them. */
interface IRelationDeviceStatusChangeListener {
    fun onDeviceStatusChanged(devId: String, online: Boolean)
}
