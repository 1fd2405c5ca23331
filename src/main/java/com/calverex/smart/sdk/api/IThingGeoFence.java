package com.calverex.smart.sdk.api;

/** The account's geo-fences as the cloud keeps them. */
public interface IThingGeoFence {
    /** Fetches the fences of the account from the cloud and hands them to the listener. */
    void batchRegisterGeoFenceFromRemote(OnThingGeoFencesListener listener);
}
