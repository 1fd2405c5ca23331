/*
 * Struct schema tagged "struct" whose fields are a map of property beans keyed by name; the map is
 * stored and returned as given, and is null until set.
 */
package com.tuya.smart.android.device.bean;

import java.io.Serializable;
import java.util.Map;

public class StructSchemaBean implements Serializable {
    public static final String type = "struct";

    private Map<String, StructPropertyBean> properties;


    public Map<String, StructPropertyBean> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, StructPropertyBean> properties) {
        this.properties = properties;
    }
}
