/*
 * Wraps one Warmer record as a message object; the record can be read, or replaced after
 * construction.
 */
package com.tuya.smart.android.demo.warmer.event;

import com.tuya.smart.android.demo.record.db.Warmer;

public class WarmerDataUpdateEvent {

    private Warmer warmer;

    public WarmerDataUpdateEvent(Warmer warmer){
        this.warmer = warmer;
    }

    public Warmer getWarmer() {
        return warmer;
    }

    public void setWarmer(Warmer warmer) {
        this.warmer = warmer;
    }
}
