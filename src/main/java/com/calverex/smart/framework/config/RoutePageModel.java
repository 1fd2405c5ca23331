/*
 * Holds the Activity or Fragment class that a route target opens, by class.
 */
package com.calverex.smart.framework.config;

/**
 * A page route (class mode): the Activity or Fragment class that a target opens.
 */
public class RoutePageModel {
    public Class<?> name;

    public RoutePageModel(Class<?> name) {
        this.name = name;
    }
}
