/*
 * An unset bean has null tips and theme, dismissTime 0 and dimBehind false; nothing here checks
 * the values.
 */
package com.calverex.smart.widget.bean;

/**
 * What a loading toast shows: its tip, theme, how long it stays (seconds below 100, else
 * milliseconds; 0 stays until dismissed) and whether it dims what is behind it.
 */
public class ThingToastDataBean {
    public String tips;
    public String thingThemeID;
    public long dismissTime;
    public boolean dimBehind;
}
