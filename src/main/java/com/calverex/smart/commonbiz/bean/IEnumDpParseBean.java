package com.calverex.smart.commonbiz.bean;

import java.util.List;

/**
 * A parsed enum data point: the values it can take and its current value.
 */
public interface IEnumDpParseBean extends IDpParseBean {
    List<String> getRangList();

    String getCurDpValue();
}
