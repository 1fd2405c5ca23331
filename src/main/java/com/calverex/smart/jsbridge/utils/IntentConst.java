/*
 * Holds the string keys used as intent extras for opening and configuring the web container page.
 * They cover the URI and title, toolbar and navigation bar options, transition type, page loading,
 * left and right menu areas, back-press handling and the loading layout id. Code that writes and
 * reads these extras stays consistent by using these shared constants instead of literal keys.
 */
package com.calverex.smart.jsbridge.utils;

public class IntentConst {
    public static final String EXTRA_URI = "Uri";
    public static final String EXTRA_TITLE = "Title";
    public static final String EXTRA_TOOLBAR = "Toolbar";
    public static final String EXTRA_NAV_TITLE_COLOR = "_thing_navColor";
    public static final String EXTRA_NAV_TITLE = "_thing_navTitle";
    public static final String EXTRA_LOGIN = "Login";
    public static final String EXTRA_TRANSITION_BOTTOM_TO_TOP = "bottom_to_top";
    public static final String EXTRA_HIDE_NAV = "_thing_hideNav";
    public static final String EXTRA_TRANSITION_TYPE = "transition_type";
    public static final String EXTRA_FROM_PANNEL = "from_pannel";
    public static final String EXTRA_NEED_PAGE_LOADING = "enablePageLoading";
    public static final String EXTRA_NEED_RIGHT_MENU = "enableRightMenu";
    public static final String EXTRA_NAV_LEFT_MENU_ID = "leftMenuId";
    public static final String EXTRA_NEED_LEFT_AREAR = "enableLeftArea";
    public static final String EXTRA_ENABLE_RESET_TITLE_BY_PAGE = "enableResetTitle";
    public static final String EXTRA_WEB_CLOSE_DISABLE = "disableBackPressed";
    public static final String EXTRA_WEB_LOADING_LAYOUT_ID = "loading_layout_id";
}
