/*
 * Maps each message kind to the int that MessageBean.msgType holds, read back through getType.
 * These ints, not the ordinals (which start at 0), are what must match.
 */
package com.calverex.smart.sdk.bean.message;

/**
 * The kinds of messages of the message centre (the msgType of MessageBean).
 */
public enum MessageType {
    /** Alarms reported by devices. */
    MSG_REPORT(1),
    /** Home (family) messages: invitations, members, shared devices. */
    MSG_FAMILY(2),
    /** Notices from the service. */
    MSG_NOTIFY(3);

    private final int type;

    MessageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
