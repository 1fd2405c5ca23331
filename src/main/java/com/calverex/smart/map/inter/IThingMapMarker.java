/*
 * Handle to a map marker whose position and look are replaced as a whole through update, with an
 * arbitrary caller object kept as its tag.
 */
package com.calverex.smart.map.inter;

public interface IThingMapMarker {
    void update(ThingMapMarkerOptions option);

    void setTag(Object tag);

    Object getTag();

    String getId();

    void remove();

    boolean isRemoved();

    ThingMapMarkerOptions getThingMapMarkerOptions();
}
