/*
 * A single static theme id that the app sets and screens read; it starts at 0.
 */
package com.calverex.stencil.app;

/**
 * The theme that the app gives to every BaseActivity; 0 means none is set and each screen keeps
 * the theme of its manifest entry.
 */
public class ThingResConfig {
    /**
     * Volatile so a value set on any thread is seen at once.
     */
    private static volatile int sThemeId;

    private ThingResConfig() {
    }

    public static int getThemeId() {
        return sThemeId;
    }

    public static void setThemeId(int themeId) {
        sThemeId = themeId;
    }
}
