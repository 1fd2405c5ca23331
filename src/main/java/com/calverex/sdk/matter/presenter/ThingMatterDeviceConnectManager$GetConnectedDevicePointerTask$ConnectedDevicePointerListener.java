/*
 * Receives the native controller's answer to the connected-device-pointer request made by the
 * owning task. On connection it records the node in the connect manager's shared map, and in both
 * outcomes it relays the result to the task's optional caller callback. All its inputs are read
 * from the task's fields.
 */
package com.calverex.sdk.matter.presenter;

import chip.devicecontroller.GetConnectedDeviceCallbackJni;

import com.calverex.sdk.matter.presenter.bean.ConnectedNode;
import com.calverex.sdk.matterlib.MatterIdFormatter;
import com.calverex.smart.android.common.utils.L;

public class ThingMatterDeviceConnectManager$GetConnectedDevicePointerTask$ConnectedDevicePointerListener implements GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback {
    public final ThingMatterDeviceConnectManager$GetConnectedDevicePointerTask task;

    public ThingMatterDeviceConnectManager$GetConnectedDevicePointerTask$ConnectedDevicePointerListener(
            final ThingMatterDeviceConnectManager$GetConnectedDevicePointerTask task) {
        this.task = task;
    }

    @Override
    public void onConnectionFailure(final long devicePointer, final Exception e) {
        // The exception's message is forwarded as the error text and may be null; the pointer from
        // the native side is passed through unchanged.
        L.w("thing_matter ThingMatterDeviceOnlineManager", "getConnectedDevicePointer onConnectionFailure fabricId=" + task.fabricId + " nodeId=" + task.compressedFabricId, e);
        if (task.connectedCallback != null) {
            task.connectedCallback.onConnectionFailure(devicePointer, e.getMessage());
        }
    }

    @Override
    public void onDeviceConnected(final long devicePointer) {
        L.d("thing_matter ThingMatterDeviceOnlineManager", "getConnectedDevicePointer onDeviceConnected fabricId=" + task.fabricId + " nodeId=" + task.compressedFabricId);
        // The map key is built by the formatter from nodeId and compressedFabricId.
        String nodeIdFormatted = MatterIdFormatter.formatFabricNode(task.nodeId, task.compressedFabricId);
        // An existing entry is kept as it is, so a later connection under the same key does not
        // replace the stored pointer, although the caller still receives the new pointer below.
        if (!task.connectManager.connectedDeviceMap.containsKey(nodeIdFormatted)) {
            L.i("thing_matter ThingMatterDeviceOnlineManager", "Add to connectedMap fabricId=" + task.fabricId + " nodeId=" + task.compressedFabricId);
            task.connectManager.connectedDeviceMap.put(nodeIdFormatted,
                    new ConnectedNode(task.fabricId, task.compressedFabricId, devicePointer));
        }
        if (task.connectedCallback != null) {
            task.connectedCallback.onDeviceConnected(devicePointer);
        }
    }
}
