package com.calverex.smart.homepage.trigger.api

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.homepage.trigger.api.enums.DeviceTriggerEnum
import com.calverex.smart.homepage.trigger.api.enums.FragmentLifecycleEnum
import com.calverex.smart.homepage.trigger.api.enums.TabChangedEnum
import com.calverex.smart.homepage.trigger.api.listener.DevicesListener
import com.calverex.smart.homepage.trigger.api.listener.ILifecycleListener
import com.calverex.smart.homepage.trigger.api.listener.ITabChangedListener
import com.calverex.smart.homepage.trigger.api.listener.PermissionResultCallback

/**
 * Entry point for the homepage triggers. The fire methods push homepage events: tab enter or
 * leave, Fragment lifecycle steps, devices ready, and permission results. Each register method has
 * a matching unregister method. The tab, lifecycle and permission register methods accept null,
 * but the devices ones do not. fireDevicesTrigger has two overloads, one of which also carries the
 * HomeBean. For fireLifecycle, each Fragment must be told apart by its own identity and not by
 * being the same instance.
 */
abstract class AbsHomepageTriggerService : MicroService() {

    /**
     * 智能触发器Tab切换入口
     *
     * @param activity  主页
     * @param trigger   哪一个Tab切换
     *
     * note
     * 结合 TabChangedEnum 来理解
     */
    abstract fun fireTabChanged(activity: Activity, trigger: TabChangedEnum)

    /**
     * 智能触发器Fragment生命周期入口
     *
     * @param activity  Fragment 所在的页面
     * @param fragment  哪一个Fragment的触发，Fragment 必须有唯一标识，不是同一个实例
     * @param trigger   Fragment 生命周期函数的触发
     *
     * note
     * 如果 Fragment 不是 OnCreate 生命周期由主页面触发，那么侦听 onFragmentOnCreate 就会
     * 比较懵逼
     */
    abstract fun fireLifecycle(activity: Activity, fragment: Fragment, trigger: FragmentLifecycleEnum)

    /**
     * 设备触发入口
     *
     * @param activity   主页面
     * @param trigger   设备的触发调用
     */
    abstract fun fireDevicesTrigger(activity: Activity, trigger: DeviceTriggerEnum)

    /**
     * 设备触发入口
     *
     * @param activity   主页面
     * @param trigger   设备的触发调用
     */
    abstract fun fireDevicesTrigger(activity: Activity, homeBean: HomeBean, trigger: DeviceTriggerEnum)

    /**
     * 注册 PermissionResultCallback
     *
     * @param callback PermissionResultCallback
     */
    abstract fun registerRequestPermissionsResultCallback(callback: PermissionResultCallback?)

    /**
     * 移除 PermissionResultCallback
     *
     * @param callback PermissionResultCallback
     */
    abstract fun unregisterRequestPermissionsResultCallback(callback: PermissionResultCallback?)


    /**
     * 触发 PermissionResultCallback
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @param activity
     */
    abstract fun fireRequestPermissionsResult(
        activity: FragmentActivity,
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray)


    /**
     * 注册 Tab TabChangedListener
     *
     * @param listener
     */
    abstract fun registerTabChangedListener(listener: ITabChangedListener?)

    /**
     * 移除
     *
     * @param listener
     */
    abstract fun unregisterTabChangedListener(listener: ITabChangedListener?)

    /**
     * 注册 LifecycleListener
     *
     * @param listener
     */
    abstract fun registerLifecycleListener(listener: ILifecycleListener?)

    /**
     * 移除
     *
     * @param listener
     */
    abstract fun unregisterLifecycleListener(listener: ILifecycleListener?)


    /**
     * 注册设备
     *
     * @param listener
     */
    abstract fun registerDevicesListener(listener: DevicesListener)

    /**
     * 移除设备
     *
     * @param listener
     */
    abstract fun unregisterDevicesListener(listener: DevicesListener)
}
