/*
 * Holds a single-choice content's items and its selected index, and keeps the index from the first
 * setChooseItem call in first.
 */
package com.calverex.smart.uispecs.component.dialog.bean;

public class ContentTypeSingleChooseBean extends AbsContentTypeViewBean {
    private String[] items;
    private int chooseItem, first;
    private boolean isFirst = true;

    public String[] getItems() {
        return items.clone();
    }

    public void setItems(String[] items) {
        this.items = items.clone();
    }

    public int getChooseItem() {
        return chooseItem;
    }

    public void setChooseItem(int chooseItem) {
        this.chooseItem = chooseItem;
        // For example, setChooseItem(2) followed by setChooseItem(0) leaves chooseItem at 0 and
        // first at 2.
        if (isFirst) {
            first = chooseItem;
            isFirst = false;
        }
    }

    public int getFirst() {
        return first;
    }
}
