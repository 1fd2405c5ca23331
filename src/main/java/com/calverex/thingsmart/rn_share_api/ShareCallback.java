/*
 * Receives a share's outcome: success, cancellation, or an error message with code.
 */
package com.calverex.thingsmart.rn_share_api;

public interface ShareCallback {
    void onSuccess();

    void onCancel();

    void onError(String errorMsg, String errorCode);
}
