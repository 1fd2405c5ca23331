/*
 * Immutable wrapper around one LocationBean, set in the constructor and exposed only through its
 * getter.
 */
package com.calverex.stencil.event.type;

import com.calverex.stencil.bean.location.LocationBean;

public class LocationEventModel {
    private final LocationBean location;

    public LocationEventModel(LocationBean location) {
        this.location = location;
    }

    public LocationBean getLocation() {
        return location;
    }
}
