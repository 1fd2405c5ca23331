/*
 * Matches each received beacon message against the pending request stored in requestMap under the
 * sender's MAC. The method is synchronized, so this handler processes one message at a time. When
 * a listener is set, it first gets a pong for the sender. A pending request of type 3 whose
 * payload starts with 2 is then removed, and processing stops. Otherwise, cmd 4 with first byte 0
 * stores a new sequence number and resends the pending request while retries remain. Any other
 * message goes to the request's response handler.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.common.utils.L;

public class BeaconMessageHandler extends BaseBeaconConnector {
    public String TAG = "tyble_PingBeaconConnector";

    @Override
    public synchronized void onBeaconReceived(BeaconRecvData beaconRecvData) {
        int cmd = beaconRecvData.getCmd();
        byte[] params = beaconRecvData.getParams();
        BytePayload bytePayload = new BytePayload(params);
        BeaconKeyRequest beaconKeyRequest2 = this.requestMap.get(beaconRecvData.getMac());
        BeaconListener beaconListener = this.beaconListener;
        if (beaconListener != null) {
            beaconListener.onPongReceived(beaconRecvData.getMac(), beaconRecvData.getName());
            if (beaconKeyRequest2 != null && beaconKeyRequest2.getRequestType() == 3 && beaconKeyRequest2.getPayload() != null) {
                byte[] data = beaconKeyRequest2.getPayload();
                if (data.length > 0 && data[0] == 2) {
                    L.i(this.TAG, "remove ping request =  " + beaconKeyRequest2 + "\nbeaconBean = " + beaconRecvData);
                    removeRequest(beaconKeyRequest2.getMac());
                    return;
                }
            }
        }
        // The stored sequence number is one above the value read, so a read of 41 stores 42.
        if (cmd == 4 && bytePayload.getFirstByte() == 0) {
            long readBytesAsLong = ByteUtils4.readBytesAsLong(bytePayload.getData(), 1, 3);
            BeaconInfoManager.getInstance().updateSequenceNumber(beaconRecvData.getMac(), 1 + readBytesAsLong);
            // The count is lowered before each resend, so a request with retryCount 2 is resent at
            // most twice this way.
            if (beaconKeyRequest2 != null && beaconKeyRequest2.getRetryCount() > 0) {
                L.i(this.TAG, "SN ERROR :  mac = " + beaconRecvData.getMac() + "    sn = " + readBytesAsLong);
                beaconKeyRequest2.setRetryCount(beaconKeyRequest2.getRetryCount() + -1);
                sendRequest(beaconKeyRequest2);
            }
        } else {
            L.i(this.TAG, "handleBeaconMessage beacon =  " + beaconRecvData);
            BeaconKeyRequest beaconKeyRequest3 = this.requestMap.get(beaconRecvData.getMac());
            if (beaconKeyRequest3 != null && beaconKeyRequest3.getResponseHandler() != null) {
                boolean handled = beaconKeyRequest3.getResponseHandler().handleResponse(cmd, bytePayload);
                L.i(this.TAG, "handleBeaconMessage result =  " + handled);
                // A request whose handler returns false stays pending for later messages.
                if (handled) {
                    removeRequest(beaconRecvData.getMac());
                }
            }
        }
    }
}
