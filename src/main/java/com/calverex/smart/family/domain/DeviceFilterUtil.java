/*
 * Applies the device list service's configured group and device filters to lists of groups and
 * devices. The service is looked up on every call. When it is not registered, or the input is null
 * or empty, the input reference is returned unchanged.
 */
package com.calverex.smart.family.domain;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.list.api.service.AbsDeviceListService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

public class DeviceFilterUtil {

    public static List<GroupBean> groupFilter(List<GroupBean> groupBeans) {
        AbsDeviceListService service = (AbsDeviceListService) MicroContext.findServiceByInterface(AbsDeviceListService.class.getName());
        if (groupBeans == null || groupBeans.isEmpty() || service == null) {
            //空数据直接返回
            return groupBeans;
        }
        // The result is whatever the configured filter returns, which may be a different list from
        // the input.
        return service.getDeviceListConfig().getGroupFilter().filter(groupBeans);
    }

    public static List<DeviceBean> deviceFilter(List<DeviceBean> deviceBeans) {
        AbsDeviceListService service = (AbsDeviceListService) MicroContext.findServiceByInterface(AbsDeviceListService.class.getName());
        if (deviceBeans == null || deviceBeans.isEmpty() || service == null) {
            //空数据直接返回
            return deviceBeans;
        }
        return service.getDeviceListConfig().getDeviceFilter().filter(deviceBeans);
    }

}
