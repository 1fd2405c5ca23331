/*
 * Assembles an Android Bundle for a device-search result through chained setters, each of which
 * writes one value under a key from the companion object and returns the same builder. All setters
 * write into one private Bundle, and getBundle hands back that same instance. Call order matters
 * only where setters share a key: the six display-list setters all write CONFIG_DISPLAY_LIST, so
 * the last one called wins. Navigation can be given as an enum or as a raw int, which getNavEnum
 * turns into an enum before its type code is stored.
 */
package com.calverex.smart.activator.search.result.plug.api

import android.os.Bundle
import android.os.Parcelable
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.search.result.plug.api.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.plug.api.enums.SearchResultNavEnum
import com.calverex.smart.android.hardware.bean.HgwBean
import com.calverex.smart.sdk.bean.DeviceBean
import java.io.Serializable

/**
 * 创建search result的bundle
 */
class SearchResultBuilder {

    /**
     * Created once per builder and filled in place by every setter; nothing ever clears it, so
     * calling the same setter twice keeps only the later value.
     */
    private val bundle: Bundle = Bundle()

    /**
     * Bundle keys shared with whatever reads the bundle back; the constant names do not always
     * match their string values, so readers must use the constants rather than retyping the
     * strings.
     */
    companion object {

        const val CONFIG_NAVIGATION = "config_navigation"

        const val CONFIG_PASS = "config_pass"

        const val CONFIG_TOKEN = "config_token"

        const val CONFIG_LINK_MODE = "config_mode"

        const val CONFIG_UUID = "config_uuid"

        const val CONFIG_SCANBEAN = "config_scan_bean"

        const val CONFIG_TIME_OUT = "config_time_out"

        const val CONFIG_GWINFO = "config_gwinfo"

        const val CONFIG_SSID = "config_ssid"

        const val CONFIG_MAC = "config_mac"

        const val CONFIG_PID = "config_pid"

        const val CONFIG_FAILURE_CODE = "config_failure_code"

        const val CONFIG_FAILURE_MSG = "config_failure_msg"

        const val CONFIG_GWID = "config_gwid"

        const val CONFIG_INSTALL_CODE = "config_install_code"

        const val CONFIG_SUB_DEV_MAC = "config_sub_dev_mac"

        const val DEVICE_NAME = "device_name"

        const val CONFIG_DISPLAY_LIST = "search_device_display_list"

        const val CONFIG_MATTER_DEVICE_BEAN = "config_matter_device_bean"

        const val MATTER_DEVICE_TYPE = "matter_device_type"

        const val CONFIG_MATTER_QRCODE_BEAN = "config_matter_qrcode_bean"
        const val CONFIG_BLE_TEMPLATE_AUTO_CONFIG_ID = "ble_template_auto_config_id"

        const val SCAN_FROM = "matter_scan_from"
        const val CONFIG_AP_SECURITY_CONFIG = "config_ap_security_config"
    }

    /**
     * A null argument is still stored, so the key is present in the bundle with a null value
     * rather than absent.
     */
    fun setSsid(ssid: String?): SearchResultBuilder {
        bundle.putString(SearchResultBuilder.CONFIG_SSID, ssid)
        return this
    }

    fun setPass(pass: String?): SearchResultBuilder {
        bundle.putString(SearchResultBuilder.CONFIG_PASS, pass)
        return this
    }

    fun setToken(token: String?): SearchResultBuilder {
        bundle.putString(SearchResultBuilder.CONFIG_TOKEN, token)
        return this
    }

    fun setLinkMode(linkmode: Int): SearchResultBuilder {
        bundle.putInt(SearchResultBuilder.CONFIG_LINK_MODE, linkmode)
        return this
    }

    fun setUuid(uuid: String?): SearchResultBuilder {
        bundle.putString(SearchResultBuilder.CONFIG_UUID, uuid)
        return this
    }

    fun setGwid(gwid: String?): SearchResultBuilder {
        bundle.putString(SearchResultBuilder.CONFIG_GWID, gwid)
        return this
    }

    /**
     * Stored with putSerializable, so the scan bean goes into the bundle as a Serializable under
     * CONFIG_SCANBEAN; the display-list setters below wrap scan beans differently.
     */
    fun setScanBean(scanBean: ThingActivatorScanDeviceBean?): SearchResultBuilder {
        bundle.putSerializable(SearchResultBuilder.CONFIG_SCANBEAN, scanBean)
        return this
    }

    /**
     * The gateway info is stored as a Parcelable, unlike the scan bean, so it must be read back
     * with a Parcelable getter.
     */
    fun setGwInfo(gwinfo: HgwBean?): SearchResultBuilder {
        bundle.putParcelable(SearchResultBuilder.CONFIG_GWINFO, gwinfo)
        return this
    }

    fun setTimeout(timeout: Long): SearchResultBuilder {
        bundle.putLong(SearchResultBuilder.CONFIG_TIME_OUT, timeout)
        return this
    }

