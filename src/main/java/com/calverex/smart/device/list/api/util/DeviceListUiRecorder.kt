/*
 * Forwards each bound device view to FrameRecorder, so the recording still in progress can hook
 * its first draw.
 */
package com.calverex.smart.device.list.api.util

import android.view.View
import com.calverex.smart.device.list.api.SimpleDeviceUiListener

internal open class DeviceListUiRecorder : SimpleDeviceUiListener() {
    override fun onViewBind(view: View) {
        FrameRecorder.recordUi(view)
    }
}
