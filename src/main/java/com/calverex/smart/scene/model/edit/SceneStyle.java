/*
 * Serializable holder for three string lists describing a scene's cover colors, cover icons and
 * cover pictures, each with a plain getter and setter. No constructor is declared, so all three
 * lists start null, and setters store the given list by reference.
 */
package com.calverex.smart.scene.model.edit;

import java.io.Serializable;
import java.util.List;

public class SceneStyle implements Serializable {

    private List<String> coverColors;

    private List<String> coverIconList;

    private List<String> coverPics;

    public List<String> getCoverPics() {
        return coverPics;
    }

    public void setCoverPics(List<String> coverPics) {
        this.coverPics = coverPics;
    }

    public List<String> getCoverColors() {
        return coverColors;
    }

    public void setCoverColors(List<String> coverColors) {
        this.coverColors = coverColors;
    }

    public List<String> getCoverIconList() {
        return coverIconList;
    }

    public void setCoverIconList(List<String> coverIconList) {
        this.coverIconList = coverIconList;
    }
}
