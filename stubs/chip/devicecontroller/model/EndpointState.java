// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio: it keeps
// the nodes it commissions in memory and answers from them.
package chip.devicecontroller.model;

import java.util.HashMap;
import java.util.Map;

/** The clusters read from one endpoint, by cluster id. */
public final class EndpointState {
    private final Map<Long, ClusterState> clusters = new HashMap<>();

    public Map<Long, ClusterState> getClusterStates() {
        return clusters;
    }

    public ClusterState getClusterState(long clusterId) {
        return clusters.get(clusterId);
    }

    @Override
    public String toString() {
        return clusters.toString();
    }
}
