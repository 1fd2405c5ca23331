package com.calverex.smart.uispecs.component.dialog.bean;

/**
 * AbsContentTypeViewBean class, including the common properties of specific types in a dialog box
 */
public abstract class AbsContentTypeViewBean {

    /**
     * Defaults to 0 until it is set.
     */
    private int position;

    //current Object
    private Object currentObject = null;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Object getCurrentObject() {
        return currentObject;
    }

    //You can use this method to set a tag
    public void setCurrentObject(Object currentObject) {
        this.currentObject = currentObject;
    }
}
