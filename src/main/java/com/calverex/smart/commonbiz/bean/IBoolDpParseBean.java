/*
 * getBoolDps pairs each boolean value with its label for display, and getDps turns a chosen value
 * into the command text to send.
 */
package com.calverex.smart.commonbiz.bean;

import android.util.Pair;

import java.util.List;

/**
 * A parsed boolean data point: its name, its options (each a boolean value with its display
 * name), its current value, and the command that sets it to a value.
 */
public interface IBoolDpParseBean extends IDpParseBean {
    String getName();

    List<Pair<Boolean, String>> getBoolDps();

    Object getCurDpValue();

    /**
     * The command (dps json) that sets this data point to the given value.
     */
    String getDps(boolean value);
}
