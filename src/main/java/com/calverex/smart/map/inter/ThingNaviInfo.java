/*
 * Navigation progress snapshot delivered through ThingNaviListener.onNaviInfoUpdate, holding an
 * icon type code, the remaining distance of the current step, the next road name, and the
 * remaining time and distance of the whole path. Numeric fields default to 0 and the road name to
 * null until the chained setters fill them.
 */
package com.calverex.smart.map.inter;

public class ThingNaviInfo {
    public int iconType;
    public int curStepRetainDistance;
    public String nextRoadName;
    public int pathRetainTime;
    public int pathRetainDistance;

    public ThingNaviInfo setIconType(int iconType) {
        this.iconType = iconType;
        return this;
    }

    public ThingNaviInfo setCurStepRetainDistance(int curStepRetainDistance) {
        this.curStepRetainDistance = curStepRetainDistance;
        return this;
    }

    public ThingNaviInfo setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
        return this;
    }

    public ThingNaviInfo setPathRetainTime(int pathRetainTime) {
        this.pathRetainTime = pathRetainTime;
        return this;
    }

    public ThingNaviInfo setPathRetainDistance(int pathRetainDistance) {
        this.pathRetainDistance = pathRetainDistance;
        return this;
    }
}
