/*
 * Adds provisioning-time data to the base node: an MTU that defaults to 20, and three parameter
 * arrays that start empty rather than null.
 */
package com.tuya.sdk.sigmesh.bean;

import java.util.UUID;

/** A node while it is being provisioned, with the link MTU agreed for it. */
public class UnprovisionedMeshNode extends ProvisionedBaseMeshNode {
    public int mtu = 20;
    /** Parameters of the Invite, Capabilities and Start PDUs: the first confirmation inputs. */
    public byte[] inviteParams = new byte[0];
    public byte[] capabilitiesParams = new byte[0];
    public byte[] startParams = new byte[0];

    public UnprovisionedMeshNode(UUID deviceUuid) {
        // Only the UUID is set; addresses and keys stay null until something fills them.
        this.deviceUuid = deviceUuid;
    }
}
