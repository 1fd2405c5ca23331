/*
 * Holds a switch content's labels keyed by state along with the chosen state, and keeps the state
 * from the first setChooseStatus call in first.
 */
package com.calverex.smart.uispecs.component.dialog.bean;

import java.util.Map;

public class ContentTypeSwitchBean extends AbsContentTypeViewBean {

    /**
     * Stored as passed with no copy; getSwitchStatus hands back the same map.
     */
    Map<Boolean, String> switchStatus;
    private boolean chooseStatus, first;
    private boolean isFirst = true;

    public boolean isChooseStatus() {
        return chooseStatus;
    }

    public void setChooseStatus(boolean chooseStatus) {
        this.chooseStatus = chooseStatus;
        if (isFirst) {
            this.first = chooseStatus;
            isFirst = false;
        }
        this.chooseStatus = chooseStatus;
    }

    public Map<Boolean, String> getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(Map<Boolean, String> switchStatus) {
        this.switchStatus = switchStatus;
    }

    public boolean getFirst() {
        return first;
    }
}
