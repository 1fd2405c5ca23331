/*
 * A data holder for a seek-bar page. setCurrent stores the first value it ever receives in first,
 * so comparing getFirst() with getCurrent() tells whether the value moved after the page was
 * filled. unit and targetUnit start as empty strings rather than null. iconResourceId and
 * optionList stay null until set.
 */
package com.calverex.smart.uispecs.component.dialog.bean;

import java.util.List;

/**
 * Content of a seek-bar dialog page: the range, step and scale of the value, its unit, the
 * current value, how it is shown (type: a number or a percentage), optional option labels and the
 * icons of the minus/plus buttons. The first value set is kept to tell a change.
 */
public class ContentTypeSeekBarBean extends AbsContentTypeViewBean {

    private int type;
    private int min;
    private int max;
    /**
     * Defaults to 1, so an unset step moves one scaled unit at a time.
     */
    private int step = 1;
    private int scale;
    private int current;
    private int first;
    /**
     * Nothing sets first or firstSet except setCurrent, so once set the first value stays for the
     * bean's whole life.
     */
    private boolean firstSet;
    private String unit = "";
    private String targetUnit = "";
    private int[] iconResourceId;
    private List<?> optionList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getCurrent() {
        return current;
    }

    /**
     * Sets the value; the first call also records it as the first value.
     */
    public void setCurrent(int current) {
        this.current = current;
        // Example: setCurrent(30) then setCurrent(45) leaves first at 30 and current at 45. A
        // first value of 0 counts too, because the flag marks it, not the value.
        if (!firstSet) {
            first = current;
            firstSet = true;
        }
    }

    public int getFirst() {
        return first;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTargetUnit() {
        return targetUnit;
    }

    public void setTargetUnit(String targetUnit) {
        this.targetUnit = targetUnit;
    }

    public int[] getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(int[] iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    public List<?> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<?> optionList) {
        this.optionList = optionList;
    }
}
