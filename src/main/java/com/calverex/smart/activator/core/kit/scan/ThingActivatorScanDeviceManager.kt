package com.calverex.smart.activator.core.kit.scan

import android.content.Context
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.android.ble.api.ScanType
import java.util.concurrent.ConcurrentHashMap

/**
 * Singleton registry that keeps one ScanDeviceManager per scan key, so every start returns a key
 * and that same key is later used to stop all or part of the scan.
 */
object ThingActivatorScanDeviceManager {

    /**
     * 已经存在的scan对象
     * mCacheScanMap<ThingActivatorScanKey, ScanDeviceManager>
     */
    private val mCacheScanMap = ConcurrentHashMap<ThingActivatorScanKey, ScanDeviceManager>()

    /**
     *
     * 启动EZ扫描
     * @param context context
     * @param ssid name of WiFi to join
     * @param pwd password of WiFi
     * @param token token of HomeId
     * @param millisTimeOut additional parameter to define the scanning duration. Unit is millisecond.
     * @param thingActivatorScanCallback thingActivatorScanCallback
     * @return A key of scan operation. If you have to define more than one ScanForConfig operation,
     * you can stop them using their keys.
     * */
    fun startEzDeviceSearch(
        context: Context,
        ssid: String,
        pwd: String? = "",
        token: String,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey? {
        val builder = ThingActivatorScanBuilder()
            .setScanTypeList(arrayListOf(ThingActivatorScanType.EZ))
            .setContext(context)
            .setMillisTimeOut(millisTimeOut)
            .setSSid(ssid)
            .setPwd(pwd)
            .setToken(token)

        return startScan(builder, thingActivatorScanCallback)
    }

    /**
     *
     * free password config need param - mToken && mFreePwdDevIdList
     *
     * @param devIdList device id list for op
     * @param millisTimeOut set time to out, but unit is millisecond
     * @param thingActivatorScanCallback callback
     */
    fun startFreePwdDeviceSearch(context: Context,
        devIdList: List<String>? = null,
        token: String,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback): ThingActivatorScanKey? {
        // A free-password scan with no device ids is refused: null is returned and no
        // ScanDeviceManager is created or cached.
        if (devIdList.isNullOrEmpty()) {
            loge("startFreePwdDeviceSearch need devIdList !!!")
            return null
        }

        val builder = ThingActivatorScanBuilder()
            .setScanTypeList(arrayListOf(ThingActivatorScanType.FREE_PWD))
            .setContext(context)
            .setMillisTimeOut(millisTimeOut)
            .setToken(token)
            .setFreePwdIdList(devIdList)

        return startScan(builder, thingActivatorScanCallback)
    }

    /**
     *
     * start activator lightning for device.
     *
     * how to get lightning query param : "isActivate" == true.
     *
     * @param devIdList device id list for op
     * @param millisTimeOut set time to out, but unit is millisecond
     * @param thingActivatorScanCallback callback
     */
    fun startLightningDeviceSearch(devIdList: List<String>? = null,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback): ThingActivatorScanKey? {
        // Like free-password search, an empty or null id list returns null before any builder is
        // made, so the caller gets no key to stop.
        if (devIdList.isNullOrEmpty()) {
            loge("startLightningDeviceSearch need devIdList !!!")
            return null
        }

        val builder = ThingActivatorScanBuilder()
            .setScanTypeList(arrayListOf(ThingActivatorScanType.LIGHTNING))
            .setMillisTimeOut(millisTimeOut)
            .setLightningIdList(devIdList)

        return startScan(builder, thingActivatorScanCallback)
    }

    /**
     * start search for local gateway devices.
     *
     * @param millisTimeOut set time to out, but unit is millisecond
     * @param thingActivatorScanCallback callback
     * @return ThingActivatorScanKey
     */
    fun startLocalGatewayDeviceSearch(millisTimeOut: Long,thingActivatorScanCallback: ThingActivatorScanCallback): ThingActivatorScanKey? {



        // Only the scan type and timeout are set here; no context, token or id list is passed for
        // local gateway search.
        val builder = ThingActivatorScanBuilder()
            .setScanTypeList(arrayListOf(ThingActivatorScanType.LOCAL_GATEWAY))
            .setMillisTimeOut(millisTimeOut)

        return startScan(builder, thingActivatorScanCallback)
    }


    /**
     * start search for sub devices of a gateway.
     *
     * @param gatewayId Gets the ID of the Gateway
     * @param millisTimeOut set time to out, but unit is millisecond
     * @param thingActivatorScanCallback callback
     * @return ThingActivatorScanKey
     */
    fun startGatewaySubDeviceSearch(gatewayId: String, millisTimeOut: Long,thingActivatorScanCallback: ThingActivatorScanCallback): ThingActivatorScanKey? {



        val builder = ThingActivatorScanBuilder()
            .setScanTypeList(arrayListOf(ThingActivatorScanType.SUB))
            .setMillisTimeOut(millisTimeOut)
            .setGwId(gatewayId)

        return startScan(builder, thingActivatorScanCallback)
    }

    /**
     * Gateway router pairing scan , 网关 路由配网扫描
     *
     * @param context context
     * @param token token
     * @param devIdList device id list
     * @param millisTimeOut millisTimeOut
     */
    fun startGatewayRouterDeviceSearch(
        context: Context,
        token: String,
        devIdList: List<String>,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey? {
        // Unlike the free-password and lightning searches, the device id list is not checked for
        // emptiness here and is handed straight to the builder.
        val builder = ThingActivatorScanBuilder()
            .setScanTypeList(arrayListOf(ThingActivatorScanType.GW_ROUTER))
            .setContext(context)
            .setToken(token)
            .setMillisTimeOut(millisTimeOut)
            .setGwRouterIdList(devIdList)

        return startScan(builder, thingActivatorScanCallback)
    }

    /**
     * Bluetooth scan for the given bluetooth scan types.
     *
     * @param millisTimeOut millisTimeOut
     */
    fun startBlueToothDeviceSearch(
        millisTimeOut: Long,
        scanTypeList:List<ScanType>,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey? {
        // The Bluetooth device types are set on the builder before the scan type, and all of them
        // run under the single BLUETOOTH scan type.
        val builder = ThingActivatorScanBuilder()
            .setBlueScanDeviceTypeList(scanTypeList)
            .setScanTypeList(arrayListOf(ThingActivatorScanType.BLUETOOTH))
            .setMillisTimeOut(millisTimeOut)

        return startScan(builder, thingActivatorScanCallback)
    }

    /**
     * 初始化每个 scan key 对应的 ScanDeviceManager
     * 保证每个ScanDeviceManager唯一
     */
    private fun init(scanKey: ThingActivatorScanKey):ScanDeviceManager {
        // Check-then-put is not atomic: two threads using an equal key at the same moment could
        // each create a manager, and the later put wins the map entry.
        if (mCacheScanMap[scanKey] == null) {
            mCacheScanMap[scanKey] = ScanDeviceManager()
        }
        // Non-null here because the entry was just ensured above, unless a concurrent stopScan
        // removes it in between.
        return mCacheScanMap[scanKey]!!
    }

    /**
     * Shared entry point for all search helpers; a null or empty scan type list logs an error and
     * returns null without caching anything.
     */
    fun startScan(scanBuilder: ThingActivatorScanBuilder, scanCallback: ThingActivatorScanCallback): ThingActivatorScanKey? {
        if (scanBuilder.scanTypeList.isNullOrEmpty()) {
            loge("thingActivatorScanBuilder.scanTypeList",javaClass.simpleName)
            return null
        }

        logd("------------- realStartScan ------------ : " + scanBuilder.scanTypeList,javaClass.simpleName)

        // A fresh key is built for each call from the builder and callback, so the caller must
        // keep the returned key to be able to stop this scan.
        val scanKey =ThingActivatorScanKey(scanBuilder, scanCallback)
        init(scanKey).startScan(scanKey)
        return scanKey
    }

    fun stopScan(scanKey: ThingActivatorScanKey?) {
        if (scanKey == null) {
            logd("stopScan failure , scanKey is null !!! ",javaClass.simpleName)
            return
        }

        // An unknown or already-stopped key only logs and does nothing, so calling stop twice is
        // harmless.
        val scanDeviceManager = mCacheScanMap[scanKey]
        if (scanDeviceManager == null){
            logd("remove failure,dont has this scankey!")
        }else {
            // The manager is stopped before its entry is removed, so a stopped scan never stays in
            // the cache, and a removed one is already stopped.
            scanDeviceManager.stopScan()
            mCacheScanMap.remove(scanKey)
            logd("remove success !!!," + mCacheScanMap)
        }
    }

    fun stopPartScan(scanKey: ThingActivatorScanKey?,scanType:ThingActivatorScanType) {
        if (scanKey == null) {
            logd("stopScan failure , scanKey is null !!! ",javaClass.simpleName)
            return
        }

        // Stops only one scan type; the key stays in the cache, so a full stopScan is still needed
        // to release it.
        val scanDeviceManager = mCacheScanMap[scanKey]?:return
        scanDeviceManager.stopPartScan(scanType)
    }

}
