/*
 * Receives byte frames from a BLE device over a data channel, rebuilds them into packets and a
 * whole body, checks each packet and then the body by length and CRC32, and decodes the bytes into
 * a DataParseBean passed to a DataChannelCallback. openDataChannel sends the open command and arms
 * a 20 s timeout, and onDataReceived then dispatches each frame by its first byte to handshake,
 * packet data, packet check, total check or stop handling. packetList gathers the frames of the
 * current packet and dataList gathers each packet that passed its check. The dataMode set by the
 * handshake decides the parsing: mode 1 parses packet by packet into pendingBean, and other modes
 * parse the whole body once after the total check. Timers and result delivery go through a
 * main-looper Handler, and the running flag refuses a second open until an error or stop clears
 * it.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.ble.core.bean.DataParseBean;
import com.tuya.sdk.blelib.connect.response.BleWriteResponse;
import com.tuya.sdk.blelib.utils.ByteUtils;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.android.common.utils.L;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 蓝牙通道控制器，用于数据的传输。
 */
public class BleChannelController {
    public static final String TAG = "tyble_ChannelController";
    /**
     * Holds the bytes after the type byte of each type-4 frame of the packet now being received.
     * It is cleared on each packet header, after each packet that passes its check, and on open.
     */
    public List<byte[]> packetList = new ArrayList<>();
    /**
     * Each packet that passed checkCode05, in arrival order. The type-7 handler joins them to
     * check the total length and CRC32, and in mode 1 its size tells the first packet apart from
     * later ones.
     */
    public List<byte[]> dataList = new ArrayList<>();
    public DataChannelCallback listener;
    /**
     * Set by openDataChannel and cleared only by notifyError and finishTransform. While it is
     * true, openDataChannel refuses to start.
     */
    public AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Sequence number from the latest 20-byte packet header. The type-5 check compares its index
     * against this value.
     */
    public int packageIndex;
    /**
     * Taken from byte 1 of the handshake reply. The value 1 selects per-packet parsing into
     * pendingBean, and any other value parses the whole body after the type-7 check.
     */
    public int dataMode = 0;
    /**
     * In mode 1 this is built from the first packet (header and dp descriptions), and each later
     * packet appends its decoded records to its batchDps.
     */
    public DataParseBean pendingBean;

