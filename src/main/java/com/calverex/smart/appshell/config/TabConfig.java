/*
 * Public, mutable fields filled from the tab config; index is 0 and the strings are null until
 * set.
 */
package com.calverex.smart.appshell.config;

/**
 * One tab of the app shell, as configured: its name, position, the route url of its page and the
 * class that builds its tab view and fragment.
 */
public class TabConfig {

    public String name;

    public int index;

    public String url;

    public String tabGetter;


}
