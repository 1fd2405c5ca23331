/*
 * Holds at most one device-list Recorder and one family-switch Recorder, and routes request and UI
 * events to whichever has not ended, checking the device-list one first. Each start call replaces
 * any earlier recorder of that kind. recordUi attaches a DrawObserver to the first bound view.
 * That observer calls endProcess and then recordeEnded, so the finished recorder is dropped.
 */
package com.calverex.smart.device.list.api.util

import android.view.View
import com.calverex.smart.device.list.api.ext.getActivity

internal object FrameRecorder {

    private var deviceListRecorder: DeviceListRecorder? = null
    private var familySwitchRecorder: FamilySwitchRecorder? = null

    fun startRecordDeviceList() {
        deviceListRecorder = DeviceListRecorder()
    }

    fun startRecordFamilySwitch() {
        familySwitchRecorder = FamilySwitchRecorder()
    }

    fun recordRequest(start: Boolean, name: String, cache: Boolean) {
        getWorkingRecorder()?.recordRequest(start, name, cache)
    }

    fun recordUi(view: View) {
        val recorder = getWorkingRecorder() ?: return
        // Only the first bound view is hooked; later binds are ignored while that listener is set.
        if (recorder.uiRecorded()) return
        val activity = view.context.getActivity()!!
        recorder.recordDeviceUi(view, DrawObserver(activity, recorder))
    }

    internal fun recordeEnded(recorder: Recorder) {
        if (deviceListRecorder == recorder) {
            deviceListRecorder = null
        }
        if (familySwitchRecorder == recorder) {
            familySwitchRecorder = null
        }
    }

    private fun getWorkingRecorder(): Recorder? {
        val model = this.deviceListRecorder
        if (model != null && !model.processEnded()) {
            return model
        }
        val familySwitchRecorder = this.familySwitchRecorder
        if (familySwitchRecorder != null && !familySwitchRecorder.processEnded()) {
            return familySwitchRecorder
        }
        return null
    }


}
