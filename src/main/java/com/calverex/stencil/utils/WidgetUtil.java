/*
 * Builds the motion-sensitivity menu as a list of PanelMenuBean items, each pairing a label
 * resource with its sensitivity value.
 */
package com.calverex.stencil.utils;

import com.calverex.smart.uiadapter.R;
import com.calverex.stencil.bean.PanelMenuBean;

import java.util.ArrayList;

public class WidgetUtil {
    /**
     * The values 0, 2, 4 and 6 become the menu item ids.
     */
    public static final int SET_ALARM_SENSITIVY_CLOSE = 0;
    public static final int SET_ALARM_SENSITIVY_HIGH = 2;
    public static final int SET_ALARM_SENSITIVY_MIDDLE = 4;
    public static final int SET_ALARM_SENSITIVY_LOW = 6;

    public static ArrayList<PanelMenuBean> getCameraSetMonitorQualityMenu() {
        ArrayList<PanelMenuBean> menuDataList = new ArrayList<>();
        // Both arrays are parallel: index i pairs a label with a value, in the order off, high,
        // medium, low. The loop bound comes from nameIds.length, so the arrays must stay the same
        // length.
        int[] nameIds = {R.string.pps_movement_off, R.string.pps_movement_high, R.string.pps_movement_medium, R.string.pps_movement_low};
        int[] nameValues = {SET_ALARM_SENSITIVY_CLOSE, SET_ALARM_SENSITIVY_HIGH, SET_ALARM_SENSITIVY_MIDDLE, SET_ALARM_SENSITIVY_LOW};
        for (int i = 0; i < nameIds.length; i++) {
            PanelMenuBean menuData = new PanelMenuBean();
            menuData.setId(nameValues[i]);
            menuData.setStringId(nameIds[i]);
            menuDataList.add(menuData);
        }
        return menuDataList;
    }
}
