/*
 * Single-method contract that receives a room id together with that room's position in the list.
 */
package com.tuya.smart.android.demo.family.model;

/**
 * Where a room list's remove action goes: the room and its position in the list.
 */
public interface IRoomManageModel {
    void removeRoom(long roomId, int position);
}
