/*
 * Prefers an address carried in the parameters over the sender's source address.
 */
package com.tuya.sdk.sigmesh.provisioner.fast;

import com.tuya.sdk.sigmesh.bean.AccessMessage;
import com.tuya.sdk.sigmesh.provisioner.VendorModelMessageStatus;

/** Fast provisioning (vendor opcode 0xC3): a device answers the address it was given. */
public class FastSetAddressModelState extends VendorModelMessageStatus {

    public FastSetAddressModelState(AccessMessage message, int modelIdentifier) {
        super(message, modelIdentifier);
    }

    /** The address the device now has: the first two parameter bytes, else its source. */
    public byte[] getAddress() {
        // Returns a new two-byte array taken from the parameters in arrival order. With one or no
        // parameter bytes, it returns the message's own source array.
        return parameters.length >= 2 ? new byte[]{parameters[0], parameters[1]} : message.getSrc();
    }
}
