// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio: it keeps
// the nodes it commissions in memory and answers from them.
package chip.devicecontroller.model;

import java.util.HashMap;
import java.util.Map;

/** Everything a read returned, by endpoint id. */
public final class NodeState {
    private final Map<Integer, EndpointState> endpoints = new HashMap<>();

    public Map<Integer, EndpointState> getEndpointStates() {
        return endpoints;
    }

    public EndpointState getEndpointState(int endpointId) {
        return endpoints.get(endpointId);
    }

    /** Adds one attribute value, making its endpoint and cluster as needed. */
    public void setAttribute(int endpointId, long clusterId, long attributeId, Object value) {
        EndpointState endpoint = endpoints.get(endpointId);
        if (endpoint == null) {
            endpoint = new EndpointState();
            endpoints.put(endpointId, endpoint);
        }
        ClusterState cluster = endpoint.getClusterStates().get(clusterId);
        if (cluster == null) {
            cluster = new ClusterState();
            endpoint.getClusterStates().put(clusterId, cluster);
        }
        cluster.getAttributeStates().put(attributeId, new AttributeState(value));
    }

    @Override
    public String toString() {
        return endpoints.toString();
    }
}
