/*
 * Immutable timer description made only through the nested Builder. Builder setters record values,
 * and build copies them into a new ThingTimerBuilder through the private constructor; the result
 * exposes getters only. The same Builder can build again, and each result is a separate snapshot
 * that later Builder calls do not change. Nothing is checked at build, so a missing devId, actions
 * or loops arrives as null.
 */
package com.calverex.smart.android.device.builder;

import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;

/**
 * A timer to add (taskName, no timerId) or to change (timerId): the device, the actions as JSON
 * text {"dps":{...},"time":"HH:mm"}, the repeat rule (loops, a day mask from Sunday, e.g.
 * "0111110"), its name shown to the user (aliasName), on or off (status 1/0) and whether it pushes
 * a notice when it runs (appPush).
 */
public class ThingTimerBuilder {
    private final String taskName;
    private final String devId;
    private final TimerDeviceTypeEnum deviceType;
    private final String actions;
    private final String loops;
    private final String aliasName;
    private final int status;
    private final boolean appPush;
    /**
     * A primitive long, so an id that was never set reads 0.
     */
    private final long timerId;

    /**
     * Copies every field once; all are final, so the built object stays fixed.
     */
    private ThingTimerBuilder(Builder builder) {
        this.taskName = builder.taskName;
        this.devId = builder.devId;
        this.deviceType = builder.deviceType;
        this.actions = builder.actions;
        this.loops = builder.loops;
        this.aliasName = builder.aliasName;
        this.status = builder.status;
        this.appPush = builder.appPush;
        this.timerId = builder.timerId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getDevId() {
        return devId;
    }

    public TimerDeviceTypeEnum getDeviceType() {
        return deviceType;
    }

    public String getActions() {
        return actions;
    }

    public String getLoops() {
        return loops;
    }

    public String getAliasName() {
        return aliasName;
    }

    public int getStatus() {
        return status;
    }

    public boolean isAppPush() {
        return appPush;
    }

    public long getTimerId() {
        return timerId;
    }

    public static class Builder {
        private String taskName;
        private String devId;
        /**
         * Defaults to a single-device timer; GROUP must be set explicitly.
         */
        private TimerDeviceTypeEnum deviceType = TimerDeviceTypeEnum.DEVICE;
        private String actions;
        private String loops;
        private String aliasName;
        /**
         * Starts at 1, so a timer is on unless status(0) is called; appPush starts false.
         */
        private int status = 1;
        private boolean appPush;
        private long timerId;

        public Builder taskName(String taskName) {
            this.taskName = taskName;
            return this;
        }

        public Builder devId(String devId) {
            this.devId = devId;
            return this;
        }

        /**
         * Passing null replaces the DEVICE default with null, and nothing restores it.
         */
        public Builder deviceType(TimerDeviceTypeEnum deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder actions(String actions) {
            this.actions = actions;
            return this;
        }

        /**
         * Stored as given; the length of the seven-day mask is not checked.
         */
        public Builder loops(String loops) {
            this.loops = loops;
            return this;
        }

        public Builder aliasName(String aliasName) {
            this.aliasName = aliasName;
            return this;
        }

        public Builder status(int status) {
            this.status = status;
            return this;
        }

        public Builder appPush(boolean appPush) {
            this.appPush = appPush;
            return this;
        }

        public Builder timerId(long timerId) {
            this.timerId = timerId;
            return this;
        }

        public ThingTimerBuilder build() {
            return new ThingTimerBuilder(this);
        }
    }
}