    /**
     * Wraps the single bean in a new one-element ArrayList so that readers always find a list
     * under CONFIG_DISPLAY_LIST.
     */
    fun setDisplayActiveBean(displayActiveBean: ThingDisplayActiveBean): SearchResultBuilder {
        val displayList: ArrayList<ThingDisplayActiveBean> = arrayListOf()
        displayList.add(displayActiveBean)
        bundle.putSerializable(SearchResultBuilder.CONFIG_DISPLAY_LIST, displayList)
        return this
    }

    /**
     * The list is cast rather than copied, so at runtime it must already be Serializable, for
     * example an ArrayList. Otherwise the cast throws ClassCastException before anything is
     * stored.
     */
    fun setDisplayActiveBeanList(displayList: List<ThingDisplayActiveBean>): SearchResultBuilder {
        bundle.putSerializable(SearchResultBuilder.CONFIG_DISPLAY_LIST, displayList as Serializable)
        return this
    }

    /**
     * Converts the device bean into a display bean and stores it as a one-element list, replacing
     * any list set earlier.
     */
    fun setDeviceBean(deviceBean: DeviceBean): SearchResultBuilder {
        val displayList: ArrayList<ThingDisplayActiveBean> = arrayListOf()
        val displayActiveBean = ThingDisplayActiveBean(deviceBean)
        displayList.add(displayActiveBean)
        bundle.putSerializable(SearchResultBuilder.CONFIG_DISPLAY_LIST, displayList)
        return this
    }

    /**
     * A null list still writes an empty ArrayList, so the key is always present. For example, null
     * or an empty list yields zero items, and two DeviceBeans yield two display beans in the same
     * order.
     */
    fun setDeviceBeanList(deviceBeans: List<DeviceBean>?): SearchResultBuilder {
        val displayActiveBeans: ArrayList<ThingDisplayActiveBean> = arrayListOf()
        deviceBeans?.let {
            for (deviceBean in it) {
                val displayActiveBean = ThingDisplayActiveBean(deviceBean)
                displayActiveBeans.add(displayActiveBean)
            }
        }
        bundle.putSerializable(SearchResultBuilder.CONFIG_DISPLAY_LIST, displayActiveBeans)
        return this
    }

    /**
     * Same conversion as setDeviceBean, but it builds the display bean from a scan result.
     */
    fun setScanDeviceBean(scanDeviceBean: ThingActivatorScanDeviceBean): SearchResultBuilder {
        val displayList: ArrayList<ThingDisplayActiveBean> = arrayListOf()
        val displayActiveBean = ThingDisplayActiveBean(scanDeviceBean)
        displayList.add(displayActiveBean)
        bundle.putSerializable(SearchResultBuilder.CONFIG_DISPLAY_LIST, displayList)
        return this
    }

    /**
     * Mirrors setDeviceBeanList: null gives an empty list, and each scan bean becomes one display
     * bean in its input order.
     */
    fun setScanDeviceBeanList(scanDeviceBeans: List<ThingActivatorScanDeviceBean>?): SearchResultBuilder {
        val displayActiveBeans: ArrayList<ThingDisplayActiveBean> = arrayListOf()
        scanDeviceBeans?.let {
            for (scanDeviceBean in it) {
                val displayActiveBean = ThingDisplayActiveBean(scanDeviceBean)
                displayActiveBeans.add(displayActiveBean)
            }
        }
        bundle.putSerializable(SearchResultBuilder.CONFIG_DISPLAY_LIST, displayActiveBeans)
        return this
    }


    fun setFailureCode(code: String): SearchResultBuilder {
        bundle.putString(SearchResultBuilder.CONFIG_FAILURE_CODE, code)
        return this
    }

    fun setFailureMsg(msg: String): SearchResultBuilder {
        bundle.putString(SearchResultBuilder.CONFIG_FAILURE_MSG, msg)
        return this
    }

    /**
     * Routes the raw int through getNavEnum, so an unknown value such as 99 is stored as NONE's
     * type code, not as 99.
     */
    fun setNavigation(navType: Int): SearchResultBuilder {
        return setNavigation(getNavEnum(navType))
    }

    /**
     * Only the enum's int type code goes into the bundle, not the enum itself.
     */
    fun setNavigation(nav: SearchResultNavEnum): SearchResultBuilder {
        bundle.putInt(SearchResultBuilder.CONFIG_NAVIGATION, nav.type)
        return this
    }

    /**
     * Returns the live bundle, not a copy, so setters called afterwards still change what the
     * caller holds.
     */
    fun getBundle(): Bundle {
        return bundle
    }

    /**
     * 根据type获取对应的导航类型，未知type返回NONE
     */
    fun getNavEnum(type: Int): SearchResultNavEnum {
        // Each known type maps to its own enum constant, and any other int falls through to NONE.
        return when (type) {
            SearchResultNavEnum.NONE.type -> SearchResultNavEnum.NONE
            SearchResultNavEnum.LOADING.type -> SearchResultNavEnum.LOADING
            SearchResultNavEnum.LIST.type -> SearchResultNavEnum.LIST
            SearchResultNavEnum.FAILURE.type -> SearchResultNavEnum.FAILURE
            else -> SearchResultNavEnum.NONE
        }
    }

}
