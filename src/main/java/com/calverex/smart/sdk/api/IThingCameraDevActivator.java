/*
 * Adds QR code creation to the common activator lifecycle.
 */
package com.calverex.smart.sdk.api;

/** A camera pairing run: createQRCode makes the code the camera reads; start waits for the camera. */
public interface IThingCameraDevActivator extends IThingActivator {
    void createQRCode();
}
