/*
 * Takes the node id from the message's source address, so the parameters are never read. The
 * returned array is the message's own array, not a copy.
 */
package com.tuya.sdk.sigmesh.provisioner.fast;

import com.tuya.sdk.sigmesh.bean.AccessMessage;
import com.tuya.sdk.sigmesh.provisioner.VendorModelMessageStatus;

/** Fast provisioning (vendor opcode 0xC1): a device tells the address it has by default. */
public class FastDefaultNodeIdModelState extends VendorModelMessageStatus {

    public FastDefaultNodeIdModelState(AccessMessage message, int modelIdentifier) {
        super(message, modelIdentifier);
    }

    /** The sender's unicast address, the node id it has by default. */
    public byte[] getNodeId() {
        return message.getSrc();
    }
}
