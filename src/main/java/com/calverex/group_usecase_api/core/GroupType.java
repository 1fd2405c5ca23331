package com.calverex.group_usecase_api.core;

/** Kinds of device group that GroupCoreManager makes. */
public enum GroupType {
    /** The devices that a mesh remote control (or scene switch) drives, as one mesh group. */
    REMOTE_CONTROL_MESH
}
