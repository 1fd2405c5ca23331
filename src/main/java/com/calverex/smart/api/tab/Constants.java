/*
 * String keys that name the tabs, plus the name of the tab parameter.
 */
package com.calverex.smart.api.tab;

public class Constants {

    public static final String THING_TAB_HOME = "thing_device";

    public static final String THING_TAB_MALL = "mall";

    public static final String THING_TAB_PROFILE = "thing_personal";

    public static final String THING_TAB_SCENE = "thing_scene";

    /**
     * This is a parameter name, not a tab key like the values above.
     */
    public static final String TAB_PARAM = "tab";
}