    /**
     * Bound to the main looper, so the timeout, the flush and the parsed result all reach the
     * listener on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public String deviceAddress;

    /**
     * A 20 s silence after the open, or after the latest frame, ends the transfer with error 265.
     */
    public static final long CHANNEL_TIMEOUT_MS = 20000L;
    /**
     * Ten seconds after the latest packet check, flushRunnable delivers pendingBean even when no
     * type-7 frame arrives.
     */
    public static final long PACKAGE_GAP_MS = 10 * 1000;
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            notifyError(265, "time out");
        }
    };
    /**
     * Posted after every packet check in any mode, and it hands over whatever pendingBean holds at
     * that moment. A type-7 frame, an error or a stop cancels it.
     */
    public Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            listener.onData(pendingBean);
        }
    };

    public BleChannelController(DataChannelCallback listener) {
        this.listener = listener;
    }

    /**
     * Must be set before openDataChannel: an empty address makes the open fail with 258, and
     * sendCommand writes to this address.
     */
    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public void onDataReceived(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        // Frame types: 0x01 handshake, 0x04 packet data, 0x05 packet check, 0x07 total check, 0x0A
        // stop reply. Any other value only restarts the timeout.
        int command = toUnsigned(data[0]);

        // Removing before posting keeps one timeout pending, so each non-empty frame restarts the
        // 20 s window.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, CHANNEL_TIMEOUT_MS);
        if (command == 1) {
            parseCode01(data);

        } else if (command == 4) {
            parseCode04(data);
        } else if (command == 5) {
            parseCode05(data);
        } else if (command == 7) {
            // The total check ends the transfer, so the timeout and the pending flush are both
            // cancelled first. This stops pendingBean from reaching onData a second time from
            // flushRunnable.
            handler.removeCallbacksAndMessages(null);
            parseCode07(data);
        } else if (command == 10) {
            // The device acknowledged the stop, so timers are cleared, running is released and the
            // text "stop success" goes to onData.
            finishTransform("stop success");
        }
    }

    /**
     * 握手应答：
     * Data Type（1 Byte） = 0x01
     * Data Mode（1 Byte）
     * 状态（1 Byte）：0x01 数据为空，0x02 设备忙
     */
    private void parseCode01(byte[] data) {
        // Only 5-byte replies are read, and any other length leaves dataMode unchanged. Status 0
        // lets the transfer go on, 1 and 2 end it with 266 or 260, and other values are ignored.
        if (data.length == 5) {
            dataMode = toUnsigned(data[1]);
            int status = toUnsigned(data[2]);
            switch (status) {
                case 0:
                    break;
                case 1:
                    notifyError(266, "DATA_IS_EMPTY");
                    break;
                case 2:
                    notifyError(260, "ERROR_BLE_BUSY_MSG");
                    break;

            }
        }
    }

    /**
     * 数据包：
     * Data Type（1 Byte） = 0x04
     * 帧头为 55 AA 5A A5 时携带包序号（2 Byte），否则其余字节为包数据
     */
    private void parseCode04(byte[] data) {
        // A header frame is exactly 20 bytes with the magic 55 AA 5A A5. Bytes 5 and 6 are the
        // big-endian index, so 0x00 0x03 gives 3. Clearing packetList drops any partly received
        // packet.
        if (data.length == 20 && toUnsigned(data[1]) == 0x55 && toUnsigned(data[2]) == 0xAA && toUnsigned(data[3]) == 0x5A && toUnsigned(data[4]) == 0xA5) {
            packageIndex = ((data[5] & 0xFF) << 8) | data[6] & 0xFF;
            L.d(TAG, "parseCode04() called package index = [" + packageIndex + "]");
            packetList.clear();
        } else {
            // Every other type-4 frame, including a 20-byte one without the magic, adds
            // ByteUtils.get(data, 1) to the current packet.
            packetList.add(ByteUtils.get(data, 1));
            L.d(TAG, "parseCode04() index = [" + packageIndex + "]" + ",dataList size  = [" + packetList.size() + "]");
        }
    }

    /**
     * 包校验：
     * Data Type（1 Byte） = 0x05
     * 包序号（2 Byte）
     * 包长度（2 Byte）
     * CRC32（4 Byte）
     */
    private void parseCode05(byte[] data) {
        // The packet frames joined in order form the bytes that the index, length and CRC in this
        // frame describe.
        byte[] allData = ChannelByteUtils.concatList(packetList);
        // 0 means the packet passed, 1 an index mismatch, 2 a length mismatch and 3 a CRC
        // mismatch.
        int checkCode = checkCode05(allData, data);
        // On a failed check the code goes back to the device and the method returns. The packet is
        // not added to dataList, packetList is kept, and the flush timer is not restarted.
        if (checkCode != 0) {
            sendCommand(ChannelCommandBuilder.buildPackageCheckResult(checkCode));
            return;
        }

        // Mode 1: the first packet must parse as a header with no trailing bytes, and later
        // packets are decoded as records using that header's time dp id and dp descriptions. A
        // parse failure is reported as code 3.
        if (dataMode == 1) {
            if (dataList.size() == 0) {
                DataParseBean bean = parseDataBean(allData);
                if (bean != null) {
                    pendingBean = bean;
                } else {
                    checkCode = 3;
                }
            } else {
                if (pendingBean != null) {
                    List<DataParseBean.BatchDps> dps = parseBatchDps(allData, pendingBean.timeDpId, pendingBean.dpDesList);
                    if (dps != null) {
                        if (pendingBean.batchDps == null) {
                            pendingBean.batchDps = new ArrayList<>();
                        }
                        pendingBean.batchDps.addAll(dps);
                    } else {
                        checkCode = 3;
                    }
                } else {
                    checkCode = 3;
                }

            }
        }
        // Added even when parsing set code 3, so the type-7 length and CRC cover every packet that
        // passed its byte check.
        dataList.add(allData);
        packetList.clear();
        L.i(TAG, "parseCode05:  check = " + checkCode);
        sendCommand(ChannelCommandBuilder.buildPackageCheckResult(checkCode));
        // Restarting the flush after each packet means pendingBean is delivered 10 s after the
        // last packet if the total check never comes.
        handler.removeCallbacks(flushRunnable);
        handler.postDelayed(flushRunnable, PACKAGE_GAP_MS);
    }

    /**
     * 通知发送方总校验结果
     * Data Type（1 Byte） = 0x07
     * Body Length （4 Byte）
     * CRC32（4 Byte）
     * 校验结果：
     * 0:成功
     * 1:长度错误
     * 2:CRC32 错误
     */
    private void parseCode07(byte[] data) {
        // The whole body is every checked packet joined in order. The 4-byte length and CRC32 in
        // this frame are compared against it.
        byte[] allData = ChannelByteUtils.concatList(dataList);
        int check = 0;
        // Only a 9-byte frame carries the length and CRC, and any other length is reported as
        // length error 1.
        if (data.length == 9) {
            // Big-endian 32-bit value, so bytes 00 00 01 00 give a length of 256.
            int length = toUnsigned(data[1]) << 24 | toUnsigned(data[2]) << 16 | toUnsigned(data[3]) << 8 | toUnsigned(data[4]);
            int crc1 = toUnsigned(data[5]) << 24 | toUnsigned(data[6]) << 16 | toUnsigned(data[7]) << 8 | toUnsigned(data[8]);
            // Both CRCs are ints built from the same 32 bits, so a CRC above 0x7FFFFFFF still
            // compares equal as a negative number.
            int crcLocal = Checksum.crc32(allData);
            L.i(TAG, "parseCode07:  crc = " + crc1 + "，calc crc = " + crcLocal + "， length= " + length);
            if (allData.length != length) {
                check = 1;
            } else if (crc1 != crcLocal) {
                check = 2;
            }
        } else {
            check = 1;
        }
        L.i(TAG, "parseCode07:  check = " + check);
        // The device gets the result before anything is delivered locally.
        sendCommand(ChannelCommandBuilder.buildCheckResult(check));

        // In mode 1, pendingBean goes to onData whatever the check was. Other modes parse the body
        // off the main thread only when the check is 0, and report 264 otherwise.
        if (dataMode == 1) {
            listener.onData(pendingBean);

        } else {
            if (check == 0) {
                //数据校验成功，解析后回调
                parseDataAsync(allData);
            } else {
                //数据错误
                notifyError(264, "ERROR_DATA_CHECK");
            }
        }

    }


    /**
     * 结束数据传输过程
     */
    private void finishTransform(String errorMsg) {
        // Clearing every handler callback stops both the timeout and the flush. Resetting running
        // lets openDataChannel start again.
        handler.removeCallbacksAndMessages(null);
        running.set(false);
        if (listener != null) {
            listener.onData(errorMsg);
        }
    }

    /**
     * 数据传输错误
     */
    private void notifyError(int errorCode, String errorMsg) {
        // Same teardown as finishTransform, so after any error no timeout or flush fires later,
        // and the channel can be reopened.
        handler.removeCallbacksAndMessages(null);
        running.set(false);
        if (listener != null) {
            listener.onError(errorCode, errorMsg);
        }
    }

    /**
     * 向设备写入指令
     */
    private void sendCommand(byte[] bytes) {
        // Writes to the channel service's write characteristic on deviceAddress. The result
        // arrives later in the callback, and any nonzero code ends the transfer with 258.
        BleClientProvider.getInstance().getBleClient().write(deviceAddress, BleUuids.CHANNEL_SERVICE_UUID, BleUuids.CHANNEL_WRITE_UUID, bytes, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code != 0) {
                    notifyError(258, "CODE_SDK_CHANNEL_ERROR_BLE_ERROR");
                }
            }
        });
    }

    /**
     * A type-5 frame is 9 bytes: index (2 bytes), packet length (2 bytes) and CRC32 (4 bytes), all
     * big-endian. They are checked in that order and the first mismatch is returned. A frame of
     * any other size returns 0 without checking. For example, 05 00 03 00 F0 with a CRC needs
     * packageIndex 3 and a 240-byte packet.
     */
    private int checkCode05(byte[] currentData, byte[] originData) {
        if (originData.length == 9) {
            int checkIndex = (toUnsigned(originData[1]) << 8) | toUnsigned(originData[2]);
            int checkLength = (toUnsigned(originData[3]) << 8) | toUnsigned(originData[4]);

            if (checkIndex != packageIndex) {
                L.e(TAG, "parseCode05 checkData: index error");
                return 1;
            }
            if (checkLength != currentData.length) {
                L.e(TAG, "parseCode05 checkData: lenght error");
                return 2;
            }
            int crc1 = toUnsigned(originData[5]) << 24 | toUnsigned(originData[6]) << 16 | toUnsigned(originData[7]) << 8 | toUnsigned(originData[8]);
            int crcCalc = Checksum.crc32(currentData);
            // crc32Raw is computed only for the log line, and the comparison uses crc32 alone.
            int crcCalc2 = Checksum.crc32Raw(currentData);
            L.i(TAG, "parseCode05: crc = " + crc1 + ",  crc32 = " + crcCalc + ",length = " + currentData.length + ", crc32 = " + crcCalc2);
            if (crc1 != crcCalc) {
                return 3;
            }

        }
        return 0;
    }


    /**
     * Parses the body on a ThingExecutor task and then posts back to the main handler. A null
     * parse result becomes error 262. The returned 0 is not used by parseCode07.
     */
    private int parseDataAsync(final byte[] data) {
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                final DataParseBean dataParseBean = parseBatchData(data);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataParseBean != null) {
                            listener.onData(dataParseBean);
                        } else {
                            //数据错误
                            notifyError(262, "ERROR_DATA_PARSE");
                        }
                    }
                });
            }
        });
        return 0;
    }

    /**
     * Maps the signed byte range to 0..255, so (byte) 0xAA, which is -86, becomes 170.
     */
    private int toUnsigned(byte bValue) {
        int nReturn = 0;
        if (bValue >= 0x00) {
            nReturn = bValue;
        } else {
            nReturn = 256 + bValue;
        }
        return nReturn;
    }

    /**
     * 4 字节压缩时间：秒 6 bit，分 6 bit，时 5 bit，日 5 bit，月 4 bit，年 6 bit（从 2018 起），返回秒级时间戳
     */
    private String parseTimestamp(byte[] data) {
        // The four bytes form a little-endian 32-bit word: seconds in bits 0-5, minutes 6-11,
        // hours 12-16, day 17-21, month 22-25, and years after 2018 in 26-31. For example, 8F C7
        // 54 19 decodes to 2024-05-10 12:30:15. Masking after each shift keeps sign extension of
        // negative bytes out of the fields.
        if (data.length == 4) {
            int year = (data[3] >> 2 & 0x3F) + 2018;
            int month = (data[3] & 0x03) << 2 | data[2] >> 6 & 0x03;
            int day = data[2] >> 1 & 0x1F;
            int hour = (data[2] & 0x01) << 4 | data[1] >> 4 & 0x0F;
            int minute = (data[1] & 0x0F) << 2 | data[0] >> 6 & 0x03;
            int second = data[0] & 0x3F;
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            // Calendar months start at 0, so month 5 is set as 4. The time is read in the device's
            // default time zone.
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, second);
            calendar.set(Calendar.MILLISECOND, 0);
            return String.valueOf(calendar.getTimeInMillis() / 1000);
        }
        // A value that is not 4 bytes gets the current time in seconds instead.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Layout: the magic AA BB CC DD, a 4-byte header length, a TLV header of that length, and then
     * fixed-size records. Returns null for 8 bytes or fewer, a wrong magic, a non-positive length
     * or a truncated header.
     */
    public DataParseBean parseBatchData(byte[] data) {
        if (data.length > 8) {
            String pid;
            String uuid;
            String otaDes;
            int timeDpId;
            List<DataParseBean.DpDesBean> dpDesBeen;
            DataParseBean dataParseBean = new DataParseBean();
            //校验不通过
            if (!(toUnsigned(data[0]) == 0xAA
                    && toUnsigned(data[1]) == 0xBB
                    && toUnsigned(data[2]) == 0xCC
                    && toUnsigned(data[3]) == 0xDD)) {
                return null;
            }
            int length = (toUnsigned(data[4])) | toUnsigned(data[5]) >> 8 | (toUnsigned(data[6])) >> 16 | (toUnsigned(data[7])) >> 24;
            if (length <= 0) {
                return null;
            }
            // A slice shorter than the stated length means the header was cut off, so parsing is
            // refused.
            byte[] photoData = ChannelByteUtils.copySlice(data, 8, length);
            if (photoData.length != length) {
                return null;
            }
            ByteBuffer byteBuffer = ByteBuffer.wrap(photoData);

            try {
                // Each entry is a type byte, a length byte and that many value bytes. Types 0 to 5
                // fill pid, dp descriptions, time dp id, uuid, otaDes and filter values, and other
                // types are skipped. An underflow keeps the fields read so far.
                while (byteBuffer.remaining() > 0) {
                    int type = byteBuffer.get() & 0xFF;
                    int dataLength = byteBuffer.get() & 0xFF;
                    byte[] values = new byte[dataLength];
                    byteBuffer.get(values);
                    if (type == 0) {
                        pid = ByteUtils.byteToString(values);
                        dataParseBean.pid = pid;
                    } else if (type == 1) {
                        int index = 0;
                        //一个DP动作包括dpId,type,length3个字节，这里循环解析3个byte解析一组数据
                        dpDesBeen = new ArrayList<>(values.length / 3);
                        // Descriptions are whole triples of dpId, type and length, and any 1 or 2
                        // trailing bytes are ignored. Seven bytes therefore give two descriptions.
                        while (index + 2 < values.length) {
                            DataParseBean.DpDesBean dpDesBean = new DataParseBean.DpDesBean();
                            dpDesBean.dpId = (values[index]) & 0xFF;
                            dpDesBean.type = (values[index + 1]) & 0xFF;
                            dpDesBean.length = (values[index + 2] & 0xFF);
                            dpDesBeen.add(dpDesBean);
                            index += 3;
                        }
                        dataParseBean.updateDpDesBean(dpDesBeen);
                    } else if (type == 2) {
                        if (values.length > 0) {
                            timeDpId = values[0] & 0xFF;
                            dataParseBean.timeDpId = timeDpId;
                        }
                    } else if (type == 3) {
                        uuid = ByteUtils.byteToString(values);
                        dataParseBean.uuid = uuid;
                    } else if (type == 4) {
                        otaDes = ByteUtils.byteToString(values);
                        dataParseBean.otaDes = otaDes;
                    } else if (type == 5) {
                        //对payload数据进行再次解析
                        dpDesBeen = new ArrayList<>();
                        ByteBuffer byteBufferPayload = ByteBuffer.wrap(values);
                        // Each filter entry is a dpId, a length and a value. A record value equal
                        // to it leaves that dp out of the record.
                        while (byteBufferPayload.remaining() > 0) {
                            DataParseBean.DpDesBean dpDesBean = new DataParseBean.DpDesBean();
                            dpDesBean.dpId = byteBufferPayload.get() & 0xFF;
                            dpDesBean.length = byteBufferPayload.get() & 0xFF;
                            byte[] payloadBuffer = new byte[dpDesBean.length];
                            byteBufferPayload.get(payloadBuffer);
                            dpDesBean.filterValue = payloadBuffer;
                            dpDesBeen.add(dpDesBean);
                        }
                        dataParseBean.updateDpDesBeanFilter(dpDesBeen);
                    }
                }
            } catch (BufferUnderflowException e) {
                e.printStackTrace();
            }

            //头部之后的数据按DP描述解析为批量数据
            byte[] batchData = ChannelByteUtils.copyRange(data, length + 8, data.length);
            try {
                ByteBuffer batchBuffer = ByteBuffer.wrap(batchData);
                List<DataParseBean.DpDesBean> dpDesList = dataParseBean.dpDesList;
                // With no dp descriptions there is no way to size a record, so the bean goes back
                // with header fields only.
                if (dpDesList == null || dpDesList.size() == 0) {
                    return dataParseBean;
                }
                int dpCount = dpDesList.size();
                List<DataParseBean.BatchDps> result = new ArrayList<>();
                // Each record takes the description lengths in list order. For lengths 4, 1 and 2,
                // each record uses 7 bytes.
                while (batchBuffer.remaining() > 0) {
                    DataParseBean.BatchDps batchDps = new DataParseBean.BatchDps();
                    Map<String, Object> dps = new HashMap<>();
                    for (int index = 0; index < dpCount; index++) {
                        // A zero length would read nothing, and the loop would never drain the
                        // buffer, so the whole parse fails.
                        if (dpDesList.get(index).length == 0) {
                            return null;
                        }
                        byte[] value = new byte[dpDesList.get(index).length];
                        batchBuffer.get(value);

                        int dpId = dpDesList.get(index).dpId;
                        int type = dpDesList.get(index).type;
                        // The time dp sets the record time. Types 0 and 4 become hex, 1 a boolean
                        // from the first byte, 3 a string, 7 a big-endian char, 8 an unsigned
                        // byte, 9 a signed short and 10 an unsigned short. Other types are
                        // dropped.
                        if (dpDesList.get(index).filterValue == null || !Arrays.equals(value, dpDesList.get(index).filterValue)) {
                            if (dataParseBean.timeDpId == dpId) {
                                batchDps.setDpsTime(parseTimestamp(value));
                            } else if (type == 0) {
                                dps.put(String.valueOf(dpId), HexUtil.bytesToHexString(value));
                            } else if (type == 1) {
                                dps.put(String.valueOf(dpId), value[0] != 0);
                            } else if (type == 2) {
                                dps.put(String.valueOf(dpId), ChannelByteUtils.readIntPartial(value));
                            } else if (type == 3) {
                                dps.put(String.valueOf(dpId), ByteUtils.byteToString(value));
                            } else if (type == 4) {
                                dps.put(String.valueOf(dpId), HexUtil.bytesToHexString(value));
                            } else if (type == 7) {
                                dps.put(String.valueOf(dpId), ByteBuffer.wrap(value).getChar());
                            } else if (type == 8) {
                                dps.put(String.valueOf(dpId), ChannelByteUtils.byteToUnsignedInt(value[0]));
                            } else if (type == 9) {
                                dps.put(String.valueOf(dpId), ByteBuffer.wrap(value).getShort());
                            } else if (type == 10) {
                                dps.put(String.valueOf(dpId), ChannelByteUtils.shortToUnsignedInt(ByteBuffer.wrap(value).getShort()));
                            }
                        }
                    }
                    String dpsString = JSON.toJSONString(dps);
                    // A record whose dps were all filtered out or of unknown type is dropped. A
                    // record with no time dp gets the current time in seconds.
                    if (!TextUtils.equals(dpsString, "{}")) {
                        if (TextUtils.isEmpty(batchDps.getDpsTime())) {
                            batchDps.setDpsTime(String.valueOf(System.currentTimeMillis() / 1000));
                        }
                        batchDps.setDps(dpsString);
                        result.add(batchDps);
                    }
                }
                dataParseBean.batchDps = result;
            } catch (BufferUnderflowException e) {
                e.printStackTrace();
            }
            return dataParseBean;
        } else {
            return null;
        }
    }

    /**
     * Same header parse as parseBatchData, used for the first packet in mode 1. Any bytes after
     * the header make it return null, because records there must arrive in later packets.
     */
    public DataParseBean parseDataBean(byte[] data) {
        if (data.length > 8) {

            DataParseBean dataParseBean = new DataParseBean();
            //校验不通过
            if (!(toUnsigned(data[0]) == 0xAA
                    && toUnsigned(data[1]) == 0xBB
                    && toUnsigned(data[2]) == 0xCC
                    && toUnsigned(data[3]) == 0xDD)) {
                return null;
            }
            int length = (toUnsigned(data[4])) | toUnsigned(data[5]) >> 8 | (toUnsigned(data[6])) >> 16 | (toUnsigned(data[7])) >> 24;
            if (length <= 0) {
                return null;
            }
            byte[] photoData = ChannelByteUtils.copySlice(data, 8, length);
            if (photoData.length != length) {
                return null;
            }
            ByteBuffer byteBuffer = ByteBuffer.wrap(photoData);

            try {
                while (byteBuffer.remaining() > 0) {
                    int type = byteBuffer.get() & 0xFF;
                    int dataLength = byteBuffer.get() & 0xFF;
                    byte[] value = new byte[dataLength];
                    byteBuffer.get(value);
                    if (type == 0) {
                        dataParseBean.pid = ByteUtils.byteToString(value);
                    } else if (type == 1) {
                        int index = 0;
                        //一个DP动作包括dpId,type,length3个字节，这里循环解析3个byte解析一组数据
                        List<DataParseBean.DpDesBean> dpDesBeen = new ArrayList<>(value.length / 3);
                        while (index + 2 < value.length) {
                            DataParseBean.DpDesBean dpDesBean = new DataParseBean.DpDesBean();
                            dpDesBean.dpId = (value[index]) & 0xFF;
                            dpDesBean.type = (value[index + 1]) & 0xFF;
                            dpDesBean.length = value[index + 2] & 0xFF;
                            dpDesBeen.add(dpDesBean);
                            index += 3;
                        }
                        dataParseBean.updateDpDesBean(dpDesBeen);
                    } else if (type == 2) {
                        if (value.length > 0) {
                            int timestamp = value[0] & 0xFF;
                            dataParseBean.timeDpId = timestamp;
                        }
                    } else if (type == 3) {
                        dataParseBean.uuid = ByteUtils.byteToString(value);
                    } else if (type == 4) {
                        dataParseBean.otaDes = ByteUtils.byteToString(value);
                    } else if (type == 5) {
                        //对payload数据进行再次解析
                        List<DataParseBean.DpDesBean> dpDesBeen = new ArrayList<>();
                        ByteBuffer byteBufferPayload = ByteBuffer.wrap(value);
                        while (byteBufferPayload.remaining() > 0) {
                            DataParseBean.DpDesBean dpDesBean = new DataParseBean.DpDesBean();
                            dpDesBean.dpId = byteBufferPayload.get() & 0xFF;
                            dpDesBean.length = byteBufferPayload.get() & 0xFF;
                            byte[] payloadBuffer = new byte[dpDesBean.length];
                            byteBufferPayload.get(payloadBuffer);
                            dpDesBean.filterValue = payloadBuffer;
                            dpDesBeen.add(dpDesBean);
                        }
                        dataParseBean.updateDpDesBeanFilter(dpDesBeen);
                    }
                }
            } catch (BufferUnderflowException e) {
                e.printStackTrace();
            }

            // Trailing bytes mean the packet held more than a header, so it is rejected.
            byte[] remainByte = ChannelByteUtils.copyRange(data, length + 8, data.length);
            if (remainByte.length > 0) {
                return null;
            }
            return dataParseBean;
        } else {
            return null;
        }

    }

    /**
     * Needs a device address and no transfer in progress, and each failure reports 258 without
     * touching running. It then marks the channel busy, arms the timeout, drops leftover packets
     * from any earlier transfer and sends the open command.
     */
    public void openDataChannel() {
        if (TextUtils.isEmpty(deviceAddress)) {
            if (listener != null) {
                listener.onError(258, "CODE_SDK_CHANNEL_ERROR_BLE_ERROR");
            }
            return;
        }
        if (running.get()) {
            L.d(TAG, "openDataChannel: already in transform data,please wait");
            if (listener != null) {
                listener.onError(258, "ERROR_BLE_ERROR");
            }
            return;
        }
        running.set(true);
        handler.postDelayed(timeoutRunnable, CHANNEL_TIMEOUT_MS);
        dataList.clear();
        packetList.clear();
        sendCommand(ChannelCommandBuilder.buildOpenChannel());
    }

    /**
     * Decodes a records-only packet using a header's time dp id and descriptions, with the same
     * record rules as parseBatchData. Returns null for 8 bytes or fewer, no descriptions, a
     * zero-length description or a partial record, so one short record fails the whole packet.
     */
    public List<DataParseBean.BatchDps> parseBatchDps(byte[] currentData, int timeDpId, List<DataParseBean.DpDesBean> dpDesBeen) {
        if (currentData.length > 8) {
            try {
                ByteBuffer byteBuffer = ByteBuffer.wrap(currentData);
                if (dpDesBeen == null || dpDesBeen.size() == 0) {
                    return null;
                }
                int dpCount = dpDesBeen.size();
                List<DataParseBean.BatchDps> result = new ArrayList<>();
                while (byteBuffer.remaining() > 0) {
                    DataParseBean.BatchDps batchDps = new DataParseBean.BatchDps();
                    Map<String, Object> dps = new HashMap<>();
                    for (int index = 0; index < dpCount; index++) {
                        if (dpDesBeen.get(index).length == 0) {
                            return null;
                        }
                        byte[] value = new byte[dpDesBeen.get(index).length];
                        byteBuffer.get(value);

                        int dpId = dpDesBeen.get(index).dpId;
                        int type = dpDesBeen.get(index).type;
                        if (dpDesBeen.get(index).filterValue == null || !Arrays.equals(value, dpDesBeen.get(index).filterValue)) {
                            // The time dp gives the record its timestamp instead of an entry in
                            // dps.
                            if (timeDpId == dpId) {
                                batchDps.setDpsTime(parseTimestamp(value));
                            } else {
                                if (type == 0) {
                                    //原始数据转为十六进制字符串
                                    dps.put(String.valueOf(dpId), HexUtil.bytesToHexString(value));
                                } else if (type == 1) {
                                    dps.put(String.valueOf(dpId), value[0] != 0);
                                } else if (type == 2) {
                                    dps.put(String.valueOf(dpId), ChannelByteUtils.readIntPartial(value));
                                } else if (type == 3) {
                                    dps.put(String.valueOf(dpId), ByteUtils.byteToString(value));
                                } else if (type == 4) {
                                    dps.put(String.valueOf(dpId), HexUtil.bytesToHexString(value));
                                } else if (type == 7) {
                                    dps.put(String.valueOf(dpId), ByteBuffer.wrap(value).getChar());
                                } else if (type == 8) {
                                    dps.put(String.valueOf(dpId), ChannelByteUtils.byteToUnsignedInt(value[0]));
                                } else if (type == 9) {
                                    dps.put(String.valueOf(dpId), ByteBuffer.wrap(value).getShort());
                                } else if (type == 10) {
                                    dps.put(String.valueOf(dpId), ChannelByteUtils.shortToUnsignedInt(ByteBuffer.wrap(value).getShort()));
                                }
                            }
                        }
                    }
                    String dpsString = JSON.toJSONString(dps);
                    if (!TextUtils.equals(dpsString, "{}")) {
                        if (TextUtils.isEmpty(batchDps.getDpsTime())) {
                            batchDps.setDpsTime(String.valueOf(System.currentTimeMillis() / 1000));
                        }
                        batchDps.setDps(dpsString);
                        result.add(batchDps);
                    }
                }
                // The list can be empty when every record was filtered out, and that still counts
                // as success for the caller.
                return result;

            } catch (BufferUnderflowException e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }

        return null;
    }


    /**
     * Asks the device to stop. Its 0x0A reply then ends the transfer through finishTransform.
     */
    public void sendStopCommand() {
        sendCommand(ChannelCommandBuilder.buildStopChannel());
    }
}
