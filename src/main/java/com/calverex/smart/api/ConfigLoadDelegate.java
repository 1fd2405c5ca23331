/*
 * Contract for a delegate that takes a theme id and loads configuration.
 */
package com.calverex.smart.api;

public interface ConfigLoadDelegate {
    public void setThemeId(String themeId);
    public void loadConfig();
}
