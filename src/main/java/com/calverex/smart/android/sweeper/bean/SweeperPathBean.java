/*
 * Mutable holder pairing a map path string with a route path string, both null until set through
 * their setters.
 */
package com.calverex.smart.android.sweeper.bean;

public class SweeperPathBean {
    private String mapPath;
    private String routePath;

    public String getMapPath() {
        return mapPath;
    }

    public void setMapPath(String mapPath) {
        this.mapPath = mapPath;
    }

    public String getRoutePath() {
        return routePath;
    }

    public void setRoutePath(String routePath) {
        this.routePath = routePath;
    }
}
