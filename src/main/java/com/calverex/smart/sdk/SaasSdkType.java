/*
 * Enumerates three SDK types: HOME_SDK, CONSTRUCTION and COMMERCIAL_LIGHTING.
 */
package com.calverex.smart.sdk;

public enum SaasSdkType {
    HOME_SDK,
    CONSTRUCTION,
    COMMERCIAL_LIGHTING

}
