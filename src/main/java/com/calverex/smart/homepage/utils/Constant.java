/*
 * Shared keys for the homepage: activity identifiers, an extra key, request failure codes, event
 * parameter names and their allowed values, and a map from activity class names to page-name
 * values. All members are static, and the private constructor blocks instances. Two failure codes
 * hold the same value -2: REQUEST_DEVICE_FAIL_ENV for the device list and
 * REQUEST_GROUP_FAIL_NONE_DEVICES for groups. The code alone therefore does not tell which request
 * failed.
 */
package com.calverex.smart.homepage.utils;

import androidx.collection.ArrayMap;

public final class Constant {
    /**
     * Empty and private, so no instance can be made from outside this class.
     */
    private Constant() {
    }

    public static final String EXTRA_GROUP_ID = "extra_group_id";

    /**
     * The string values of these ACTIVITY_ constants differ from their names; for example,
     * ACTIVITY_CLIENT_ORDER holds device_management. Match on the value, not on the constant name.
     */
    public static final String ACTIVITY_ROOM_MANAGE = "room_manage";

    public static final String ACTIVITY_GROUP_DEV_LIST = "group";

    public static final String ACTIVITY_CLIENT_ORDER = "device_management";

    /**
     * 请求设备列表失败码：没有配网和设备
     */
    public static final int REQUEST_DEVICE_FAIL_ENV = -2;

    /**
     * 请求分组失败码：都没有设备
     */
    public static final int REQUEST_GROUP_FAIL_NONE_DEVICES = -2;

    /**
     * 请求分组失败码：都设备不在线
     */
    public static final int REQUEST_GROUP_FAIL_NONE_ONLINE = -3;
    /**
     * Panel Event Start
     */
    public static final String THING_EVENT_PARAM_NAME_page_name = "page_name";

    /**
     * Parameter names begin here. The constants further down with VALUE in their names supply
     * allowed values for some of these keys, such as interaction_type and page_name.
     */
    public static final String THING_EVENT_PARAM_NAME_list_type = "list_type";

    public static final String THING_EVENT_PARAM_NAME_device_id = "device_id";

    public static final String THING_EVENT_PARAM_NAME_category_code = "category_code";

    public static final String THING_EVENT_PARAM_NAME_category = "category";

    public static final String THING_EVENT_PARAM_NAME_dps = "dps";

    public static final String THING_EVENT_PARAM_NAME_position = "position";

    public static final String THING_EVENT_PARAM_NAME_sort = "sort";

    public static final String THING_EVENT_PARAM_NAME_tab_num = "tab_num";

    public static final String THING_EVENT_PARAM_NAME_card_num = "card_num";

    public static final String THING_EVENT_PARAM_NAME_interaction_type = "interaction_type";

    public static final String THING_EVENT_PARAM_NAME_set_state = "set_state";

    public static final String THING_EVENT_PARAM_NAME_status = "status";

    /**
     * These two are values for the list_type parameter, line and gird, even though they carry the
     * NAME prefix and not VALUE.
     */
    public static final String THING_EVENT_PARAM_NAME_list_type_line = "line";

    public static final String THING_EVENT_PARAM_NAME_list_type_gird = "gird";

    /**
     * Values meant for the interaction_type parameter key.
     */
    public static final String THING_EVENT_PARAM_NAME_VALUE_interaction_type_clickSwitch = "clickSwitch";

    public static final String THING_EVENT_PARAM_NAME_VALUE_interaction_type_clickQuickDp = "clickQuickDp";

    public static final String THING_EVENT_PARAM_NAME_VALUE_interaction_type_showQuickDp = "showQuickDp";

    public static final String THING_EVENT_PARAM_NAME_VALUE_interaction_type_open_rnpage = "open_rnpage";

    public static final String THING_EVENT_PARAM_NAME_VALUE_interaction_type_click_scene_recommend = "click_scene_recommend";

    /**
     * Values for the page_name parameter. Several of them also appear in PageNameMap, but the map
     * holds its own literals, so changing a value here does not change the map entry.
     */
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_home_page = "home_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_faq_page = "device_faq_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_info_page = "device_info_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_modify_page = "device_modify_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_network_check_page = "device_network_check_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_network_setting_page = "device_network_setting_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_ota_page = "device_ota_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_setting_page = "device_setting_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_share_page = "device_share_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_scene_page = "device_scene_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_group_page = "device_group_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_device_more_control_page = "device_more_control_page";

