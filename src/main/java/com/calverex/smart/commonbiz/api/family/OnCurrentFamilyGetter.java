/*
 * Success gives the home's numeric id and its name; failure gives an error code and message, both
 * as text.
 */
package com.calverex.smart.commonbiz.api.family;

/**
 * Receives the current family once it is known.
 */
public interface OnCurrentFamilyGetter {
    void onCurrentFamilyInfoGet(long homeId, String homeName);

    void onError(String errorCode, String errorMessage);
}
