/*
 * Callbacks for a room screen: the rename and remove results arrive as success flags.
 */
package com.tuya.smart.android.demo.family.activity;

import android.content.Context;

/**
 * The screen of one room: the results of renaming and removing it.
 */
public interface IRoomInfoView {
    Context getContext();

    void reRoomName(boolean success, String name);

    void removeRoom(boolean success);
}
