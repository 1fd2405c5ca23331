package com.calverex.smart.device.list.api.service

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.device.list.api.OnDataMapperListener
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.data.IDataUpdateListener
import com.calverex.smart.device.list.api.data.IDeviceDataApi
import com.calverex.smart.device.list.api.data.OnDeviceDataReadyCallback
import com.calverex.smart.device.list.api.data.minor.IMinorDataStateChangeListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 * 设备列表的数据Service
 *
 * 负责处理数据层相关逻辑
 */
abstract class AbsDeviceDataService : MicroService() {

    /**
     * 当前处理数据的Looper。
     *
     * 当收到服务器变化时，
     * 所有的Bean对象相关的变更以及数据生成，
     * 以及monitor采集数据到的DpStatusBeanSet对象，以及该对象的变更，
     * 都会运行在这个Looper上。
     *
     * 请注意：
     *      1. 所有的数据变化监听，如IProSchemaChangeListenerSet、IDPInfoUpdateListenerSet、IMinorDataStateChangeListener，都会运行在这个Looper上进行回调。
     *      2. 除了这些listener之外，如果在Looper以外进行Looper内对象操作，都是不安全的。
     */
    abstract fun getLooper(): Looper

    /**
     * 当前service持有的数据api
     */
    abstract fun getDataApi(): IDeviceDataApi

    /**
     * 初始化
     */
    abstract fun attachToLifecycle(context: Context, config: DeviceListConfig, lifecycleOwner: LifecycleOwner)

    /**
     * 设置数据更新监听器
     */
    abstract fun setDataUpdateListener(listener: IDataUpdateListener)

    /**
     * 添加数据listener
     */
    abstract fun addDeviceDataListener(listener: OnDeviceDataReadyCallback)

    /**
     * 移除数据状态listener
     */
    abstract fun removeDeviceDataListener(listener: OnDeviceDataReadyCallback)

    /**
     * 添加数据状态listener
     */
    abstract fun <T : Any> addMinorDataListener(clazz: Class<T>, listener: IMinorDataStateChangeListener<T>)


    /**
     * 移除数据状态listener
     */
    abstract fun <T : Any> removeMinorDataListener(clazz: Class<T>, listener: IMinorDataStateChangeListener<T>)

    /**
     * 添加设备数据map后监听
     * 接口会传入原始的设备map.
     */
    abstract fun addDeviceMapperListener(listener: OnDataMapperListener<DeviceBean?>)

    /**
     * 移除设备数据map后监听
     */
    abstract fun removeDeviceMapperListener(listener: OnDataMapperListener<DeviceBean?>)

    /**
     * 添加分组m数据map后监听
     * 接口会传入原始的设备map.
     */
    abstract fun addGroupMapperListener(listener: OnDataMapperListener<GroupBean?>)

    /**
     * 移除设备数据map后监听
     */
    abstract fun removeGroupMapperListener(listener: OnDataMapperListener<GroupBean?>)
}
