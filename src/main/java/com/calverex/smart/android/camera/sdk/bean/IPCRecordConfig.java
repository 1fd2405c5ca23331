/*
 * Holds one flag, false by default, so a recording goes to the album only after
 * setSaveToAlbum(true).
 */
package com.calverex.smart.android.camera.sdk.bean;

/**
 * How a local recording is saved when it stops: whether it also goes to the phone's album.
 */
public class IPCRecordConfig {

    private boolean saveToAlbum;

    public boolean isSaveToAlbum() {
        return saveToAlbum;
    }

    public void setSaveToAlbum(boolean saveToAlbum) {
        this.saveToAlbum = saveToAlbum;
    }
}
