/*
 * Abstract micro service: path returns a ConfigPath for one configuration path, and its typed
 * getters return the stored value for a key or the caller's default.
 */
package com.calverex.smart.thingtangramapi;

import com.calverex.smart.api.service.MicroService;

/**
 * Service API of the remote configuration ("tangram"): a config is found by its path, e.g.
 * "thingclient:hybrid:config", and read key by key with a default for missing keys.
 */
public abstract class TangramApiService extends MicroService {

    /**
     * The values of one configuration path.
     */
    public interface ConfigPath {
        String valueString(String key, String defValue);

        boolean valueBoolean(String key, boolean defValue);

        long valueLong(String key, long defValue);
    }

    public abstract ConfigPath path(String path);
}
