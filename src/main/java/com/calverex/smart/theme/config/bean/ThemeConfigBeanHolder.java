/*
 * Static, non-instantiable holder that exposes one shared ThemeConfigBean through
 * getThemeConfigBean; initThemeConfigBean runs once from the static initializer when the class
 * loads.
 */
package com.calverex.smart.theme.config.bean;

public class ThemeConfigBeanHolder {
    /**
     * Throws, so even a reflective call cannot create an instance and all access stays static.
     */
    private ThemeConfigBeanHolder() {
        throw new UnsupportedOperationException("Can't construct ThemeConfigBeanHolder.");
    }

    private static volatile ThemeConfigBean INSTANCE;
    private static ColorBean colors = new ColorBean();
    private static FontBean font = new FontBean();
    private static ColorAlphaBean colorAlpha = new ColorAlphaBean();
    private static CornerBean corner = new CornerBean();
    private static Float maskAlpha = 0f;
    private static ThemeBean black = new ThemeBean();

    public static ThemeConfigBean getThemeConfigBean() {
        return INSTANCE;
    }

    static {
        initThemeConfigBean();
    }

    public static void initThemeConfigBean() {
    }
}
