/*
 * Sends a device's DPS string through a chain of pipelines. publishDps sends on this pipeline when
 * isAvailable() is true, and otherwise passes the same dps and callback to nextPipeline, so the
 * request walks down the chain until a link can send. Each attempt is reported to
 * PipelineRegistry, and a chain with no available link marks the device unavailable.
 */
package com.tuya.sdk.device;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IResultCallback;

public abstract class CommPipeline {
    public static final String TAG = "TuyaCommPipeline";

    /**
     * Next link tried when this one is unavailable; null ends the chain.
     */
    public CommPipeline nextPipeline;

    public PipelineConfig config;

    public String devId;

    public CommPipeline(String devId, PipelineConfig config) {
        this.config = config;
        this.devId = devId;
    }

    public abstract boolean isAvailable();

    public abstract String getName();

    public abstract int getPriority();

    public abstract void doPublish(String dps, IResultCallback resultCallback);

    public void publishDps(String dps, final IResultCallback resultCallback) {
        if (isAvailable()) {
            L.d(TAG, "publishDps() called with: dps = [" + dps + "], pipeline = [" + getName() + "]");
            PipelineRegistry.getInstance().recordPublish(devId, dps, this);
            // The wrapper calls the caller's callback first and then updates the registry: an
            // error is recorded, and a success clears the device's pending state.
            doPublish(dps, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (resultCallback != null) {
                        resultCallback.onError(code, error);
                    }
                    PipelineRegistry.getInstance().recordPublishError(devId, code, error);
                }

                @Override
                public void onSuccess() {
                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }
                    PipelineRegistry.getInstance().clearPending(devId);
                }
            });
        } else {
            L.w(TAG, "publishDps: [" + getName() + "] not available, nextPipeLine = " + (nextPipeline != null ? nextPipeline.getName() : null));
            if (nextPipeline != null) {
                nextPipeline.publishDps(dps, resultCallback);
            } else {
                // Reached only when every link from here on was unavailable; the caller's
                // callback, if any, then gets error code 11005.
                PipelineRegistry.getInstance().markUnavailable(devId);
                if (resultCallback != null) {
                    resultCallback.onError("11005", "send error");
                }
            }

        }
    }
}
