package com.tuya.sdk.bluetooth;

/**
 * The error side of a SIG mesh activation that the activator keeps (getFetchCallback); no member
 * of it is called yet.
 */
public interface ActivatorError {
}
