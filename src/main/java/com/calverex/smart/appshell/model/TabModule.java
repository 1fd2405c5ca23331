/*
 * Public fields; defaultSelect is held as a string, and tabList stays null until it is filled.
 */
package com.calverex.smart.appshell.model;

import com.calverex.smart.appshell.config.TabConfig;

import java.util.List;

/**
 * The app shell's tab set as its config file gives it: the tabs, and the one selected first.
 */
public class TabModule {
    public List<TabConfig> tabList;
    public String defaultSelect;
}
