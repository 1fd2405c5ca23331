/*
 * Event built with its message type fixed, then filled through setters; id stays null and
 * resConfirmed stays false until set.
 */
package com.calverex.stencil.event.type;

/**
 * The user's answer to a message tip: which tip (id and message type) and whether it was
 * confirmed.
 */
public class MessageTipResponseEventModel {
    /**
     * Final, so one event object answers for exactly one message type.
     */
    private final int messageType;
    private String id;
    private boolean resConfirmed;

    public MessageTipResponseEventModel(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isResConfirmed() {
        return resConfirmed;
    }

    public void setResConfirmed(boolean resConfirmed) {
        this.resConfirmed = resConfirmed;
    }
}
