/*
 * Public fields for JSON parsing. Fields left unset stay 0, false or null.
 */
package com.calverex.smart.jsbridge.data;

/**
 * Arguments of plugin.popup show: which popup, its position, and its width and height as parts
 * of the screen (0 = whole screen).
 */
public class ShowData {
    public String popupId;
    public String position;
    public float width;
    public float height;
    public boolean mask;
    public boolean maskClosable;
    public boolean transparent;
}
