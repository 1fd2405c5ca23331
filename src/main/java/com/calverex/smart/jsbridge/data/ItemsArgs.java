/*
 * Public fields for JSON parsing; actions holds the choice labels in order.
 */
package com.calverex.smart.jsbridge.data;

/** Arguments of a choice dialog: title, message, the choices and the cancel label. */
public class ItemsArgs {
    public String title;
    public String message;
    public String[] actions;
    public String cancel;
}
