package com.tuya.sdk.bluetooth;

import com.tuya.sdk.blelib.connect.response.BleWriteResponse;
import com.tuya.sdk.tuyamesh.bean.CommandBean;
import com.calverex.smart.android.common.utils.L;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends SIG mesh data through the inherited write calls, splitting it into header-tagged segments
 * when it exceeds the chunk size.
 */
public class SigMeshCommandSender extends BaseCommandSender {
    public static final String SIG_MESH_TAG = "SigMeshAction";

    public CommandBean buildWriteCommand(String str, byte[] bArr, CommandBean.CommandType commandType) {
        CommandBean newInstance = CommandBean.newInstance();
        newInstance.type = commandType;
        newInstance.serviceUUID = MeshUuids.WRITE_SERVICE_UUID;
        newInstance.macAddress = str;
        newInstance.characteristicUUID = MeshUuids.WRITE_CHARACTERISTIC_UUID;
        newInstance.data = bArr;
        return newInstance;
    }

    public CommandBean buildNotifyCommand(String str, byte[] bArr, CommandBean.CommandType commandType) {
        CommandBean newInstance = CommandBean.newInstance();
        newInstance.type = commandType;
        newInstance.serviceUUID = MeshUuids.NOTIFY_SERVICE_UUID;
        newInstance.macAddress = str;
        newInstance.characteristicUUID = MeshUuids.NOTIFY_CHARACTERISTIC_UUID;
        newInstance.data = bArr;
        return newInstance;
    }

    /**
     * i is the chunk size in bytes. Example with i = 20 and 45 data bytes: addSegmentHeaders
     * returns 47 bytes, which go out as chunks of 20, 20 and 7.
     */
    public void sendInChunks(final CommandBean commandBean, int i, final OperationCallback operationCallback) {
        BleWriteResponse writeResponse = new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    if (operationCallback != null) {
                        operationCallback.onSuccess();
                    }
                } else if (operationCallback != null) {
                    operationCallback.onFailure("11005", "sendPdu fail " + code);
                }
            }
        };
        if (commandBean != null) {
            L.i(SIG_MESH_TAG, commandBean.toString());
        } else {
            L.i(SIG_MESH_TAG, "commandBean is null");
        }
        // i2 = i - 1 makes the division below round up: (47 + 19) / 20 = 3 chunks.
        int i2 = i - 1;
        byte[] addSegmentHeaders = addSegmentHeaders(i, commandBean.data);
        int length = (addSegmentHeaders.length + i2) / i;
        // With more than one chunk, onSuccess fires once every chunk write has succeeded, and
        // onFailure fires once for the first chunk write that fails.
        if (length > 1) {
            final AtomicInteger pending = new AtomicInteger(length);
            final AtomicBoolean failed = new AtomicBoolean(false);
            BleWriteResponse chunkResponse = new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    if (code != 0) {
                        if (failed.compareAndSet(false, true) && operationCallback != null) {
                            operationCallback.onFailure("11005", "sendPdu fail " + code);
                        }
                    } else if (pending.decrementAndGet() == 0 && !failed.get() && operationCallback != null) {
                        operationCallback.onSuccess();
                    }
                }
            };
            int i4 = 0;
            for (int i5 = 0; i5 < length; i5++) {
                byte[] bArr = new byte[Math.min(addSegmentHeaders.length - i4, i)];
                System.arraycopy(addSegmentHeaders, i4, bArr, 0, bArr.length);
                i4 += bArr.length;
                // Each chunk is a fresh bean that copies the target and write type from the
                // original, so the original's data is left unchanged.
                CommandBean commandBean2 = new CommandBean();
                commandBean2.data = bArr;
                commandBean2.characteristicUUID = commandBean.characteristicUUID;
                commandBean2.macAddress = commandBean.macAddress;
                commandBean2.serviceUUID = commandBean.serviceUUID;
                commandBean2.type = commandBean.type;
                if (commandBean2.type == CommandBean.CommandType.WRITE_NO_RESPONSE) {
                    writeNoResponse(commandBean2, chunkResponse);
                } else {
                    writeCharacteristic(commandBean2, chunkResponse);
                }
            }
        } else if (commandBean.type == CommandBean.CommandType.WRITE_NO_RESPONSE) {
            writeNoResponse(commandBean, writeResponse);
        } else {
            writeCharacteristic(commandBean, writeResponse);
        }
    }

    public CommandBean buildIndicateCommand(String str, byte[] bArr, CommandBean.CommandType commandType) {
        CommandBean newInstance = CommandBean.newInstance();
        newInstance.type = commandType;
        newInstance.serviceUUID = MeshUuids.INDICATE_SERVICE_UUID;
        newInstance.macAddress = str;
        newInstance.characteristicUUID = MeshUuids.INDICATE_CHARACTERISTIC_UUID;
        newInstance.data = bArr;
        return newInstance;
    }

    // Splits the data into segments of size i; each segment after the first gets a copy of the
    // first byte as header, flagged first (64), continuation (128) or last (192).
    private byte[] addSegmentHeaders(int i, byte[] bArr) {
        // Segment count: the first segment holds i data bytes, each later one i - 1 after its header.
        // When it is 1, the input array itself is returned, not a copy.
        int length = bArr.length <= i ? 1 : 1 + (bArr.length - 2) / (i - 1);
        byte b = bArr[0];
        if (length <= 1) {
            return bArr;
        }
        byte[] bArr2 = new byte[(bArr.length + (length - 1))];
        int i2 = 0;
        int i3 = 0;
        for (int i4 = 0; i4 < length; i4++) {
            if (i4 == 0) {
                int min = Math.min(bArr.length - i2, i);
                System.arraycopy(bArr, i2, bArr2, i3, min);
                bArr2[0] = (byte) (b | 64);
                i2 += min;
            } else if (i4 == length - 1) {
                int min2 = Math.min(bArr.length - i2, i);
                bArr2[i3] = (byte) (b | 192);
                System.arraycopy(bArr, i2, bArr2, i3 + 1, min2);
                i2 += min2;
            } else {
                int min3 = Math.min(bArr.length - i2, i - 1);
                bArr2[i3] = (byte) (b | 128);
                System.arraycopy(bArr, i2, bArr2, i3 + 1, min3);
                i2 += min3;
            }
            // Each segment starts at a multiple of i in the output. Only the first segment carries
            // no extra byte: it keeps data byte 0, with 64 ORed into it.
            i3 += i;
        }
        return bArr2;
    }
}
