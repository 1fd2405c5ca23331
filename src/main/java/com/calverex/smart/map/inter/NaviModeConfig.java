/*
 * Holds the travel mode as an int that defaults to NAVI_MODE_RIDING; setNaviMode stores any value
 * without checking it against the three constants.
 */
package com.calverex.smart.map.inter;

public class NaviModeConfig {
    public static final int NAVI_MODE_DRIVING = 0;
    public static final int NAVI_MODE_WALKING = 2;
    public static final int NAVI_MODE_RIDING = 3;
    public int naviMode = NAVI_MODE_RIDING;

    public NaviModeConfig setNaviMode(int naviMode) {
        this.naviMode = naviMode;
        return this;
    }

    public static NaviModeConfig defaultNaviModeConfig(){
        return new NaviModeConfig();
    }
}
