/*
 * Pairs a View with a HomeItemUIBean; equality is by identity.
 */
package com.calverex.smart.device.list.api.bean

import android.view.View
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean

class DeviceCardClickInfo(val view: View, val bean: HomeItemUIBean)
