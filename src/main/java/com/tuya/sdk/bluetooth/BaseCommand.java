/*
 * Sends a control or access message to one mesh node through its GATT proxy. params turns the
 * message into network PDUs. sendPdus then wraps each PDU in a proxy header via buildCommandBean,
 * splits it by mtu in sendInChunks, and reports once to the callback. The callback is resultType
 * when that is an OperationCallback. setControlMessage only stores the message. setMtu is what
 * sends it.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.sigmesh.bean.ControlMessage;
import com.tuya.sdk.sigmesh.bean.ProvisionedBaseMeshNode;
import com.tuya.sdk.tuyamesh.bean.CommandBean;

import java.util.List;

/**
 * One mesh send to a node over its GATT proxy: the message is turned into network PDUs by the
 * link's {@link MeshParams}, each PDU gets a proxy header and goes to Proxy Data In. A control
 * message goes out once the MTU is set, the last setting its callers give.
 */
public class BaseCommand extends SigMeshCommandSender {
    public String mac;
    public MeshProtocol.DataType resultType;
    public MeshParams params;
    public ControlMessage controlMessage;
    /**
     * Chunk size in bytes used until setMtu supplies another value.
     */
    public int mtu = 20;

    public BaseCommand() {
    }

    public BaseCommand(String mac, MeshProtocol.DataType resultType, MeshParams params) {
        this.mac = mac;
        this.resultType = resultType;
        this.params = params;
    }

    public void setControlMessage(ControlMessage controlMessage) {
        this.controlMessage = controlMessage;
    }

    public void setMessage(ControlMessage controlMessage) {
        setControlMessage(controlMessage);
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
        // Sends only when a message is waiting, so an MTU change with no message just updates the
        // chunk size.
        if (controlMessage != null) {
            sendControlMessage();
        }
    }

    public void setMtuSize(int mtuSize) {
        setMtu(mtuSize);
    }

    public BaseCommandSender.OperationCallback getCallback() {
        // The result type also serves as the callback; any other DataType means nobody is told the
        // outcome.
        return resultType instanceof BaseCommandSender.OperationCallback
                ? (BaseCommandSender.OperationCallback) resultType : null;
    }

    /** The source address: the message's own, else the provisioner address of the link's node. */
    private byte[] source(ControlMessage message) {
        if (message.src != null) {
            return message.src;
        }
        ProvisionedBaseMeshNode node = params.getProvisionedNode();
        return node == null ? null : node.getProvisionerAddress();
    }

    private void sendControlMessage() {
        ControlMessage message = controlMessage;
        // Cleared before sending, so a later setMtu does not send the same message again.
        controlMessage = null;
        byte[] src = params == null ? null : source(message);
        byte[] dst = message.dst;
        // With no explicit destination, the message goes to the unicast address of the link's
        // node.
        if (dst == null && params != null && params.getProvisionedNode() != null) {
            dst = params.getProvisionedNode().getUnicastAddress();
        }
        // Any missing piece fails with code 11005 and nothing is sent. Without a callback the
        // failure goes unreported.
        if (params == null || params.getNetworkKey() == null || src == null || dst == null) {
            if (getCallback() != null) {
                getCallback().onFailure("11005", "mesh link not ready");
            }
            return;
        }
        sendPdus(params.createControlPdus(message, src, dst));
    }

    /** Writes each network PDU, telling the callback once: after the last, or at the first failure. */
    public void sendPdus(final List<byte[]> pdus) {
        final BaseCommandSender.OperationCallback callback = getCallback();
        // A one-element array, so the anonymous callbacks can share and set the flag. The flag
        // limits the caller to one report, although every PDU's write callback may fire.
        final boolean[] done = new boolean[1];
        for (int i = 0; i < pdus.size(); i++) {
            // Success is reported only from the last PDU's callback, and earlier successes are
            // ignored. A failure from any PDU is reported if nothing was reported before it.
            final boolean last = i == pdus.size() - 1;
            // Each PDU is written without response to the node's mac.
            CommandBean bean = buildCommandBean(mac, pdus.get(i), CommandBean.CommandType.WRITE_NO_RESPONSE);
            sendInChunks(bean, mtu, new BaseCommandSender.OperationCallback() {
                @Override
                public void onSuccess() {
                    if (last && callback != null && !done[0]) {
                        done[0] = true;
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure(String code, String error) {
                    if (callback != null && !done[0]) {
                        done[0] = true;
                        callback.onFailure(code, error);
                    }
                }
            });
        }
    }

    /** The access PDU of a command that is an access message; null for a plain control send. */
    public byte[] buildAccessPdu() {
        return null;
    }

    /**
     * Sends this command's access message from src to dst, encrypted with key: an application
     * key (its AID in the PDU) or, when useAppKey is false, the node's device key.
     */
    public void sendAccess(byte[] src, byte[] dst, byte[] key, boolean useAppKey) {
        byte[] access = buildAccessPdu();
        // Checks the same readiness as a control send, and also requires an access PDU and a key.
        // The base buildAccessPdu returns null, so on this class the call always ends in failure
        // 11005.
        if (params == null || params.getNetworkKey() == null || access == null || key == null) {
            if (getCallback() != null) {
                getCallback().onFailure("11005", "mesh link not ready");
            }
            return;
        }
        sendPdus(params.createAccessPdus(access, key, useAppKey, src, dst));
    }

    /** An opcode in its 1, 2 or 3 byte form (Mesh Profile 3.7.3.1). */
    public static byte[] opcodeBytes(int opcode) {
        // Worked sizes: 0x01 gives one byte, 01. 0x8201 gives 82 01. 0xC00211 gives C0 02 11.
        if (opcode < 0x7F) {
            return new byte[]{(byte) opcode};
        }
        if (opcode <= 0xFFFF) {
            return new byte[]{(byte) (opcode >> 8), (byte) opcode};
        }
        return new byte[]{(byte) (opcode >> 16), (byte) (opcode >> 8), (byte) opcode};
    }

    /** The write of one network PDU, behind a proxy header of type network PDU. */
    public CommandBean buildCommandBean(String unicastAddress, byte[] packet, CommandBean.CommandType type) {
        // The proxy header byte goes first, so the written packet is one byte longer than the PDU.
        return createCommandBean(unicastAddress, ByteUtils4.concat(new byte[]{MeshProtocol.PROXY_NETWORK_PDU}, packet), type);
    }

    /** The write of packet as it is, to Proxy Data In of the node. */
    public CommandBean createCommandBean(String unicastAddress, byte[] packet, CommandBean.CommandType type) {
        return buildWriteCommand(unicastAddress, packet, type);
    }
}
