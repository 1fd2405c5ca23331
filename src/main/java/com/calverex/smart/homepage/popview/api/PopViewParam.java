/*
 * Holds one pop view with its priority, uid, show state and crowd-out setting, built through the
 * nested Builder whose values the private constructor copies. After build, every field can still
 * be changed through setters. The builder never sets isShowing, so it starts false.
 */
package com.calverex.smart.homepage.popview.api;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class  PopViewParam {
    /**
     * Each level is a distinct power of sixteen; compared as numbers, from largest they run
     * SYYSTEM_PRIORITY, APP_PRIORITY, ALERT_PRIORITY, GUIDE_PRIORITY, BUSSNISS_PRIORITY (0x1000),
     * AD_PRIORITY (0x100), OTHER_PRIORITY (0x10), so BUSSNISS_PRIORITY is larger than AD_PRIORITY
     * even though it is declared after it.
     */
    public static final int SYYSTEM_PRIORITY = 0x10000000;
    public static final int APP_PRIORITY = 0x1000000;
    public static final int ALERT_PRIORITY = 0x100000;
    public static final int GUIDE_PRIORITY = 0x10000;
    public static final int AD_PRIORITY = 0x100;
    public static final int BUSSNISS_PRIORITY = 0x1000;

    public static final int OTHER_PRIORITY = 0x10;

    private String uid;

    /**
     * Source retention means only lint and the compiler see this check; any int is accepted at
     * runtime, and priority stays 0, which is outside these values, when the builder's priority()
     * is never called.
     */
    @IntDef(value = {SYYSTEM_PRIORITY, APP_PRIORITY, ALERT_PRIORITY, GUIDE_PRIORITY, AD_PRIORITY, BUSSNISS_PRIORITY, OTHER_PRIORITY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PopViewLevel {
    }

    private boolean isShowing;

    private IPopView popView;


    private int priority;

    private boolean prepareShow;

    private boolean isCrowdOutOtherView;

    /**
     * The builder's values are copied here, so changing the builder after build() does not alter
     * this instance.
     */
    private PopViewParam(Builder builder) {
        this.popView = builder.popView;
        this.priority = builder.priority;
        this.prepareShow = builder.prepareShow;
        this.uid = builder.uid;
        this.isCrowdOutOtherView = builder.isCrowdOutOtherView;
    }

    public IPopView getPopView() {
        return popView;
    }

    public void setPopView(IPopView dialog) {
        this.popView = dialog;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(@PopViewLevel int priority) {
        this.priority = priority;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    public boolean isPrepareShow() {
        return prepareShow;
    }

    public void setPrepareShow(boolean prepareShow) {
        this.prepareShow = prepareShow;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setCrowdOutOtherView(boolean crowdOutOtherView) {
        isCrowdOutOtherView = crowdOutOtherView;
    }

    public boolean isCrowdOutOtherView() {
        return isCrowdOutOtherView;
    }

    public static class Builder {

        private IPopView popView;

        private int priority;

        private boolean prepareShow = true;

        /**
         * Evaluated when the Builder is constructed, so two builders made in the same millisecond
         * get the same uid unless uid() overrides it.
         */
        private String uid = String.valueOf(System.currentTimeMillis());

        private boolean isCrowdOutOtherView = false;

        public Builder() {

        }

        public Builder dialog(IPopView dialog) {
            this.popView = dialog;
            return this;
        }

        public Builder priority(@PopViewLevel int priority) {
            this.priority = priority;
            return this;
        }

        public Builder prepareShow(boolean prepareShow) {
            this.prepareShow = prepareShow;
            return this;
        }

        public Builder crowdOutOtherView(boolean isCrowdOutOtherView) {
            this.isCrowdOutOtherView = isCrowdOutOtherView;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public PopViewParam build() {
            return new PopViewParam(this);
        }
    }

}
