/*
 * Receives a share outcome: success, coded error with message, or cancel.
 */
package com.calverex.share.api;

public interface ShareCallback {
    public void onSuccess();

    public void onError(int errCode, String errorMsg);

    public void onCancel();
}
