/*
 * Wraps a product's config metas, a map from setting name to an untyped value that callers cast
 * themselves.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A product's reference data in the device list: its config metas (product settings by name, e.g.
 * the camera's "ipc_video_split").
 */
public class ProductRefBean implements Serializable {

    /**
     * Starts as an empty map, so getConfigMetas is non-null unless setConfigMetas is given null.
     */
    private Map<String, Object> configMetas = new HashMap<>();

    public Map<String, Object> getConfigMetas() {
        return configMetas;
    }

    public void setConfigMetas(Map<String, Object> configMetas) {
        this.configMetas = configMetas;
    }
}
