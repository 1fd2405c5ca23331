/*
 * Wraps a string-valued data point. It reads the current value as text and asks the bean to build
 * a command string for a given value.
 */
package com.calverex.smart.device.list.api.dp.parser;

import com.calverex.smart.commonbiz.bean.IStringDpParseBean;

public class StringParser extends BaseShortcutDataParser<IStringDpParseBean> {

    public StringParser(String id, IStringDpParseBean data) {
        super(id, data);
    }

    public String getTitle() {
        return mData != null ? mData.getName() : "";
    }

    public String getValue() {
        IStringDpParseBean mData = getData();
        // A null or non-String current value gives an empty string. The bean itself is not
        // null-checked here.
        if (!(mData.getCurDpValue() instanceof String)) {
            return "";
        }
        return (String) mData.getCurDpValue();
    }

    public String getDps(String value) {
        return mData != null ? mData.getDps(value) : "";
    }

}
