/*
 * Mutable holder for a single AlarmTimerBean; the setter replaces it, the getter returns it, and
 * it is null until set.
 */
package com.calverex.stencil.event.type;

import com.calverex.smart.android.device.bean.AlarmTimerBean;

public class AlarmTimerEventModel {
    private AlarmTimerBean alarmTimerBean;

    public AlarmTimerBean getAlarmTimerBean() {
        return alarmTimerBean;
    }

    public void setAlarmTimerBean(AlarmTimerBean alarmTimerBean) {
        this.alarmTimerBean = alarmTimerBean;
    }
}
