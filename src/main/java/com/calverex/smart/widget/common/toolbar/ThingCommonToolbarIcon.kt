/*
 * Names the stock toolbar icon drawables, so callers can build ToolbarBean actions without
 * repeating resource ids. BACK and BACK_WHITE differ only in their drawable variant.
 */
package com.calverex.smart.widget.common.toolbar

import com.calverex.smart.uicommoncomponents.R

/**
 * resId is a var on a shared enum constant. Reassigning it changes the drawable for every later
 * use of that constant across the app.
 */
enum class ThingCommonToolbarIcon(var resId: Int) {
    ADD(R.drawable.thing_common_ic_smart_topbar_add_ic4_n1),
    VOICE(R.drawable.thing_common_ic_home_topbar_voice_ic3_n2),
    SCAN(R.drawable.thing_common_ic_navbar_scanning_ic3_n1),
    SETTING(R.drawable.thing_common_ic_popover_management_ic3_n1),
    BACK(R.drawable.thing_common_ic_navbar_arrow_left_ic3_n1),
    BACK_WHITE(R.drawable.thing_common_ic_navbar_arrow_left_ic3_b2),
    CLOSE(R.drawable.thing_common_ic_home_btn_delete_ic2_n6),
    EDIT(R.drawable.thing_common_ic_popover_device_ic3_n1),
    ADD_PRIMARY_COLOR(R.drawable.thing_common_ic_home_topbar_add_ic4_m1),
    IPC(R.drawable.thing_common_ic_home_topbar_ipc_ic3_n2),
    SECURITY(R.drawable.thing_common_ic_home_topbar_security_ic3_n2),
    ENERGY(R.drawable.thing_common_ic_home_topbar_energy_ic3_n2),
    ELECTION_GATEWAY(R.drawable.thing_common_ic_home_topbar_gateway_ic3_n2),
    DOWN(R.drawable.thing_common_ic_popup_arrow_down_ic3_n4),
}
