/*
 * Holds only string constants for cache directory and file names. The three built with
 * File.separator begin with the separator, so they can be appended to a base directory path, for
 * example "/dt" on Android.
 */
package com.calverex.stencil.provider;

import java.io.File;

public class ThingGWDetailContentProvider {
    public static final String CACHE_DT_PATH = File.separator + "dt";
    public static final String CACHE_HEADPIC_PATH = File.separator + "headpic";
    public static final String START_INDEX = "index.html";
    public static final String THING_WEB_VIEW_CACHE_PATH = "h5";
    public static final String TYRCT_CACHE_PATH = "rn";
    public static final String TYRCT_I18N_PATH = File.separator + "i18n";
    public static final String UI = "ui";
}
