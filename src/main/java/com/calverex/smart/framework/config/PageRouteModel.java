/*
 * Plain holder for the class name of the Activity or Fragment a target opens.
 */
package com.calverex.smart.framework.config;

/**
 * A page route (name mode): the class name of the Activity or Fragment that a target opens.
 */
public class PageRouteModel {
    public String name;

    public PageRouteModel() {
    }

    public PageRouteModel(String name) {
        this.name = name;
    }
}
