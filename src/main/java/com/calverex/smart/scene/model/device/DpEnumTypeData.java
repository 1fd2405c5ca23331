/*
 * Mutable bean that pairs an enum data point's allowed values, in list order, with a map from each
 * value to its display name.
 */
package com.calverex.smart.scene.model.device;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The values an enum data point can take, with their display names.
 */
public class DpEnumTypeData implements Serializable {
    private List<String> range;
    /**
     * A value in range with no key here gets null from Map.get, so a name lookup needs a fallback
     * such as the raw value.
     */
    private Map<String, String> rangeNames;

    public List<String> getRange() {
        return range;
    }

    public void setRange(List<String> range) {
        this.range = range;
    }

    public Map<String, String> getRangeNames() {
        return rangeNames;
    }

    public void setRangeNames(Map<String, String> rangeNames) {
        this.rangeNames = rangeNames;
    }
}
