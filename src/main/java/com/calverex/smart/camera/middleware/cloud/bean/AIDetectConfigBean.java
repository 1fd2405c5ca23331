/*
 * Holds AI detection settings for one device: an int switch state, a flag saying whether it is an
 * AI device, and two lists of AIDetectEventBean items. Each getter returns exactly what its setter
 * stored, with no checks.
 */
package com.calverex.smart.camera.middleware.cloud.bean;

import java.util.List;

public class AIDetectConfigBean {
    private int switchState;
    private boolean isAiDevice;
    /**
     * Both lists stay null until set, and the setters keep the caller's list itself, so later
     * changes to that list show here.
     */
    private List<AIDetectEventBean> aiItemList;

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public boolean isAiDevice() {
        return isAiDevice;
    }

    public void setAiDevice(boolean aiDevice) {
        isAiDevice = aiDevice;
    }

    public List<AIDetectEventBean> getAiItemList() {
        return aiItemList;
    }

    public void setAiItemList(List<AIDetectEventBean> aiItemList) {
        this.aiItemList = aiItemList;
    }

    private List<AIDetectEventBean> hasEventAIItemList;

    public List<AIDetectEventBean> getHasEventAIItemList() {
        return hasEventAIItemList;
    }

    public void setHasEventAIItemList(List<AIDetectEventBean> hasEventAIItemList) {
        this.hasEventAIItemList = hasEventAIItemList;
    }
}
