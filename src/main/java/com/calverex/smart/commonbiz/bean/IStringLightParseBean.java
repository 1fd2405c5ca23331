/*
 * It has the same members as IStringDpParseBean but is a separate sub-interface of IDpParseBean,
 * so an instanceof check tells a light's string point from a plain one.
 */
package com.calverex.smart.commonbiz.bean;

/**
 * A parsed string data point of a light (colour data and the like): its name, current value and
 * the command that sets it.
 */
public interface IStringLightParseBean extends IDpParseBean {
    String getName();

    Object getCurDpValue();

    /**
     * The command (dps json) that sets this data point to the given value.
     */
    String getDps(String value);
}
