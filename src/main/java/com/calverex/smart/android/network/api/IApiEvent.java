/*
 * A single-callback hook that receives the details of one answered call as a key-value map.
 */
package com.calverex.smart.android.network.api;

import java.util.Map;

/**
 * Told about every answered API call (url, params, success).
 */
public interface IApiEvent {
    void onSuccess(Map<String, Object> data);
}
