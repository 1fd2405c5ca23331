/*
 * The room id is a long while the relation id is a String. As a Diff, a room can be compared with
 * its next version.
 */
package com.calverex.smart.device.list.api.bean;

/**
 * A room tab of the device list: its id, the id of the relation (home) it belongs to and its name.
 */
public interface IRoomUIBean extends Diff {
    long getId();

    String getRelationId();

    String getName();
}
