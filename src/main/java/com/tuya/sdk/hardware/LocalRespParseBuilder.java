/*
 * Fluent holder for a local response's payload bytes, uuid, device id, pid and parser; build
 * passes the builder itself to a new LocalRespResultImpl.
 */
package com.tuya.sdk.hardware;

public class LocalRespParseBuilder {

    public static final String TAG = "TuyaLocalRespParseBuilder";

    /**
     * The array is stored by reference, so later changes by the caller show through.
     */
    public byte[] payload;

    public String uuid;
    public String devId;
    public String pid;

    public LocalRespParser parser;

    public LocalRespParseBuilder setPayload(byte[] payload) {
        this.payload = payload;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public LocalRespParser getParser() {
        return parser;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getDevId() {
        return devId;
    }

    public String getPid() {
        return pid;
    }

    public LocalRespParseBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public LocalRespParseBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public LocalRespParseBuilder setPid(String pid) {
        this.pid = pid;
        return this;
    }

    /**
     * Same as withParser, but it returns nothing and so cannot be chained.
     */
    public void setParser(LocalRespParser parser) {
        this.parser = parser;
    }

    public LocalRespParseBuilder withParser(LocalRespParser parser) {
        this.parser = parser;
        return this;
    }

    public LocalRespResult build() {
        return new LocalRespResultImpl(this);
    }
}
