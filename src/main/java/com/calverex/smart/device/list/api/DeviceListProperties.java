/*
 * Shared string keys and integer codes for device list items. The top-level constants are key
 * strings, each wrapped in underscores, that tag properties of a device card. EXTRA holds the
 * numeric codes stored under the switch keys, plus two id prefix strings. ClientDpUiBean.isEnable
 * reads SWITCH_STATUS_ON and SWITCH_STATUS_NONE from here, so changing these numbers changes which
 * items count as enabled.
 */
package com.calverex.smart.device.list.api;

public class DeviceListProperties {

    public static final String ID               =   "_id_";
    public static final String NODE             =   "_node_";
    public static final String UPGRADE          =   "_upgrade_";
    public static final String ONLINE           =   "_online_";
    public static final String NAME             =   "_name_";
    public static final String ICON             =   "_icon_";

    public static final String SWITCH_TYPE      =   "_switch_type_";
    public static final String SWITCH_STATUS    =   "_switch_status_";
    public static final String OPEN_FUNCTION_AREA = "_open_function_area_";
    public static final String BLE_ONLINE       =   "_ble_online_";
    public static final String LOCAL_DEV        =   "_local_dev_";
    /**
     * 用于没有在线状态显示蓝牙状态
     */
    public static final String BLEX             =   "_blex_";

    public static final String WARN             =   "_warn_";
    public static final String HINT             =   "_hint_";
    public static final String DISPLAY_DP      =    "_display_dp_";

    public static final String ROOM             =   "_room_belong_";
    public static final String ROOM_SORT_ID     =   "_room_sort_id_";
    public static final String ALL_SORT_ID      =   "_all_sort_id_";
    public static final String DP_NAME          =   "_DP_NAME_";

    //should show share or family
    public static final String SHARE            =   "_share_";
    public static final String SWITCH_IDS       =   "_switch_ids_";
    public static final String NEED_QUERY_DP_STATUS = "_need_query_dp_status_";
    public static final String RECOMMEND_SCENE = "_recommend_scene_";

    public static final String HAVE_TRANSLATABLE_DP = "_have_translatable_dp";
    public static final String OPERABLE_DP = "_operable_dp_";

    /**
     * Switch type codes run from -1 for none to 2. Switch status codes use 0 for none, 1 for on
     * and 2 for off, so an int field left at its default of 0 reads as the none status rather than
     * off.
     */
    public static class EXTRA {

        public static final int SWITCH_TYPE_NONE        =   -1;
        public static final int SWITCH_TYPE_NORMAL      =   0;
        public static final int SWITCH_TYPE_WRITE_ONLY  =   1;
        public static final int SWITCH_TYPE_READ_ONLY   =   2;

        public static final int SWITCH_STATUS_NONE      =   0;
        public static final int SWITCH_STATUS_ON        =   1;
        public static final int SWITCH_STATUS_OFF       =   2;

        /**
         * Id prefix strings whose trailing hyphen is part of each value, so a prefix test must
         * include it.
         */
        public static final String ID_START_GROUP      =   "group-";
        public static final String ID_START_DEV         =   "dev-";
    }
}