    /**
     * None of the voice-control page values has a PageNameMap entry, so they can never come from
     * that lookup.
     */
    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_alexa_voice_control_page = "alexa_voice_control_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_smarttings_voice_control_page = "smarttings_voice_control_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_dingdong_voice_control_page = "dingdong_voice_control_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_rokid_voice_control_page = "rokid_voice_control_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_ga_voice_control_page = "ga_voice_control_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_tmallgenie_voice_control_page = "tmallgenie_voice_control_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_xiaowei_voice_control_page = "xiaowei_voice_control_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_dueros_voice_control_page = "dueros_voice_control_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_family_setting_page = "family_setting_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_family_manage_page = "family_manage_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_family_create_page = "family_create_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_weather_detail_page = "weather_detail_page";

    public static final String THING_EVENT_PARAM_NAME_VALUE_page_name_family_join_page = "family_join_page";

    public static final String THING_EVENT_PARAM_NAME_have_quick_dp = "have_quick_dp";

    public static final String THING_EVENT_PARAM_NAME_is_share = "is_share";

    public static final String THING_EVENT_PARAM_NAME_is_simulation_device = "is_simulation_device";

    public static final String THING_EVENT_PARAM_NAME_have_switch_dp = "have_switch_dp";

    public static final String THING_EVENT_PARAM_NAME_device_group_id = "device_group_id";

    public static final String THING_EVENT_PARAM_NAME_source = "source";

    public static final String THING_EVENT_PARAM_NAME_remove_type = "remove_type";

    public static final String THING_EVENT_PARAM_NAME_result = "result";

    // familynew
    public static final String THING_EVENT_PARAM_NAME_homeId = "homeId";
    /**
     * Unlike the snake_case names around them, homeId, ownerId, subId and thingNum are camelCase;
     * the spelling here is the exact key string.
     */
    public static final String THING_EVENT_PARAM_NAME_ownerId = "ownerId";
    public static final String THING_EVENT_PARAM_NAME_subId = "subId";
    public static final String THING_EVENT_PARAM_NAME_thingNum = "thingNum";
    public static final String THING_EVENT_PARAM_NAME_ui_id = "ui_id";
    public static final String THING_EVENT_PARAM_NAME_pid = "pid";
    public static final String THING_EVENT_PARAM_NAME_scene_id = "scene_id";

    /**
     * Filled once, at class load, by the instance initializer of an anonymous ArrayMap subclass.
     * Keys are class names. Some carry the full com.calverex.smart prefix and others start at a
     * sub-package, so a lookup succeeds only with the exact form stored here.
     */
    public static final ArrayMap<String, String> PageNameMap = new ArrayMap<String, String>() {{
        put("family.main.view.activity.FamilyManageActivity", "family_manage_page"); //家庭管理
        put("family.main.view.activity.FamilySettingActivity", "family_setting_page");//家庭设置
        put("family.main.view.activity.AddFamilyActivity", "family_create_page");//创建家庭、房间
        put("family.main.view.activity.JoinFamilyActivity", "family_join_page");//加入家庭
        put("dashboard.activity.DeviceDetailsActivity", "weather_detail_page");

        // Several keys share one value: the panel and camera setting screens both give
        // device_setting_page, the two info screens both give device_info_page, and the two share
        // screens both give device_share_page.
        put("panel.base.activity.DevPanelMoreActivity", "device_setting_page");
        put("ipc.panelmore.activity.CameraSettingActivity", "device_setting_page");//wifi ipc 设置。
        put("panel.base.activity.DevBaseInfoActivity", "device_modify_page");
        put("panel.base.activity.DevInfoActivity", "device_info_page");
        put("ipc.panelmore.activity.CameraInfoActivity", "device_info_page");//wifi ipc 设备信息。
        put("panel.newota.activity.OTAUpdateActivity", "device_ota_page");
        put("sharedevice.ui.DevShareEditActivity", "device_share_page");
        // This key carries the full package prefix, unlike the share-edit key above, yet both map
        // to device_share_page.
        put("com.calverex.smart.sharedevice.ui.NotSupportShareHelpActivity", "device_share_page");
        put("scene.main.activity.DevManualAndSmartActivity", "device_scene_page");
        put("panel.base.activity.NetworkCheckActivity", "device_network_check_page");
        put("com.calverex.smart.control.activity.DevMultiLinkActivity", "device_more_control_page");
        put("com.calverex.smart.netpool.activity.DeviceNetInfoActivity", "device_network_setting_page");
    }};
}
