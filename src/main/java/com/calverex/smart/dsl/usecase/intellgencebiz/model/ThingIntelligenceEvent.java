/*
 * Events are created only through two factory methods: removeShimmer sets the type to
 * REMOVE_SHIMMER, and changeRedDot sets the type to CHANGE_RED_DOT along with the flag. Receivers
 * test the type with isType before reading isShowRedDot.
 */
package com.calverex.smart.dsl.usecase.intellgencebiz.model;

/**
 * define event data structure
 */
public class ThingIntelligenceEvent {

    public static final int REMOVE_SHIMMER = 1;

    public static final int CHANGE_RED_DOT = 2;

    private int type;

    private boolean showRedDot;


    private ThingIntelligenceEvent() {
    }

    public static ThingIntelligenceEvent removeShimmer() {
        ThingIntelligenceEvent ThingIntelligenceEvent = new ThingIntelligenceEvent();
        ThingIntelligenceEvent.type = REMOVE_SHIMMER;
        return ThingIntelligenceEvent;
    }

    public static ThingIntelligenceEvent changeRedDot(boolean showRedDot) {
        ThingIntelligenceEvent event = new ThingIntelligenceEvent();
        event.type = CHANGE_RED_DOT;
        event.showRedDot = showRedDot;
        return event;
    }

    public boolean isType(int type) {
        return type == this.type;
    }

    /**
     * Always false for shimmer events, since removeShimmer never sets it.
     */
    public boolean isShowRedDot() {
        return showRedDot;
    }

}
