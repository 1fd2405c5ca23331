/*
 * Holds the snapshot settings; dictionary is null and rotateMode is 0 until they are set.
 */
package com.calverex.smart.android.camera.sdk.bean;

/**
 * Where and how a camera snapshot is saved: the folder (dictionary) and file name, the rotation
 * applied to the picture and whether it is also put into the phone's album.
 */
public class IPCSnapshotConfig {
    private String dictionary;
    /** Without a name set, a snapshot is saved under the time it was taken. */
    private String fileName = System.currentTimeMillis() + ".jpg";
    private int rotateMode;
    private boolean saveToAlbum;

    public String getDictionary() {
        return dictionary;
    }

    public void setDictionary(String dictionary) {
        this.dictionary = dictionary;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getRotateMode() {
        return rotateMode;
    }

    public void setRotateMode(int rotateMode) {
        this.rotateMode = rotateMode;
    }

    public boolean isSaveToAlbum() {
        return saveToAlbum;
    }

    public void setSaveToAlbum(boolean saveToAlbum) {
        this.saveToAlbum = saveToAlbum;
    }
}
