package com.calverex.smart.widget.api;

/**
 * A themed widget: it takes the look configured for a theme id.
 */
public interface IThingBaseConfig {
    /**
     * Applies the look configured for this theme id.
     */
    void setThemeId(String themeId);
}
