/*
 * Saves a home name, takes a type string, and loads or renames rooms.
 */
package com.calverex.smart.family.model;

public interface IUpdateNameModel {
    void save(long homeId, String name);

    void setType(String type);

    void getRoomNames();

    void updateRoomName(long roomId, String name);
}
