/*
 * Contract for starting activation from an Activity for a list of DeviceBean objects, with an
 * IResponse callback passed in for the page.
 */
package com.calverex.smart.activator.plug.mesosphere.api;

import android.app.Activity;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IThingActivator {
    /**
     * @param deviceBeans 设备列表
     * @param response 页面回调
     */
    void startActivator(Activity activity, List<DeviceBean> deviceBeans, IResponse response);
}
