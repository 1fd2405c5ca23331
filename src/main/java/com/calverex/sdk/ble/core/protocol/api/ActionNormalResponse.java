/*
 * Callback contract that reports either plain success or a failure carrying an error code and
 * message.
 */
package com.calverex.sdk.ble.core.protocol.api;

public interface ActionNormalResponse {
   void onSuccess();

   void onError(String errorCode, String errorMsg);
}
