/*
 * Reads the confirmation status from the parameters decoded by the superclass. An empty parameter
 * list counts as success, and any nonzero first byte counts as failure.
 */
package com.tuya.sdk.sigmesh.provisioner.fast;

import com.tuya.sdk.sigmesh.bean.AccessMessage;
import com.tuya.sdk.sigmesh.provisioner.VendorModelMessageStatus;

/** Fast provisioning (vendor opcode 0xC6): a device confirms it took the network settings. */
public class FastConfirmProvisionState extends VendorModelMessageStatus {

    public FastConfirmProvisionState(AccessMessage message, int modelIdentifier) {
        super(message, modelIdentifier);
    }

    /** A first parameter byte of 0 (or none) is success. */
    public boolean isSuccess() {
        return parameters.length == 0 || parameters[0] == 0;
    }
}
