/*
 * Top-level home page helpers: an online check built from device flags and metadata, one shared
 * home activity reference, context unwrapping, and resource lookups. The getApp lookups go through
 * the application from MicroContext and work at any time. The getHome lookups go through the held
 * activity and throw IllegalStateException before injectMainActivity has run or after that
 * activity is destroyed.
 */
package com.calverex.smart.homepage

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

import androidx.annotation.BoolRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.calverex.smart.api.MicroContext
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * device extensions
 */

/**
 * 是否是蓝牙设备且使用蓝牙x模块
 */
fun DeviceBean.isBleXDevice() = meta?.get("ext_module_in") != null
/**
 * Compares the raw metadata value with status by equality, so a missing meta map or missing key
 * gives false.
 */
fun DeviceBean.isBleXDeviceWithStatus(status: Int) = meta?.get("ext_module_in") == status

/**
 * Only Bluetooth, mesh and beacon devices get special rules. For example, a pure Bluetooth device
 * without ext module status 1 always reports true, and a Bluetooth-plus-wifi mesh device reports
 * its cloud state.
 */
fun DeviceBean.isDeviceOnline() = when {
    isBluetooth || isBleMesh || isBeacon -> { //本地蓝牙设备 + 网关子设备 + 发光信标
        if (this.isBleXDeviceWithStatus(1)) {
            isOnline
        } else if (this.productBean.hasWifi()) { //蓝牙+wifi模组
            if (isBlueMeshWifi) {
                isCloudOnline
            } else {
                isOnline
            }
        } else { //纯蓝牙设备
            true
        }
    }

    else -> isOnline
}


/**
 * The single shared reference read by the getHome lookups; injectMainActivity sets it and the
 * destroy observer clears it.
 */
private var homeActivity: FragmentActivity? = null

fun injectMainActivity(activity: FragmentActivity) {
    // The observer clears the field only while it still holds this activity, so a later
    // injection is kept.
    activity.lifecycle.addObserver(object : SimpleLifecycleWrapper() {
        override fun onDestroy(owner: LifecycleOwner) {
            if (homeActivity === activity) homeActivity = null
        }
    })
    homeActivity = activity
}

/**
 * Returns null before any injection or after the injected activity is destroyed.
 */
fun getHomeActivity() = homeActivity

/**
 * Follows baseContext recursively through wrappers until it finds an Activity, and returns null
 * when the chain ends on a context that is not a wrapper.
 */
fun Context.getActivity(): Activity? {
    return if (this is Activity)
        this
    else if (this is ContextWrapper)
        this.baseContext.getActivity()
    else
        null
}


/**
 * Module Resources
 */
fun getAppResource() = MicroContext.getApplication().resources

fun getAppColor(@ColorRes res: Int) = ContextCompat.getColor(MicroContext.getApplication(), res)

fun getAppString(@StringRes res: Int) = getAppResource().getString(res)

fun getAppBoolean(@BoolRes res: Int) = getAppResource().getBoolean(res)

/**
 * Returns the dimension converted to whole pixels, rounded as getDimensionPixelSize does.
 */
fun getAppDimen(@DimenRes res: Int) = getAppResource().getDimensionPixelSize(res)

fun getAppPackageName() = MicroContext.getApplication().packageName

fun getAppDrawable(@DrawableRes res: Int) =
    ContextCompat.getDrawable(MicroContext.getApplication(), res)


/**
 * Home Resources
 */
fun getHomeColor(@ColorRes res: Int): Int {
    // Every home lookup checks first, so callers must run between injectMainActivity and the
    // destroy of that activity.
    checkHomeActivity()
    return ContextCompat.getColor(homeActivity!!, res)
}

fun getHomeString(@StringRes res: Int): String {
    checkHomeActivity()
    return homeActivity!!.getString(res)
}

fun getHomeBoolean(@BoolRes res: Int): Boolean {
    checkHomeActivity()
    return homeActivity!!.resources.getBoolean(res)
}


private fun checkHomeActivity() {
    if (homeActivity == null) {
        throw IllegalStateException("activity is null")
    }
}
