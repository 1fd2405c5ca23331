/*
 * Holds one track's fields through plain getters and setters with no checks. Any int, a null name
 * or length, and any number of selected entries are accepted, so keeping a single selected entry
 * is up to the code that fills the list.
 */
package com.tuya.smart.android.demo.camera.bean;

/**
 * One lullaby of the camera's music list (the JSON list of R.string.file_list): its number in
 * the list (index), the number the camera plays it by (key), its name and length (mins), and
 * whether it is the one playing.
 */
public class MusicBean {
    private int index;
    private int key;
    private String name;
    /**
     * The length is kept as text exactly as given; nothing here parses or checks it.
     */
    private String mins;
    private boolean selected;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMins() {
        return mins;
    }

    public void setMins(String mins) {
        this.mins = mins;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
