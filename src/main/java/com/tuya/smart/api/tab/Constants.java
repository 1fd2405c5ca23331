/*
 * String keys that identify app tabs: mall, device, scene and personal.
 */
package com.tuya.smart.api.tab;

public class Constants {

    public final static String TAB_PARAM = "tab";
    public final static String TY_TAB_MALL = "mall";
    /**
     * Tab添加配置字段
     */
    public final static String TY_TAB_HOME = "ty_device";
    /**
     * Tab添加配置字段
     */
    public final static String TY_TAB_SCENE = "ty_scene";

    /**
     * Tab添加配置字段
     */
    public final static String TY_TAB_PROFILE = "ty_personal";

}
