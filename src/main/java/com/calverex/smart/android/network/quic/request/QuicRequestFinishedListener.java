/*
 * Called with the details and timings of each finished QUIC request.
 */
package com.calverex.smart.android.network.quic.request;

/**
 * Told when a QUIC request has finished, with its timings.
 */
public interface QuicRequestFinishedListener {
    void onRequestFinished(QuicRequestFinishedInfo info);
}
