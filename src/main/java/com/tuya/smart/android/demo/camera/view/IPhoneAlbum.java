/*
 * Getters and setters for an album's edit and select-all flags, plus a no-argument
 * setSelectFileCount.
 */
package com.tuya.smart.android.demo.camera.view;

public interface IPhoneAlbum {
    //编辑状态
    boolean getEditState();

    void setEditState(boolean edit);

    boolean getSelectAllState();

    void setSelectAllState(boolean allSelect);

    void setSelectFileCount();

}
