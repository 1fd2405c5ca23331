// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio: it keeps
// the nodes it commissions in memory and answers from them.
package chip.devicecontroller.model;

/** An attribute on a device: endpoint, cluster and attribute id. */
public final class ChipAttributePath {
    private final int endpointId;
    private final long clusterId;
    private final long attributeId;

    private ChipAttributePath(int endpointId, long clusterId, long attributeId) {
        this.endpointId = endpointId;
        this.clusterId = clusterId;
        this.attributeId = attributeId;
    }

    public static ChipAttributePath newInstance(int endpointId, long clusterId, long attributeId) {
        return new ChipAttributePath(endpointId, clusterId, attributeId);
    }

    /**
     * Returns a plain int here, while the Matter library's ChipAttributePath returns its ids as
     * ChipPathId, which can also stand for a wildcard.
     */
    public int getEndpointId() {
        return endpointId;
    }

    public long getClusterId() {
        return clusterId;
    }

    public long getAttributeId() {
        return attributeId;
    }

    @Override
    public String toString() {
        return "Endpoint " + endpointId + ", cluster 0x" + Long.toHexString(clusterId) + ", attribute 0x" + Long.toHexString(attributeId);
    }
}
