/*
 * Holds the mesh id, the group id as a long, and the new name.
 */
package com.tuya.smart.android.blemesh.bean;

/**
 * An operation on a mesh group (IMeshManager.renameGroup): the group and its new name.
 */
public class MeshGroupOperationBean {
    private String meshId;
    private long groupId;
    private String name;
}
