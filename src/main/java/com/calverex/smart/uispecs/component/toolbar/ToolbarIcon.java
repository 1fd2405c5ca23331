/*
 * Maps each toolbar icon name to a drawable resource id held in a field that setResId can
 * overwrite.
 */
package com.calverex.smart.uispecs.component.toolbar;

import com.calverex.smart.uispecs.R;

public enum ToolbarIcon {

    ADD(R.drawable.uispecs_menu_add),
    VOICE(R.drawable.uispecs_menu_voice),
    SCAN(R.drawable.uispecs_menu_scan),
    SETTING(R.drawable.uispecs_menu_setting),
    BACK(R.drawable.uispecs_menu_back),
    BACK_WHITE(R.drawable.uispecs_menu_back_white),
    CLOSE(R.drawable.uispecs_menu_close),
    EDIT(R.drawable.uispecs_menu_edit),
    ADD_PRIMARY_COLOR(R.drawable.uispecs_svg_add_26),
    IPC(R.drawable.uispecs_menu_ipc),
    SECURITY(R.drawable.uispecs_menu_security),
    ENERGY(R.drawable.uispecs_menu_energy),
    ELECTION_GATEWAY(R.drawable.uispecs_icon_election_gateway),
    ;

    private int resId;

    ToolbarIcon(int resId){
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    /**
     * Enum constants are single shared instances, so changing the id here changes it for every
     * user of that constant until the process ends.
     */
    public void setResId(int resId) {
        this.resId = resId;
    }
}
