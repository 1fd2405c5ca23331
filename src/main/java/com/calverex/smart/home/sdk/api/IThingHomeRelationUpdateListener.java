/*
 * One callback with no arguments, so the implementer learns only that a refresh happened and gets
 * no data with it.
 */
package com.calverex.smart.home.sdk.api;

/**
 * Told (on the main thread) when the relations of a home (rooms, groups, order) were refreshed.
 */
public interface IThingHomeRelationUpdateListener {
    void onRelationUpdate();
}
