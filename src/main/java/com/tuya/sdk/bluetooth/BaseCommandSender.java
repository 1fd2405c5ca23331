/*
 * Thin wrappers that send writes and MTU requests to the BLE client held by the BleSdk singleton,
 * which is looked up on every call. Both write variants go through writeCharacteristic, so the
 * write type a caller picks does not change what the client is asked to do.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.sdk.bluetooth.BleSdk;
import com.tuya.sdk.blelib.IBluetoothClient;
import com.tuya.sdk.blelib.connect.response.BleMtuResponse;
import com.tuya.sdk.blelib.connect.response.BleWriteResponse;
import com.tuya.sdk.tuyamesh.bean.CommandBean;

/** Base of the mesh command senders: GATT writes and MTU requests on the shared BLE client. */
public class BaseCommandSender {

    /** Outcome of one mesh operation: success, or a code and a message. */
    public interface OperationCallback extends MeshProtocol.DataType {
        void onSuccess();

        void onFailure(String code, String error);
    }

    public IBluetoothClient getClient() {
        // Looked up each time, so no sender holds on to a client reference between calls.
        return BleSdk.getInstance().getBleClient();
    }

    public void requestMtu(String mac, int mtu, BleMtuResponse response) {
        getClient().requestMtu(mac, mtu, response);
    }

    public void writeCharacteristic(CommandBean bean, BleWriteResponse response) {
        // Address, service, characteristic and data all come from the bean, and the response
        // receives the client's write result.
        getClient().write(bean.macAddress, bean.serviceUUID, bean.characteristicUUID, bean.data, response);
    }

    /** The client has one write call; the write type of the bean is not told to it. */
    public void writeNoResponse(CommandBean bean, BleWriteResponse response) {
        writeCharacteristic(bean, response);
    }

    /** A write the device acknowledges (the client's one write call). */
    public void writeWithResponse(CommandBean bean, BleWriteResponse response) {
        writeCharacteristic(bean, response);
    }
}
