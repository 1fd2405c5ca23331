/*
 * Pairs a camera message with a selection flag, so a list can mark messages as chosen without
 * changing the message itself; isSelected is a Boolean object and stays null until set.
 */
package com.tuya.smart.android.demo.camera.bean;

import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;

public class GrowTreeMsgBean {
    private Boolean isSelected;
    private CameraMessageBean messageBean;

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public CameraMessageBean getMessageBean() {
        return messageBean;
    }

    public void setMessageBean(CameraMessageBean messageBean) {
        this.messageBean = messageBean;
    }
}
