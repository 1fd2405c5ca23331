/*
 * Every step answers through an IThingResultCallback rather than a return value, so each can wait
 * on the cloud. The steps feed each other: validateDeviceCert yields the server random, and
 * validateDeviceCertCorrect takes that random back together with the device's encryption of it.
 */
package com.tuya.sdk.ble.core.protocol.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.tuya.sdk.ble.core.bean.SecurityCertBean;

/**
 * The cloud's part in the identity check of a secure (protocol 4) device: the server certificate,
 * encrypting the device's random, and validating the device's certificate and its answer.
 */
public interface IP4SuperSecurityAction {
    /**
     * Gets the server certificate as a SecurityCertBean; it needs no input beyond the callback.
     */
    void fetchServerSecurityCert(IThingResultCallback<SecurityCertBean> callback);

    /** The callback gets the encrypted random as hex text. */
    void encryptRandom(String random, IThingResultCallback<String> callback);

    /** The callback gets the server's random when the device certificate is valid. */
    void validateDeviceCert(String deviceCert, String uuid, IThingResultCallback<String> callback);

    /** The callback gets whether the device encrypted the server's random correctly. */
    void validateDeviceCertCorrect(String uuid, String serverRandom, String encryptedRandom, IThingResultCallback<Boolean> callback);
}
