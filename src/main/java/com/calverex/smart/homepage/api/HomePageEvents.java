/*
 * Holds the string names of homepage events as public constants. Any code that sends or matches an
 * event relies on the string value, not on the constant name. Each value is distinct, so no two
 * constants stand for the same event.
 */
package com.calverex.smart.homepage.api;

public class HomePageEvents {
    public static final String HOME_TOOLBAR_AVATAR_CLICK = "home_toolbar_avatar_click";
    public static final String HOME_TOOLBAR_TITLE_CLICK = "home_toolbar_title_click";
    public static final String HOME_PREVIEW_PREPARE = "home_preview_prepare";
    public static final String DEVICE_LIST_REFRESH = "device_list_refresh";
    /**
     * Deprecated, but it still carries its own distinct value.
     */
    @Deprecated
    public static final String HOME_REFRESH = "home_refresh";
    /**
     * Its value starts with "homepage_" rather than "home_", so it cannot be derived from the
     * constant name by a pattern.
     */
    public static final String HOME_INTELLIGENCE = "homepage_intelligence";
    public static final String HOME_DATA = "home_data";
    public static final String HOME_DEVICE = "home_device";
    public static final String HOME_DEVICE_NAME_CHANGE = "home_device_name_change";
    public static final String HOME_DEVICE_REMOVE = "home_device_remove";
    public static final String HOME_DEVICE_ADD = "home_device_add";
    public static final String HOME_GROUP_ADD = "home_group_add";
    public static final String HOME_GROUP_NAME_CHANGE = "home_group_name_change";
    public static final String HOME_GROUP_DISSOLVED = "home_group_dissolved";
    public static final String HOME_FAMILY = "home_family";
    public static final String HOME_FAMILY_STATE_CHANGED = "home_family_state_changed";
    public static final String HOME_FAMILY_NAME_CHANGED = "home_family_name_changed";
    public static final String HOME_FAMILY_LIST = "home_family_list";
    public static final String HOME_NO_FAMILY = "home_no_family";
    public static final String PERSONAL_INFO_CHANGED = "personal_info_changed";
    public static final String HOME_FAMILY_INFO_COMPLETE = "home_family_info_complete";
    public static final String HOME_LEAVE_FAMILY = "home_leave_family";
    /**
     * In these four values the words run "hub_more", the reverse of the "MORE_HUB" order in the
     * constant names.
     */
    public static final String HOME_MORE_HUB_DEVICE = "home_hub_more_device";
    public static final String HOME_MORE_HUB_ROOM = "home_hub_more_room";
    public static final String HOME_MORE_HUB_STYLE = "home_hub_more_style";
    public static final String HOME_MORE_HUB = "home_hub_more";
    /**
     * The value contains "_rn_panel", which the constant name leaves out.
     */
    public static final String HOME_BACK_FROM_ENERGY_PANEL = "home_back_from_energy_rn_panel";
    /**
     * These names drop the words that start their values ("device_", "home_update_").
     */
    public static final String GROUP_CREATED = "device_group_created";
    public static final String BEACON_UPDATE = "home_update_beacon_status";
    public static final String HOME_GO_TO_ADD_DEVICE = "home_go_to_add_device";
    public static final String HOME_GO_TO_SCAN = "home_go_to_scan";
    public static final String HOME_AVAILABLE_FAMILY_CHANGED = "home_available_family_changed";
    public static final String HOME_CURRENT_FAMILY_REMOVED = "home_current_family_removed";
    /**
     * This value is a bare generic word, with no "home_" prefix.
     */
    public static final String CONFIG = "config";
    /**
     * The value "start_auto_scan" differs from both the constant name and HOME_GO_TO_SCAN.
     */
    public static final String SCAN = "start_auto_scan";
    public static final String DEVICE_LIMIT = "device_limit";
    public static final String HOME_MENU_INIT = "homepage_menu_init";
    public static final String HOME_GO_TO_ADD_SCENE = "home_go_to_add_scene";
    public static final String DASHBOARD_CHANGED = "home_dashboard_changed";
    /**
     * The value puts "device" before "click", the reverse of the constant name.
     */
    public static final String CLICK_DEVICE = "home_device_click";
    public static final String PRIVACY_AND_LOGOFF = "privacy_and_logoff";
    public static final String MESH_REFRESH = "refresh_mesh";
    public static final String BLUE_LOCATION_PERMISSION_RESULT = "ble_and_location_permission_result";
    /**
     * This is the only value written in camel case rather than lowercase with underscores, so
     * matching it is case-sensitive.
     */
    public static final String OPEN_PANEL = "DevControlPanelEventModel";
}
