/*
 * Gathers a finished QUIC request's URL, finish reason, any exception and a Metrics record of
 * per-phase timestamps, time to first byte, total time and byte counts.
 */
package com.calverex.smart.android.network.quic.request;

import java.util.Date;

/**
 * The outcome and timings of a finished QUIC request.
 */
public class QuicRequestFinishedInfo {

    public String url;
    public int finishedReason;
    public Exception exception;
    /**
     * Created with the info and final, so metrics is never null; only its fields are filled in.
     */
    public final Metrics metrics = new Metrics();

    public static class Metrics {
        public Date requestStart;
        public Date dnsStart;
        public Date dnsEnd;
        public Date connectStart;
        public Date connectEnd;
        public Date sslStart;
        public Date sslEnd;
        public Date sendingStart;
        public Date sendingEnd;
        public Date pushStart;
        public Date pushEnd;
        public Date responseStart;
        public Date requestEnd;
        /**
         * Boxed Longs, so any of these counts can be null.
         */
        public Long ttfbMs;
        public Long totalTimeMs;
        public Long sentByteCount;
        public Long receivedByteCount;
    }
}
