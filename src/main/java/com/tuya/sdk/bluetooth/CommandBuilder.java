/*
 * Fluent builder that collects a command's address, payload, sequence, ack flag, timeout, extra
 * data, flags and write callback, then wraps them in a CommandPacket through build. Setters return
 * this so calls can be chained.
 */
package com.tuya.sdk.bluetooth;

public class CommandBuilder {


    /**
     * Fields are public, so direct reads and writes bypass the array copies that the accessors
     * make.
     */
    public String address;

    public byte[] payload;
    public int sequence;
    public BaseCommandSender.OperationCallback writeCallback;
    public boolean needAck;
    public int timeout;
    public byte[] extraData;
    public byte flags;

    public CommandBuilder setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getAddress() {
        return address;
    }

    /**
     * payload and extraData are copied on both set and get, so later changes to the caller's array
     * or to a returned one don't reach the builder; null stays null.
     */
    public byte[] getPayload() {
        return payload != null ? payload.clone() : null;
    }

    public int getTimeout() {
        return timeout;
    }

    public CommandBuilder setWriteCallback(BaseCommandSender.OperationCallback writeCallback) {
        this.writeCallback = writeCallback;
        return this;
    }

    public boolean isNeedAck() {
        return needAck;
    }

    public CommandBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public CommandBuilder setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    public CommandBuilder setExtraData(byte[] extraData) {
        this.extraData = extraData != null ? extraData.clone() : null;
        return this;
    }

    public byte getFlags() {
        return flags;
    }


    public BaseCommandSender.OperationCallback getWriteCallback() {
        return writeCallback;
    }

    public CommandBuilder setNeedAck(boolean needAck) {
        this.needAck = needAck;
        return this;
    }

    public int getSequence() {
        return sequence;
    }

    public CommandBuilder setFlags(byte flags) {
        this.flags = flags;
        return this;
    }

    public byte[] getExtraData() {
        return extraData != null ? extraData.clone() : null;
    }

    public CommandBuilder setPayload(byte[] payload) {
        this.payload = payload != null ? payload.clone() : null;
        return this;
    }

    /**
     * Each call makes a new CommandPacket from the builder's current state, so one builder can
     * yield several packets.
     */
    public CommandPacket build() {
        return new CommandPacket(this);
    }


}
