/*
 * Holds scan results per device in three maps keyed by the scan bean's uniqueId, one map per data
 * kind. add routes a value by its runtime type, and the getters look it up with the same key.
 * getDeviceBean removes what it returns, so an already-activated entry can be read only once.
 * remove and clear wipe all three maps together.
 */
package com.calverex.smart.activator.core.kit.utils

import com.calverex.smart.activator.core.kit.bean.SearchDeviceInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingDiscoverDeviceData
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * <p>
 *     设备扫描到的设备数据存储管理类
 * 设备发现的通道不同，设备数据也不同
 * </p>
 */
object ScanRealDeviceDataDisposeOperator {

    /**
     * 蓝牙外设备的扫描数据信息；key id
     */
    private val mLightningOrGwSearchMap: MutableMap<String, SearchDeviceInfoBean> =
        mutableMapOf()

    /**
     * 蓝牙设备扫描到的设备数据；key id
     */

    private val mBlueToothSearchDeviceMap: MutableMap<String, ThingDiscoverDeviceData> =
        mutableMapOf()

    /**
     * 已经激活过的设备数据；key id
     */
    private val mAlreadyActivatorDeviceMap: MutableMap<String, DeviceBean> = mutableMapOf()

    /**
     * 设备数据添加合法性检验
     */
    fun add(thingActivatorScanDeviceBean: ThingActivatorScanDeviceBean, bean: Any) {

        // A later add of the same kind under the same uniqueId replaces the earlier value, while
        // values of different kinds can sit under one id at the same time.
        val id = thingActivatorScanDeviceBean.uniqueId

        if (bean is SearchDeviceInfoBean) {
            mLightningOrGwSearchMap[id] = bean
        } else if (bean is ThingDiscoverDeviceData) {
            mBlueToothSearchDeviceMap[id] = bean
        } else if (bean is DeviceBean) {
            mAlreadyActivatorDeviceMap[id] = bean
        } else {
            // Values of any other type are only logged and not stored, so every later lookup for
            // them returns null.
            loge("dont support is type device!!!", this::class.java.simpleName)
        }
    }

    /**
     * 此通道发现的设备data
     */
    fun getSearchDeviceInfoBean(bean: ThingActivatorScanDeviceBean): SearchDeviceInfoBean? {
        // Returns null if nothing of this kind was added for the id, or if it was removed or
        // cleared.
        return mLightningOrGwSearchMap[bean.uniqueId]
    }

    /**
     * blue通道发现的设备，
     */
    fun getDiscoverDeviceData(bean: ThingActivatorScanDeviceBean): ThingDiscoverDeviceData? {
        return mBlueToothSearchDeviceMap[bean.uniqueId]
    }

    /**
     * 取出并移除已激活过的设备数据
     */
    fun getDeviceBean(bean: ThingActivatorScanDeviceBean): DeviceBean? {
        // Reading consumes the entry: a second call with the same bean returns null until add
        // stores a DeviceBean again.
        return mAlreadyActivatorDeviceMap.remove(bean.uniqueId)
    }

    /**
     * 删除此设备数据源
     */
    fun remove(uniqueId: String) {
        logi("ScanRealDeviceDataDisposeOperator remove id = $uniqueId")
        // The id is dropped from every map, and ids missing from a map are simply ignored.
        mLightningOrGwSearchMap.remove(uniqueId)
        mBlueToothSearchDeviceMap.remove(uniqueId)
        mAlreadyActivatorDeviceMap.remove(uniqueId)
    }


    /**
     * 清空全部设备数据
     */
    fun clear() {
        logi("ScanRealDeviceDataDisposeOperator clear all !!!")
        mLightningOrGwSearchMap.clear()
        mBlueToothSearchDeviceMap.clear()
        mAlreadyActivatorDeviceMap.clear()

    }
}
