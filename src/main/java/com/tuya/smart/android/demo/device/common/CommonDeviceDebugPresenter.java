/*
 * Holds only constants shared across screens: the int codes for camera kinds, and the product-id
 * lists that link a product to a kind or mark it as a gateway. Every list is unmodifiable, so a
 * caller that tries to add or remove an id gets UnsupportedOperationException.
 */
package com.tuya.smart.android.demo.device.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Device kinds by product id: the camera types that the camera screens tell apart (passed as the
 * "device_type" extra) and the gateways.
 */
public class CommonDeviceDebugPresenter {

    /** Mains-powered camera, the default kind. */
    public static final int AC_DEVICE = 0;
    /** Battery camera that sleeps between uses. */
    public static final int BATTERY_DEVICE = 1;
    /** Doorbell camera, battery powered too. */
    public static final int DOORBELL_DEVICE = 2;
    /** Pan-tilt camera. */
    public static final int PTZ_DEVICE = 3;
    /** Baby monitor camera. */
    public static final int BABY_DEVICE = 4;
    /** Baby monitor camera, pro model (LRDS106). */
    public static final int BABY_PRO_DEVICE = 5;

    /**
     * An empty list matches no product id, because contains() returns false for every id.
     */
    public static final List<String> BATTERY_PRODUCT_ID_LIST = Collections.emptyList();
    public static final List<String> DOORBELL_PRODUCT_ID_LIST = Collections.emptyList();
    public static final List<String> PTZ_PRODUCT_ID_LIST = Collections.emptyList();
    public static final List<String> BABY_PRODUCT_ID_LIST = Collections.emptyList();
    /**
     * unmodifiableList wraps the fixed-size Arrays.asList view, so its ids can be neither replaced
     * nor resized through this reference.
     */
    public static final List<String> BABY_PRO_PRODUCT_ID_LIST =
            Collections.unmodifiableList(Arrays.asList("3vxwage8vologi5a"));
    /** Cameras that get the "isJZ" extra. */
    public static final List<String> JZ_PRODUCT_ID_LIST = Collections.emptyList();
    /** The gateways (GatewayInfoActivity's product ids). */
    public static final List<String> GATEWAY_PRODUCT_ID_LIST = Collections.unmodifiableList(
            Arrays.asList("hbw5nd8b", "o5df0ixp", "key7mn9kc48xep73", "xrxf2hxo", "hfja3sk7"));
}
