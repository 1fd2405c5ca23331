// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio.
package chip.devicecontroller.model;

/** One attribute to write: its path and its value as JSON text. */
public final class AttributeWriteRequest {
    private final int endpointId;
    private final long clusterId;
    private final long attributeId;
    private final String jsonString;

    private AttributeWriteRequest(int endpointId, long clusterId, long attributeId, String jsonString) {
        this.endpointId = endpointId;
        this.clusterId = clusterId;
        this.attributeId = attributeId;
        this.jsonString = jsonString;
    }

    public static AttributeWriteRequest newInstance(int endpointId, long clusterId, long attributeId, String jsonString) {
        return new AttributeWriteRequest(endpointId, clusterId, attributeId, jsonString);
    }

    public int getEndpointId() {
        return endpointId;
    }

    public long getClusterId() {
        return clusterId;
    }

    public long getAttributeId() {
        return attributeId;
    }

    public String getJsonString() {
        return jsonString;
    }
}
