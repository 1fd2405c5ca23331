/*
 * Static entry points that return the MeshManagerHolder's manager or call its onDestroy.
 */
package com.tuya.sdk.bluetooth;

/**
 * 通过 MeshManagerHolder 获取 MeshManager 对象。
 */
public class MeshServiceAccessor {


    public static MeshManager getInstance() {
        return MeshManagerHolder.getInstance();
    }

    public static void destroy() {
        MeshManagerHolder.getInstance().onDestroy();
    }
}
