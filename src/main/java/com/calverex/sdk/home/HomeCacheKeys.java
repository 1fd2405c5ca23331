/*
 * Names the preference keys under which home data is cached as JSON. Most readers append a home id
 * to these prefixes, and for relation lists also a room, mesh or group id, with no separator; the
 * two personal keys are read without any suffix.
 */
package com.calverex.sdk.home;

public class HomeCacheKeys {
    public final static String HOME_RELATION_MESH = "home_relation_mesh";
    public final static String HOME_DETAIL = "s_home_detail";

    public final static String HOME_DATA_PRODUCT_LIST = "s_home_data_product_list";
    public final static String HOME_DATA_DEVLIST = "s_home_data_devlist";
    public final static String HOME_DATA_GROUPLIST = "s_home_data_grouplist";

    public final static String HOME_DATA_SIGMESH_LIST = "s_home_data_sigmesh_list";
    public final static String HOME_DATA_BLEMESH_LIST = "s_home_data_blemesh_list";
    public final static String HOME_DATA_BEACON_LIST = "s_home_data_beacon_list";


    public final static String HOME_RELATION_ROOM = "home_relation_room";


    public final static String HOME_RELATION_DEV = "home_relation_dev";
    public final static String HOME_RELATION_GROUP = "home_relation_group";
    /**
     * Read without a home id suffix in LocalHomeDetailTask, so one stored value serves every home.
     */
    public final static String PERSONAL_RELATION_DEV = "personal_relation_dev";
    public final static String ROOM_RELATION_DEV = "room_relation_dev";
    public final static String PERSONAL_RELATION_GROUP = "personal_relation_group";

    public final static String ROOM_RELATION_GROUP = "room_relation_group";
    public final static String MESH_RELATION_GROUP = "mesh_relation_group";
    public final static String MESH_RELATION_DEV = "mesh_relation_dev";
    public final static String GROUP_RELATION_DEV = "group_relation_dev";

    /**
     * Holds the same string as MESH_RELATION_GROUP, so either constant reads and writes the same
     * stored entries.
     */
    public final static String MESH_RELATION_GROUP_ALIAS = "mesh_relation_group";


}
