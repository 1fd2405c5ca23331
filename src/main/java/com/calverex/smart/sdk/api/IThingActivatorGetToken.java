/*
 * Gives the home's pairing token as text, or an error code and message.
 */
package com.calverex.smart.sdk.api;

/** Answers a request for a pairing token of a home. */
public interface IThingActivatorGetToken {
    void onSuccess(String token);

    void onFailure(String errorCode, String errorMsg);
}
