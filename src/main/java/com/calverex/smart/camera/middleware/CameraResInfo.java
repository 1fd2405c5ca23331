/*
 * Holds the camera, executor and did for one channel. Equality and hashing use only the channel
 * number.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.camera.api.ThingCameraInterface;
import com.calverex.smart.camera.utils.chaos.thread.CameraExecutor;

import java.util.Objects;

public final class CameraResInfo {
    public ThingCameraInterface camera;
    public CameraExecutor executor;
    public final int identityHash;
    public String did;

    public CameraResInfo(int channel) {
        this.identityHash = channel;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if ( !(o instanceof CameraResInfo) ) return false;
        CameraResInfo that = (CameraResInfo) o;
        // Two instances for the same channel are equal even when camera, executor or did differ,
        // so a set or map key keeps only one of them.
        return identityHash == that.identityHash;
    }

    @Override
    public final int hashCode() {
        // Objects.hash of a single int gives 31 + value, so channel 3 hashes to 34.
        return Objects.hash(identityHash);
    }

}
