/*
 * The no-argument constructor leaves name null and isDefine false, while the other sets both
 * fields in one step.
 */
package com.calverex.smart.widget.bean;

/**
 * One button of a ThingDialog: its text, and whether it is the confirming ("define") button,
 * which gets the highlighted colour.
 */
public class DialogBtnBean {
    public String name;
    public boolean isDefine;

    public DialogBtnBean() {
    }

    public DialogBtnBean(String name, boolean isDefine) {
        this.name = name;
        this.isDefine = isDefine;
    }
}
