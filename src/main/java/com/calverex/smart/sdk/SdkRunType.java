/*
 * Enumerates two run types, DEFAULT and LONG_STABLE.
 */
package com.calverex.smart.sdk;

public enum SdkRunType {
    DEFAULT,
    LONG_STABLE
}
