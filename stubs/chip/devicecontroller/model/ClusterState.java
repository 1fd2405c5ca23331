// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio: it keeps
// the nodes it commissions in memory and answers from them.
package chip.devicecontroller.model;

import java.util.HashMap;
import java.util.Map;

/** The attributes read from one cluster, by attribute id. */
public final class ClusterState {
    private final Map<Long, AttributeState> attributes = new HashMap<>();

    public Map<Long, AttributeState> getAttributeStates() {
        return attributes;
    }

    public AttributeState getAttributeState(long attributeId) {
        return attributes.get(attributeId);
    }

    @Override
    public String toString() {
        return attributes.toString();
    }
}
