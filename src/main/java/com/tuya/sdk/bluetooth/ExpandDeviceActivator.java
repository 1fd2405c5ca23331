/*
 * Sends an activation info record to a BLE device under command code 81 and reports the outcome
 * through a Boolean ActionResponse. execute frames the record from activateType and activateInfo
 * and hands it to an ActivatedInfoHelper that splits it by the device's maximum packet size.
 * sendActivatePacket sends the helper's next packet and arms the timeout timer. dealWithResponse
 * stops that timer for each matching reply and then either finishes, sends the next packet, or
 * reports an error. execute must run before any reply is handled, because the packet field is only
 * set there.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.packet.bean.Ret;
import com.tuya.sdk.ble.core.packet.bean.SendExpandActivateInfoRep;
import com.tuya.sdk.ble.core.protocol.api.ActionResponse;
import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;

public class ExpandDeviceActivator extends BaseActivator {
    public static final String TAG = "tyble_ActivateExpandDevice";

    /**
     * Written into the first byte of the framed record, so only its low 8 bits are kept by the
     * byte cast in execute.
     */
    public int activateType;
    public String activateInfo;
    /**
     * Holds the split record across replies; each status 1 reply pulls the next packet from it.
     */
    public ActivatedInfoHelper packet;
    public ActionResponse<Boolean> callback;

    public ExpandDeviceActivator(int activateType, String activateInfo, ActionResponse<Boolean> callback) {
        this.activateType = activateType;
        this.activateInfo = activateInfo;
        this.callback = callback;
    }

    @Override
    public int getCommandCode() {
        return 81;
    }

    @Override
    public boolean dealWithResponse(Ret result) {
        // Returns false for any other command code or reply type, so the caller can offer that
        // reply elsewhere; true means the reply was consumed, whatever its status.
        if (result.code == 81 &&
                result.reps instanceof SendExpandActivateInfoRep) {
            SendExpandActivateInfoRep response = (SendExpandActivateInfoRep) result.reps;
            int status = response.status;

            L.i(TAG, "dealWithResponse:SendExpandActivateInfoRep, status = " + status);
            // The timer is stopped before branching; only the status 1 path arms it again, through
            // sendActivatePacket.
            stopTimeoutTimer();
            if (status == 0) {
                finishSuccess();
            } else if (status == 1) {
                //流转下一包数据
                sendActivatePacket();
            } else if (status == 2) {
                handleError(205235, "SEND_EXPAND_ACTIVATE_INFO_SUBCONTRACT_ERROR");
            } else if (status == 3) {
                handleError(205236, "SEND_EXPAND_ACTIVATE_INFO_UNKNOWN_ERROR");
            } else {
                handleError(999, "ERROR_UNKNOWN");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The base handling runs first, then the caller's callback gets the same code and message, if
     * a callback was given.
     */
    @Override
    public void handleError(int errorCode, String msg) {
        super.handleError(errorCode, msg);
        if (callback != null) {
            callback.onError(errorCode, msg);
        }
    }

    @Override
    public void execute() {
        int maxSize = bleDevice.getPacketMaxSize();
        // getBytes uses the platform default charset, so the length field counts encoded bytes,
        // not characters.
        byte[] data = activateInfo.getBytes();

        // Record layout is type byte, flag byte, length bytes, then the data; for activateInfo
        // "abc" the data part is 3 bytes and the length field encodes 3.
        List<byte[]> list = new ArrayList<>();
        byte[] dataType = new byte[] {(byte) activateType};
        byte[] endFlag = new byte[] {01};
        byte[] dataLength = ByteUtils4.shortToBytesBigEndianCopy(data.length);

        list.add(dataType);
        list.add(endFlag);
        list.add(dataLength);

        list.add(data);

        byte[] result = ByteUtils4.concatList(list);

        packet = new ActivatedInfoHelper.ActivatedInfoHelperBuilder()
                .packetMaxSize(maxSize)
                .data(result)
                .build();

        sendActivatePacket();
    }

    private void sendActivatePacket() {
        // When the helper has no packet left, nothing is sent and no timer is started.
        byte[] packetData = packet.nextPacket();
        if (packetData == null) {
            return;
        }
        sendCommand(getCommandCode(), packetData, 5, new TagLogResponse(TAG));

        startTimeoutTimer();
    }

    /**
     * Success is reported to the callback before finish runs.
     */
    private void finishSuccess() {
        if (callback != null) {
            callback.onSuccess(true);
        }
        finish();
    }
}
