/*
 * Plain holder of three public strings, requiredId, errorMsg and type, which callers fill after
 * construction.
 */
package com.calverex.smart.panel.base.event;

public class RNCrashEventModel {

    public String requiredId;

    public String errorMsg;

    public String type;

}
