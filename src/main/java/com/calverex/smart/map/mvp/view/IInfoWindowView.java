/*
 * Supplies the view shown in a marker's info window and fills it from a marker or, in the
 * deprecated form, from two strings.
 */
package com.calverex.smart.map.mvp.view;

import android.view.View;

import com.calverex.smart.map.inter.IThingMapMarker;

public interface IInfoWindowView {

    View getInfoView();

    /**
     * marker信息渲染
     */
    void renderView(IThingMapMarker marker);

    @Deprecated
    void renderView(String extra1, String extra2);
}
