/*
 * Implementations hand a picker everything it needs to show one enum choice and to send the chosen
 * value back as a command. The interface holds no state; each call reads the implementation's
 * current data.
 */
package com.calverex.smart.commonbiz.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed enum data point: its name, the values it can take (raw list: shortcut views read them
 * as strings, the device list parser as objects), their display names in the same order, its
 * current value and the command that sets it.
 */
public interface IEnumDpParseBean extends IDpParseBean {
    String getName();

    ArrayList getRangList();

    List<String> getDisplayNameList();

    String getCurDpValue();

    /**
     * The command (dps json) that sets this data point to the given value.
     */
    String getDps(Object value);
}
