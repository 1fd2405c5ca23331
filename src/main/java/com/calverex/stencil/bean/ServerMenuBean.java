/*
 * Holds three lists of IMenuBean entries: block_1, block_2 and block_top. Each list is stored and
 * returned as the same ArrayList reference, so editing a returned list changes this bean, and a
 * list that was never set stays null.
 */
package com.calverex.stencil.bean;

import java.util.ArrayList;

public class ServerMenuBean {
    private ArrayList<IMenuBean> block_1;
    private ArrayList<IMenuBean> block_2;
    private ArrayList<IMenuBean> block_top;

    public ArrayList<IMenuBean> getBlock_1() {
        return block_1;
    }

    public void setBlock_1(ArrayList<IMenuBean> block_1) {
        this.block_1 = block_1;
    }

    public ArrayList<IMenuBean> getBlock_2() {
        return block_2;
    }

    public void setBlock_2(ArrayList<IMenuBean> block_2) {
        this.block_2 = block_2;
    }

    public ArrayList<IMenuBean> getBlock_top() {
        return block_top;
    }

    public void setBlock_top(ArrayList<IMenuBean> block_top) {
        this.block_top = block_top;
    }
}
