/*
 * Drives one v4 channel download in a fixed order. handleStartResponse resets the cache and names
 * batch 1, and handleSummaryResponse stores that batch's length and CRC. handleBulkRequest gathers
 * data frames and names the next batch once the current one is whole. The cache is state that
 * every handler shares; each failure reports its own code to callback.onError and returns null.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.packet.bean.Ret;
import com.calverex.smart.android.common.utils.L;

import java.nio.ByteBuffer;

/**
 * The device side of the v4 data channel, numbers big-endian. The start reply (code 7): status (1
 * byte, 0 ready), data type (1), number of batches (2). The summary reply (code 8): status (1),
 * type (1), batch number (2, from 1), batch length (4), CRC-16 of the batch (2). Batch data (code
 * 9): type (1), batch number (2), then bytes of that batch. The clear reply (code 10): status (1).
 * Batches are asked for one after another; when all arrived, the joined data is the result.
 */
public class V4ChannelDataHelper {
    public static final String TAG = BleLogTags.TAG_V4_CHANNEL_DATA_CACHE;

    public final V4ChannelDataCache cache;
    public final V4DataChannelCallback callback;

    public V4ChannelDataHelper(V4ChannelDataCache cache, V4DataChannelCallback callback) {
        this.cache = cache;
        this.callback = callback;
    }

    /** The first batch to ask for, or null when the device has none or refused. */
    public BulkSummaryInfo handleStartResponse(Ret ret) {
        byte[] data = ret.data;
        // Fewer than 4 bytes cannot hold status, type and count, and any nonzero status means the
        // device refused.
        if (data == null || data.length < 4 || data[0] != 0) {
            callback.onError(205709, "CHANNEL_START_ERROR");
            return null;
        }
        // Reads the 3 bytes after the status; ByteBuffer is big-endian by default, so count bytes
        // 00 05 give 5.
        ByteBuffer buffer = ByteBuffer.wrap(data, 1, 3);
        int type = buffer.get() & 0xff;
        int count = buffer.getShort() & 0xffff;
        cache.reset(type, count);
        // With no batches, success comes at once with empty data and there is no batch to ask for.
        if (count == 0) {
            callback.onSuccess(new MeshResult(true, new byte[0], 0));
            return null;
        }
        cache.currentBulk = 1;
        return new BulkSummaryInfo(type, 1);
    }

    public void handleSummaryResponse(Ret ret) {
        byte[] data = ret.data;
        if (data == null || data.length < 10 || data[0] != 0) {
            callback.onError(205710, "CHANNEL_SUMMARY_ERROR");
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data, 1, 9);
        // The type byte is read past; currentBulk then takes the batch number as the device states
        // it.
        buffer.get();
        cache.currentBulk = buffer.getShort() & 0xffff;
        cache.bulkLength = buffer.getInt();
        cache.bulkCrc = buffer.getShort() & 0xffff;
        cache.bulkData.reset();
    }

    /** The next batch to ask for once this one is whole; null otherwise and at the end. */
    public BulkSummaryInfo handleBulkRequest(Ret ret) {
        byte[] data = ret.data;
        if (data == null || data.length < 3) {
            callback.onError(205711, "CHANNEL_DATA_ERROR");
            return null;
        }
        // Byte 0, the type, is not checked; bytes 1 and 2 are the batch number, high byte first.
        int bulk = ((data[1] & 0xff) << 8) | (data[2] & 0xff);
        // A frame for another batch is logged and dropped without an error.
        if (bulk != cache.currentBulk) {
            L.w(TAG, "batch " + bulk + " while waiting for " + cache.currentBulk);
            return null;
        }
        cache.bulkData.write(data, 3, data.length - 3);
        // Frames keep adding to bulkData until at least bulkLength bytes have come.
        if (cache.bulkData.size() < cache.bulkLength) {
            return null;
        }
        byte[] bulkBytes = cache.bulkData.toByteArray();
        if (CryptoUtils.crc16(bulkBytes, bulkBytes.length) != cache.bulkCrc) {
            callback.onError(205712, "CHANNEL_CRC_ERROR");
            return null;
        }
        cache.allData.write(bulkBytes, 0, bulkBytes.length);
        // This is the whole percent of batches done, so batch 3 of 4 gives 75; bulkCount is at
        // least 1 here because a zero count already ended at the start.
        callback.onProgress(cache.currentBulk * 100 / cache.bulkCount);
        if (cache.currentBulk < cache.bulkCount) {
            cache.currentBulk++;
            return new BulkSummaryInfo(cache.type, cache.currentBulk);
        }
        callback.onSuccess(new MeshResult(true, cache.allData.toByteArray(), cache.bulkCount));
        return null;
    }

    public void handleClearResponse(Ret ret) {
        L.i(TAG, "clear response, status = " + (ret.data != null && ret.data.length > 0 ? ret.data[0] : -1));
    }
}
