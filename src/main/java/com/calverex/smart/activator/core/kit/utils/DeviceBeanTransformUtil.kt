/*
 * Makes a detached copy of a DeviceBean by serializing it to JSON with fastjson and parsing the
 * text back, then optionally overwrites the copy's uuid. If the copy fails, the original object
 * itself is returned, so callers may get the shared instance.
 */
package com.calverex.smart.activator.core.kit.utils

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * <p>
 *     deviceBean对象的快拷
 * </p>
 */
fun deviceBeanTransform(originDeviceBean: DeviceBean, uuid: String?): DeviceBean {
    val deviceBeanTransform: DeviceBean

    try {
        //新产生对象，避免外面的对象产生影响
        deviceBeanTransform = JSONObject.parseObject(
            JSONObject.toJSON(originDeviceBean).toString(),
            DeviceBean::class.java
        )
    } catch (e: Throwable) {
        loge("deviceBeanTransform error ," + e.localizedMessage)
        return originDeviceBean
    }

    try {
        // The uuid is applied only when it is non-null and non-empty; otherwise the copy keeps the
        // uuid it had.
        if (!TextUtils.isEmpty(uuid)) {
            deviceBeanTransform.uuid = uuid
        }
    } catch (e: Throwable) {
        loge("deviceBeanTransform error ," + e.localizedMessage)
        return deviceBeanTransform
    }

    return deviceBeanTransform
}
