package com.calverex.smart.device.list.api.util

/**
 * Times the device list from its first request until its first drawn frame (page "device_list").
 */
internal class DeviceListRecorder : Recorder("device_list")

/**
 * Times a family switch until the new family's device list is drawn (page "family_switch").
 */
internal class FamilySwitchRecorder : Recorder("family_switch")
