/*
 * Groups music items under an integer category, holding the item list by reference through its
 * setter and getter.
 */
package com.tuya.smart.android.demo.camera.bean;

import java.util.ArrayList;

public class MusicClassify {
    int classify;
    ArrayList<MusicBean> items;

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public ArrayList<MusicBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<MusicBean> items) {
        this.items = items;
    }

}
