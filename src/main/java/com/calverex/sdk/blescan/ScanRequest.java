/*
 * Builder fills one ScanRequest and returns that same object from build, so calling build twice
 * yields one shared request. The class keeps Object's identity equals and hashCode, which
 * ThingBleScanner uses as its key: adding the same object again restarts it, while a new request
 * with equal fields runs alongside it.
 */
package com.calverex.sdk.blescan;

/**
 * One caller's scan: a tag naming it, how long it runs (ms) and the response that gets what is
 * found.
 */
public class ScanRequest {
    /**
     * Defaults to ADD, so a request built without a type starts a scan.
     */
    private FilterTypeEnum type = FilterTypeEnum.ADD;
    private long duration;
    private String tag;
    private LeScanResponse response;

    public FilterTypeEnum getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * A new duration on a running request takes effect only when the request is added again,
     * because addScanRequest sets the timer.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getTag() {
        return tag;
    }

    public LeScanResponse getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "ScanRequest{tag=" + tag + ", type=" + type + ", duration=" + duration + "}";
    }

    public static class Builder {
        private final ScanRequest request = new ScanRequest();

        public Builder setType(FilterTypeEnum type) {
            request.type = type;
            return this;
        }

        public Builder setDuration(long duration) {
            request.duration = duration;
            return this;
        }

        public Builder setTag(String tag) {
            request.tag = tag;
            return this;
        }

        public Builder setResponse(LeScanResponse response) {
            request.response = response;
            return this;
        }

        public ScanRequest build() {
            return request;
        }
    }
}
