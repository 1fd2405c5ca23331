/*
 * Wraps a string-valued light data point, exposing its name, its current string value and a
 * command string built from any given string.
 */
package com.calverex.smart.device.list.api.dp.parser;

import com.calverex.smart.commonbiz.bean.IStringLightParseBean;

public class StringLightParser extends BaseShortcutDataParser<IStringLightParseBean> {

    public StringLightParser(String id, IStringLightParseBean data) {
        super(id, data);
    }

    public String getTitle() {
        return mData != null ? mData.getName() : "";
    }

    public String getValue() {
        IStringLightParseBean mData = getData();
        // Any current value that is not a String, including null, reads as an empty string rather
        // than throwing.
        if (!(mData.getCurDpValue() instanceof String)) {
            return "";
        }
        return (String) mData.getCurDpValue();
    }

    public String getDps(String value) {
        return mData != null ? mData.getDps(value) : "";
    }

}
