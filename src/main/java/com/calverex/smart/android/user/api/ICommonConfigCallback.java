/*
 * Hands the config map to onSuccess, or an error code and message to onError.
 */
package com.calverex.smart.android.user.api;

import java.util.Map;

/** Gets the app's common settings (name to value) or why they could not be read. */
public interface ICommonConfigCallback {
    void onSuccess(Map<String, Object> config);

    void onError(String code, String error);
}
