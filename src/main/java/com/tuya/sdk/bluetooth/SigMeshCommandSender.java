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

    public CommandBean buildWriteCommand(String mac, byte[] data, CommandBean.CommandType commandType) {
        CommandBean newInstance = CommandBean.newInstance();
        newInstance.type = commandType;
        newInstance.serviceUUID = MeshUuids.WRITE_SERVICE_UUID;
        newInstance.macAddress = mac;
        newInstance.characteristicUUID = MeshUuids.WRITE_CHARACTERISTIC_UUID;
        newInstance.data = data;
        return newInstance;
    }

    public CommandBean buildNotifyCommand(String mac, byte[] data, CommandBean.CommandType commandType) {
        CommandBean newInstance = CommandBean.newInstance();
        newInstance.type = commandType;
        newInstance.serviceUUID = MeshUuids.NOTIFY_SERVICE_UUID;
        newInstance.macAddress = mac;
        newInstance.characteristicUUID = MeshUuids.NOTIFY_CHARACTERISTIC_UUID;
        newInstance.data = data;
        return newInstance;
    }

    /**
     * chunkSize is the chunk size in bytes. Example with chunkSize = 20 and 45 data bytes:
     * addSegmentHeaders returns 47 bytes, which go out as chunks of 20, 20 and 7.
     */
    public void sendInChunks(final CommandBean commandBean, int chunkSize, final OperationCallback operationCallback) {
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
        // roundUp = chunkSize - 1 makes the division below round up: (47 + 19) / 20 = 3 chunks.
        int roundUp = chunkSize - 1;
        byte[] segmented = addSegmentHeaders(chunkSize, commandBean.data);
        int chunkCount = (segmented.length + roundUp) / chunkSize;
        // With more than one chunk, onSuccess fires once every chunk write has succeeded, and
        // onFailure fires once for the first chunk write that fails.
        if (chunkCount > 1) {
            final AtomicInteger pending = new AtomicInteger(chunkCount);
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
            int offset = 0;
            for (int chunk = 0; chunk < chunkCount; chunk++) {
                byte[] chunkData = new byte[Math.min(segmented.length - offset, chunkSize)];
                System.arraycopy(segmented, offset, chunkData, 0, chunkData.length);
                offset += chunkData.length;
                // Each chunk is a fresh bean that copies the target and write type from the
                // original, so the original's data is left unchanged.
                CommandBean chunkBean = new CommandBean();
                chunkBean.data = chunkData;
                chunkBean.characteristicUUID = commandBean.characteristicUUID;
                chunkBean.macAddress = commandBean.macAddress;
                chunkBean.serviceUUID = commandBean.serviceUUID;
                chunkBean.type = commandBean.type;
                if (chunkBean.type == CommandBean.CommandType.WRITE_NO_RESPONSE) {
                    writeNoResponse(chunkBean, chunkResponse);
                } else {
                    writeCharacteristic(chunkBean, chunkResponse);
                }
            }
        } else if (commandBean.type == CommandBean.CommandType.WRITE_NO_RESPONSE) {
            writeNoResponse(commandBean, writeResponse);
        } else {
            writeCharacteristic(commandBean, writeResponse);
        }
    }

    public CommandBean buildIndicateCommand(String mac, byte[] data, CommandBean.CommandType commandType) {
        CommandBean newInstance = CommandBean.newInstance();
        newInstance.type = commandType;
        newInstance.serviceUUID = MeshUuids.INDICATE_SERVICE_UUID;
        newInstance.macAddress = mac;
        newInstance.characteristicUUID = MeshUuids.INDICATE_CHARACTERISTIC_UUID;
        newInstance.data = data;
        return newInstance;
    }

    // Splits the data into segments of size segmentSize; each segment after the first gets a copy
    // of the first byte as header, flagged first (64), continuation (128) or last (192).
    private byte[] addSegmentHeaders(int segmentSize, byte[] data) {
        // Segment count: the first segment holds segmentSize data bytes, each later one
        // segmentSize - 1 after its header.
        // When it is 1, the input array itself is returned, not a copy.
        int segmentCount = data.length <= segmentSize ? 1 : 1 + (data.length - 2) / (segmentSize - 1);
        byte header = data[0];
        if (segmentCount <= 1) {
            return data;
        }
        byte[] segmented = new byte[(data.length + (segmentCount - 1))];
        int inPos = 0;
        int outPos = 0;
        for (int segment = 0; segment < segmentCount; segment++) {
            if (segment == 0) {
                int min = Math.min(data.length - inPos, segmentSize);
                System.arraycopy(data, inPos, segmented, outPos, min);
                segmented[0] = (byte) (header | 64);
                inPos += min;
            } else if (segment == segmentCount - 1) {
                int min2 = Math.min(data.length - inPos, segmentSize);
                segmented[outPos] = (byte) (header | 192);
                System.arraycopy(data, inPos, segmented, outPos + 1, min2);
                inPos += min2;
            } else {
                int min3 = Math.min(data.length - inPos, segmentSize - 1);
                segmented[outPos] = (byte) (header | 128);
                System.arraycopy(data, inPos, segmented, outPos + 1, min3);
                inPos += min3;
            }
            // Each segment starts at a multiple of segmentSize in the output. Only the first segment
            // carries no extra byte: it keeps data byte 0, with 64 ORed into it.
            outPos += segmentSize;
        }
        return segmented;
    }
}
