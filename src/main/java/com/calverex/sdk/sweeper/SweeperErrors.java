/*
 * Holds the string error codes handed to onError callbacks for failures.
 */
package com.calverex.sdk.sweeper;

public interface SweeperErrors {

    interface ErrorCode {
        String LOCAL_ERROR = "-1001";

        String REQUEST_ERROR = "-1002";
    }
}
