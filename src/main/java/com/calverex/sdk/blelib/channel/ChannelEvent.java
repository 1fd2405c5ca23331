/*
 * Six event kinds: control, data and acknowledgement, each in a receive and a send direction.
 */
package com.calverex.sdk.blelib.channel;

public enum ChannelEvent {
    RECV_CTR, SEND_CTR, RECV_DATA, SEND_DATA, RECV_ACK, SEND_ACK
}
