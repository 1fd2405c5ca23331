package com.calverex.smart.activator.core.kit.active.resumeactive

/**
 * resumeType is RESUME_TYPE_WIFI (0), RESUME_TYPE_BLE (1) or -1 when built for hotspot activation.
 */
class ThingResumeActiveBuilder(
    var resumeType: Int = -1,

    var uuid: String? = null,
    var ssid: String? = null,
    var pwd: String? = null,
    var maxWifiCount: Int = 10,
    var wifiRequestMaxTime: Int = 5000,
) {
    companion object {
        /**
         * Plain vals, not const, so these are read through the companion at runtime.
         */
        val RESUME_TYPE_WIFI = 0
        val RESUME_TYPE_BLE = 1
    }

    /**
     * @param uuid: Device ID
     * @param ssid: WIFI name
     * @param pwd: WIFI password
     */
    constructor(uuid: String? = null, ssid: String? = null, pwd: String? = null) : this(
        RESUME_TYPE_WIFI,
        uuid,
        ssid,
        pwd,
        maxWifiCount = -1,
        wifiRequestMaxTime = -1
    )

    /**
     * @param uuid: Device ID
     */
    constructor(uuid: String? = null) : this(
        RESUME_TYPE_BLE,
        uuid,
        ssid = "",
        pwd = "",
        maxWifiCount = -1,
        wifiRequestMaxTime = -1
    )

    /**
     * Parameters related to hotspot activation
     *
     * @param uuid: Device Id
     * @param maxWifiCount: The maximum number of hotspots identified per request
     * @param wifiRequestMaxTime: Each request time
     */
    constructor(uuid: String? = null, maxWifiCount: Int = 10, wifiRequestMaxTime: Int = 5000) : this(
        -1,
        uuid,
        ssid = "",
        pwd = "",
        maxWifiCount,
        wifiRequestMaxTime
    )

    /**
     * Prints pwd as is, so this string contains the WiFi password when one is set.
     */
    override fun toString(): String =
        "ThingResumeActiveBuilder(resumeType=$resumeType, uuid=$uuid, ssid=$ssid, pwd=$pwd, maxWifiCount=$maxWifiCount, wifiRequestMaxTime=$wifiRequestMaxTime)"
}
