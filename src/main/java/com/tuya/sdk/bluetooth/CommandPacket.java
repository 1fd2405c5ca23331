/*
 * Builds a 20-byte command packet from a CommandBuilder and encrypts it with the builder's key and
 * a nonce built from the MAC and the packet's sequence id. The result is written to the command
 * characteristic of the Manufacture service, with or without a response depending on the builder's
 * ack flag. Each instance draws its sequence id once, at construction, so the packet bytes and the
 * nonce always agree. Write results reach writeCallback unless clearWriteCallback has nulled it
 * first; after that they are dropped.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.crypto.Manufacture;
import com.tuya.sdk.blelib.Constants;
import com.tuya.sdk.blelib.connect.response.BleWriteResponse;
import com.tuya.sdk.tuyamesh.bean.CommandBean;

import java.util.UUID;

public class CommandPacket extends BaseCommandSender {
    public static final String TAG = "CommandAction";

    /**
     * Drawn during field initialization, so every constructed packet uses up a counter value even
     * if it is never sent.
     */
    public final int sequenceId = SequenceCounter.getInstance().next();
    public final String macAddress;
    public final byte[] key;
    public final boolean withResponse;
    public final int sourceId;
    public final byte flags;
    public final byte[] payload;
    public final int packetId;
    public OperationCallback writeCallback;

    /**
     * The builder getters do not match the field names: key comes from getExtraData, sourceId from
     * getSequence and packetId from getTimeout.
     */
    public CommandPacket(CommandBuilder builder) {
        macAddress = builder.getAddress();
        key = builder.getExtraData();
        writeCallback = builder.getWriteCallback();
        withResponse = builder.isNeedAck();
        sourceId = builder.getSequence();
        flags = builder.getFlags();
        payload = builder.getPayload();
        packetId = builder.getTimeout();
    }

    /**
     * The response handlers read the field through this accessor when the result arrives, so
     * clearing the callback after send still suppresses the report.
     */
    public static OperationCallback getWriteCallback(CommandPacket commandPacket) {
        return commandPacket.writeCallback;
    }

    public void clearWriteCallback() {
        this.writeCallback = null;
    }

    public void send() {
        final byte[] rawCommand = buildPacket();
        sendCommand(rawCommand);
    }

    private void sendCommand(byte[] rawCommand) {
        MeshLogger.debug("CommandAction", "sendCommand#NoEncrypt: " + UpperCaseHexUtil.toHexString(rawCommand, ":"));
        // The nonce uses the same sequenceId that buildPacket writes into bytes 0 to 2, tying the
        // encryption to this packet.
        byte[] nonce = AddressAllocator.buildNonce(macAddress, sequenceId);
        //向特征值中写入用同一个key加密命令数据。
        byte[] encryptCommand = PacketEncryptor.encrypt(key, nonce, rawCommand);
        Manufacture manufacture = Manufacture.getInstance();
        UUID commandService = manufacture.getUUID(Manufacture.UUIDType.SERVICE);
        UUID commandCharacteristic = manufacture.getUUID(Manufacture.UUIDType.COMMAND);

        CommandBean commandBean = CommandBean.newInstance();
        commandBean.data = encryptCommand;
        commandBean.serviceUUID = commandService;
        commandBean.macAddress = macAddress;
        commandBean.characteristicUUID = commandCharacteristic;
        // Both branches report results the same way; only the BLE write type differs.
        if (withResponse) {
            writeWithResponse(commandBean, new BleWriteResponse() {
                // Success is reported only for a successful response code, failure otherwise, and
                // only if the callback has not been cleared.
                @Override
                public void onResponse(int code) {
                    if (code == Constants.REQUEST_SUCCESS && getWriteCallback(CommandPacket.this) != null) {
                        getWriteCallback(CommandPacket.this).onSuccess();
                    } else if (getWriteCallback(CommandPacket.this) != null) {
                        // Any non-success code, or a null response code path, becomes a failure
                        // with fixed code "11005" and the BLE code appended to the message.
                        getWriteCallback(CommandPacket.this).onFailure("11005", "write fail " + code);
                    }
                }
            });
        } else {
            writeNoResponse(commandBean, new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    if (code == Constants.REQUEST_SUCCESS && getWriteCallback(CommandPacket.this) != null) {
                        getWriteCallback(CommandPacket.this).onSuccess();
                    } else if (getWriteCallback(CommandPacket.this) != null) {
                        getWriteCallback(CommandPacket.this).onFailure("11005", "write fail " + code);
                    }
                }
            });
        }
    }


    /**
     * Bytes 5 to 19 of the packet.
     */
    public byte[] getPayload() {
        // Rebuilds and logs the whole packet on each call, then returns source id, flags, packet
        // id and the first 10 payload bytes.
        final byte[] pdu = buildPacket();
        final byte[] payload = new byte[15];
        System.arraycopy(pdu, 5, payload, 0, 15);
        MeshLogger.debug(TAG, UpperCaseHexUtil.toHexString(payload, ":"));
        return payload;
    }

    /**
     * sequence (3 bytes, low byte first), two zero bytes,
     * source id (2 bytes, low byte first), flags | 0xc0,
     * packet id (2 bytes, high byte first), payload from byte 10.
     */
    public byte[] buildPacket() {
        // Fixed at 20 bytes. A payload shorter than 10 bytes leaves trailing zeros, and one longer
        // than 10 makes arraycopy throw.
        final byte[] packet = new byte[20];
        // Sequence id low byte first: 0x012345 gives 45 23 01.
        packet[0] = (byte) (sequenceId & 0xff);
        packet[1] = (byte) ((sequenceId >> 8) & 0xff);
        packet[2] = (byte) ((sequenceId >> 16) & 0xff);
        packet[3] = (byte) (0 & 0xff);
        packet[4] = (byte) (0 >> 8 & 0xff);
        packet[5] = (byte) (sourceId & 0xff);
        packet[6] = (byte) ((sourceId >> 8) & 0xff);
        // The top two bits are always set: flags 0x02 becomes 0xC2.
        packet[7] = (byte) ((flags | 0xc0) & 0xff);
        // Packet id is high byte first, unlike the sequence and source id: 0x1234 gives 12 34.
        packet[8] = (byte) (packetId >> 8 & 0xff);
        packet[9] = (byte) (packetId & 0xff);
        if (null != payload) {
            System.arraycopy(payload, 0, packet, 10, payload.length);
        }
        MeshLogger.debug(TAG, UpperCaseHexUtil.toHexString(packet, ":"));
        return packet;
    }
}
