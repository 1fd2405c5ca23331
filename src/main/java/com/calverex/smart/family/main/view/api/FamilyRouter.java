/*
 * Holds only string constants with ACTION_ and ACTIVITY_ prefixes and snake_case values, grouped
 * under comment headers. The class has no state and no instances.
 */
package com.calverex.smart.family.main.view.api;

public final class FamilyRouter {
    //main
    public static final String ACTION_NO_FAMILY = "no_family";

    public static final String ACTION_FAMILY_MEMBER = "family_member";

    public static final String ACTION_JOIN_FAMILY = "join_family";

    //family_setting
    public static final String ACTION_UPDATE_LOCATION = "update_family_location";

    public static final String ACTION_ADD_MEMBER = "add_member";

    public static final String ACTION_ROOM_SETTING = "room_setting";

    public static final String ACTIVITY_ROOM_MANAGE = "room_manage";

    public static final String ACTIVITY_FAMILY_SETTING = "family_setting";

    public static final String ACTIVITY_FAMILY_MANAGE = "family_manage";

    public static final String ACTIVITY_ADD_FAMILY = "add_family";

    public static final String ACTIVITY_COMPLETE_FAMILY = "complete_family";

    /**
     * Constant names and values don't always match, as with ACTION_FAMILY_MEMBER_RN below, so
     * search by value when tracing where a key is handled.
     */
    public static final String ACTION_RN_ADD_MEMBER = "rn_add_member";
    public static final String ACTION_FAMILY_MEMBER_RN = "member_info";

    /**
     * The TYSH-named constants carry values that start with thingsh_.
     */
    public static final String ACTIVITY_TYSH_FAMILY_SETTING = "thingsh_family_setting";
    public static final String ACTION_TYSH_FAMILY_ADD_MEMBER_RN = "thingsh_family_add_member_rn";
    public static final String ACTION_TYSH_FAMILY_LINK_MEMBER_RN = "thingsh_family_link_member_rn";

    /**
     * Private so the class cannot be instantiated.
     */
    private FamilyRouter() {
    }
}
