/*
 * On success the domain arrives as a string; on failure, a code and a message.
 */
package com.calverex.smart.android.user.api;

/** Gets the domain asked for, or why it could not be found. */
public interface IQurryDomainCallback {
    void onSuccess(String domain);

    void onError(String code, String error);
}
