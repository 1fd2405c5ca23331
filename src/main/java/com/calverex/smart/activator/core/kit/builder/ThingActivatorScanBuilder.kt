/*
 * Collects the settings for a device activation scan through chained setters. Each setter stores
 * one value and returns the same builder, so calls can be strung together. Fields can be read
 * publicly but written only through these setters. Unset fields stay null, except the scan type
 * list, which starts empty, and the timeout, which starts at 60000. Nothing here checks or
 * combines values; whatever receives the builder reads its fields.
 */
package com.calverex.smart.activator.core.kit.builder

import android.content.Context
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.android.ble.api.ScanType

class ThingActivatorScanBuilder {

    /**
     * Starts as an empty list, so a builder that never calls setScanTypeList carries no scan
     * types.
     */
    var scanTypeList : List<ThingActivatorScanType> = arrayListOf()
        private set

    /**
     * Defaults to 60000, which is 60 seconds if read as milliseconds; setMillisTimeOut replaces it
     * without a range check, so zero or negative values are kept as given.
     */
    var millisTimeout: Long = 60000L
        private set

    var context: Context? = null
        private set

    var ssid: String? = null
        private set

     /**
      * This is the only field whose setter accepts null, so a caller can clear a password it set
      * earlier.
      */
     var pwd: String? = null
        private set

    var gwId:String?= null
        private set

    var token: String? = null
        private set

    var blueToothScanTypeList: List<ScanType>? = null
        private set

    var gwRouterIdList : List<String>? = null
        private set

    var lightningIdList : List<String>? = null
        private set

    var freePwdIdList: List<String>?=null
        private set


    /**
     * Keeps the list passed in rather than a copy, so later changes to a mutable list show through
     * here.
     */
    fun setScanTypeList(scanTypeList: List<ThingActivatorScanType>):ThingActivatorScanBuilder{
        this.scanTypeList = scanTypeList
        return this
    }

    /**
     * This fills blueToothScanTypeList, a Bluetooth list kept apart from scanTypeList.
     */
    fun setBlueScanDeviceTypeList(scanTypeList: List<ScanType>):ThingActivatorScanBuilder{
        blueToothScanTypeList = scanTypeList
        return this
    }

    fun setMillisTimeOut(millTimeout: Long):ThingActivatorScanBuilder{
        millisTimeout = millTimeout
        return this
    }

    fun setContext(context: Context):ThingActivatorScanBuilder{
        this.context = context
        return this
    }

    fun setSSid(ssid:String):ThingActivatorScanBuilder{
        this.ssid=ssid
        return this
    }

    fun setPwd(pwd:String?):ThingActivatorScanBuilder{
        this.pwd=pwd
        return this
    }

    fun setGwId(gwId:String) : ThingActivatorScanBuilder{
        this.gwId = gwId
        return this
    }

    fun setToken(token:String) : ThingActivatorScanBuilder{
        this.token = token
        return this
    }

    fun setGwRouterIdList(gwRouterIdList: List<String>):ThingActivatorScanBuilder{
        this.gwRouterIdList = gwRouterIdList
        return this
    }

    fun setLightningIdList(lightningIdList:List<String>):ThingActivatorScanBuilder{
        this.lightningIdList = lightningIdList
        return this
    }

    fun setFreePwdIdList(freePwdIdList:List<String>):ThingActivatorScanBuilder{
        this.freePwdIdList = freePwdIdList
        return this
    }

    override fun toString(): String {
        return "ThingActivatorScanBuilder(scanTypeList=$scanTypeList, millisTimeout=$millisTimeout, context=$context, ssid=$ssid, pwd=$pwd, gwId=$gwId, token=$token, blueToothScanTypeList=$blueToothScanTypeList, gwRouterIdList=$gwRouterIdList, lightningIdList=$lightningIdList, freePwdIdList=$freePwdIdList)"
    }
}
