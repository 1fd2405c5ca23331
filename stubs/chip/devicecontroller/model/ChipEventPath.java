// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio: it keeps
// the nodes it commissions in memory and answers from them.
package chip.devicecontroller.model;

/** An event on a device: endpoint, cluster and event id. */
public final class ChipEventPath {
    private final int endpointId;
    private final long clusterId;
    private final long eventId;

    private ChipEventPath(int endpointId, long clusterId, long eventId) {
        this.endpointId = endpointId;
        this.clusterId = clusterId;
        this.eventId = eventId;
    }

    public static ChipEventPath newInstance(int endpointId, long clusterId, long eventId) {
        return new ChipEventPath(endpointId, clusterId, eventId);
    }

    /**
     * Returns a plain int here, while the Matter library's ChipEventPath returns its ids as
     * ChipPathId, which can also stand for a wildcard.
     */
    public int getEndpointId() {
        return endpointId;
    }

    public long getClusterId() {
        return clusterId;
    }

    public long getEventId() {
        return eventId;
    }

    @Override
    public String toString() {
        return "Endpoint " + endpointId + ", cluster 0x" + Long.toHexString(clusterId) + ", event 0x" + Long.toHexString(eventId);
    }
}
