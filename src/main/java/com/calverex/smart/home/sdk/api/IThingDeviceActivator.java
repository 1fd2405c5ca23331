/*
 * Reached through ThingHomeSdk.getActivatorInstance. Most methods turn a builder holding the
 * pairing settings into an IThingActivator, so the pairing mode is chosen by which method is
 * called rather than by the type returned. Camera, broadband and Lightning pairing return their
 * own activator types, and gateway search goes through IThingGwActivator. getActivatorToken,
 * getActivatorDeviceInfo and deviceCloudActivate answer through callbacks instead of returning an
 * activator.
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingAutoConfigActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingGwActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingQRCodeActivatorBuilder;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingCameraDevActivator;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingSmartBroadbandActivator;
import com.calverex.smart.sdk.bean.DeviceBean;

/** Creates the activators (pairing flows) of the different pairing modes. */
public interface IThingDeviceActivator {
    /** Pairs the sub-devices of a gateway. */
    IThingActivator newGwSubDevActivator(ThingGwSubDevActivatorBuilder builder);

    /** Pairs the Thread sub-devices of a gateway. */
    IThingActivator newGwThreadSubDevActivator(ThingGwSubDevActivatorBuilder builder);

    /**
     * Takes no builder, unlike most factories here; it returns the Lightning-specific activator
     * type.
     */
    IThingLightningActivator newLightningActivator();

    /** The name and icon of a product found by a scan (by product id, device uuid and mac), for the pairing screens. */
    void getActivatorDeviceInfo(String productId, String uuid, String mac, IThingDataCallback<ConfigProductInfoBean> callback);

    /** The pairing token of the home: a device paired with it joins that home. */
    void getActivatorToken(long homeId, IThingActivatorGetToken callback);

    /** Pairs a Wi-Fi device in the mode the builder names (EZ or AP). */
    IThingActivator newActivator(ActivatorBuilder builder);

    /** Pairs Wi-Fi devices in EZ mode; several devices may join in one run. */
    IThingActivator newMultiActivator(ActivatorBuilder builder);

    /** Hands the Wi-Fi network to devices in EZ mode without binding them to a home. */
    IThingActivator newEZWifiConfigDevActivator(ActivatorBuilder builder);

    /**
     * Camera pairing returns its own activator type, not IThingActivator.
     */
    IThingCameraDevActivator newCameraDevActivator(ThingCameraActivatorBuilder builder);

    /**
     * Pairs a device through a QR code, with the settings taken from the builder.
     */
    IThingActivator newQRCodeDevActivator(ThingQRCodeActivatorBuilder builder);

    /**
     * Takes no builder and returns a broadband-specific activator.
     */
    IThingSmartBroadbandActivator newBroadbandActivator();

    /** Pairs devices that join the network without a password (free pass). */
    IThingActivator newAutoConfigDevActivator(ThingAutoConfigActivatorBuilder builder);

    /** Pairs the devices behind a gateway router. */
    IThingActivator newGatewayRouterDevActivator(ThingAutoConfigActivatorBuilder builder);

    /** Pairs a wired gateway found on the local network. */
    IThingActivator newGwActivator(ThingGwActivatorBuilder builder);

    /** The search for gateways on the local network and the pairing of their sub-devices. */
    IThingGwActivator newThingGwActivator();

    /** Binds a device that is already online in the cloud (direct connection) to a home. */
    void deviceCloudActivate(String uuid, String groupType, long relationId, String timeZoneId,
                             IThingResultCallback<DeviceBean> callback);
}
