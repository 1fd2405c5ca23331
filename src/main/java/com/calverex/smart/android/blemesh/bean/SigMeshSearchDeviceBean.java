/*
 * SIG mesh scan result. Beyond the base scan fields it holds the category and the objects the
 * provisioning flow builds: the advertised beacon, the parsed scan record, then the unprovisioned
 * and provisioned node. All are plain fields that start as null and are stored without checks. The
 * activator builders take it through their SearchDeviceBean lists.
 */
package com.calverex.smart.android.blemesh.bean;

import com.tuya.sdk.sigmesh.bean.ProvisionedMeshNode;
import com.tuya.sdk.sigmesh.bean.ScanRecord;
import com.tuya.sdk.sigmesh.bean.UnprovisionedMeshNode;

/**
 * A SIG mesh device found by a BLE scan; adds the device category to {@link SearchDeviceBean}.
 */
public class SigMeshSearchDeviceBean extends SearchDeviceBean {
    /**
     * Category string stored as given; the base class has no such field.
     */
    private String category;
    /** The mesh beacon the device advertised (an UnprovisionedBeacon), if any. */
    private Object meshBeacon;
    /** The scan record, parsed once. */
    private ScanRecord scanRecordBean;
    /** The device while it is provisioned, then once it holds the network key. */
    private UnprovisionedMeshNode unprovisionedMeshNode;
    /**
     * Holds the node after provisioning; the field is independent of unprovisionedMeshNode, and
     * either may be null.
     */
    private ProvisionedMeshNode provisionedMeshNode;

    /**
     * Typed as Object, so readers must cast to the beacon type they expect.
     */
    public Object getMeshBeacon() {
        return meshBeacon;
    }

    public void setMeshBeacon(Object meshBeacon) {
        this.meshBeacon = meshBeacon;
    }

    /**
     * Parsed form of the raw bytes the base class keeps in scanRecord.
     */
    public ScanRecord getScanRecordBean() {
        return scanRecordBean;
    }

    public void setScanRecordBean(ScanRecord scanRecordBean) {
        this.scanRecordBean = scanRecordBean;
    }

    public UnprovisionedMeshNode getUnprovisionedMeshNode() {
        return unprovisionedMeshNode;
    }

    public void setUnprovisionedMeshNode(UnprovisionedMeshNode unprovisionedMeshNode) {
        this.unprovisionedMeshNode = unprovisionedMeshNode;
    }

    public ProvisionedMeshNode getProvisionedMeshNode() {
        return provisionedMeshNode;
    }

    public void setProvisionedMeshNode(ProvisionedMeshNode provisionedMeshNode) {
        this.provisionedMeshNode = provisionedMeshNode;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
