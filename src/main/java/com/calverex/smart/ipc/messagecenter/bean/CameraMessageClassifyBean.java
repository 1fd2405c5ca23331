/*
 * Plain data holder for one camera message category: a description, a selected flag and its
 * message codes.
 */
package com.calverex.smart.ipc.messagecenter.bean;

public class CameraMessageClassifyBean {

    /**
     * describe : string
     * msgCode : ["string"]
     * selected : true
     */

    private String describe;
    private boolean selected;
    private String[] msgCode;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * Returns the stored array itself, so changes to its elements show up in the bean.
     */
    public String[] getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String[] msgCode) {
        this.msgCode = msgCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
