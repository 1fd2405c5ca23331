/*
 * Shared base for the steps that activate one SIG mesh device. Each step holds the listener it
 * reports to and a field for its current device, and it receives link events through hooks that do
 * nothing unless a subclass overrides them: a device starting, the connection with its MTU, an
 * incoming PDU, and a stop. Subclasses send PDUs through listener.sendPdu and finish each device
 * with onSuccess or onFailure. nodeOf is the common guard that fetches a device's unprovisioned
 * node and reports failure 210011 when there is none.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.sdk.sigmesh.bean.UnprovisionedMeshNode;

/**
 * Base of the steps of a SIG mesh activation: the listener it reports to, and the device it is
 * working on (forgotten when the next device starts or the activation stops).
 */
public abstract class ProvisionStep {

    /** How a provisioning step reports back and reaches the device it works on. */
    public interface Listener {
        void onSuccess(SearchDeviceBean device);

        void onFailure(SearchDeviceBean device, String code, String msg);

        /** Sends a provisioning PDU to the device being configured. */
        void sendPdu(byte[] pdu);
    }

    public final Listener listener;
    /**
     * Public and mutable; onDevice and onStop both reset it to null.
     */
    public SearchDeviceBean device;

    protected ProvisionStep(Listener listener) {
        this.listener = listener;
    }

    /**
     * Returns the step itself, so a caller can register the step as its own callback object.
     */
    public ProvisionStep getCallback() {
        return this;
    }

    /** A new device starts: the step forgets the last one. */
    public void onDevice(SearchDeviceBean device) {
        this.device = null;
    }

    /** The link to the device is up, with this payload MTU. */
    public void onConnected(SearchDeviceBean device, int mtu) {
    }

    /** A provisioning PDU from the device. */
    public void onPdu(SearchDeviceBean device, byte[] pdu) {
    }

    /** The activation stopped. */
    public void onStop() {
        this.device = null;
    }

    /** The node being provisioned, or null after reporting the failure. */
    protected UnprovisionedMeshNode nodeOf(SearchDeviceBean device) {
        // A null device, a device that is not a SigMeshSearchDeviceBean, or one whose node was
        // cleared (as TimeoutStep does) all get failure 210011 and a null return, so callers must
        // check for null before using the node.
        UnprovisionedMeshNode node = device instanceof SigMeshSearchDeviceBean
                ? ((SigMeshSearchDeviceBean) device).getUnprovisionedMeshNode() : null;
        if (node == null) {
            listener.onFailure(device, "210011", "unprovisionedMeshNode is null");
        }
        return node;
    }
}
