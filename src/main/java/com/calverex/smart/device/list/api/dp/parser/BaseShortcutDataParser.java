/*
 * Pairs one data-point parse bean with an identifier string, giving each subclass a typed mData
 * field and requiring it to supply the title shown for that data point.
 */
package com.calverex.smart.device.list.api.dp.parser;

import com.calverex.smart.commonbiz.bean.IDpParseBean;

public abstract class BaseShortcutDataParser<T extends IDpParseBean> {
    protected String mUiBeanId;
    protected T mData;

    public BaseShortcutDataParser(String id, T data) {
        this.mData = data;
        this.mUiBeanId = id;
    }

    public String getId() {
        return this.mUiBeanId;
    }

    public abstract String getTitle();

    public T getData() {
        return mData;
    }
}
