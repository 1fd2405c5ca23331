/*
 * Four independent public strings with no defaults, each null until set and not checked here.
 */
package com.calverex.smart.widget.bean;

/**
 * The theme ids of the parts of a dialog: title, body and the two kinds of buttons. An empty id
 * keeps the part's default look.
 */
public class DialogConfigSubBean {
    public String titleThemeID;
    public String bodyThemeID;
    public String btnCancelThemeID;
    public String btnDefineThemeID;
}
