package com.calverex.smart.sdk.enums;

/**
 * No explicit codes here; ordinal() follows declaration order, so reordering the constants changes
 * it.
 */
public enum ActivatorModelEnum {
    /**
     * thing's proprietary ap device distribution mode
     */
    THING_AP,
    /**
     * thing's proprietary wireless pairing mode
     */
    THING_EZ,
    /**
     * thing's proprietary WiFi Easy Connect Mode
     */
    THING_QR,
}
