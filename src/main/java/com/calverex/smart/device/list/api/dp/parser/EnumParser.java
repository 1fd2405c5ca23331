/*
 * Presents an enum data point as two parallel lists: range values from getRangList and labels from
 * getDisplayNameList. The selected position is found by matching the current value against the
 * range list.
 */
package com.calverex.smart.device.list.api.dp.parser;

import com.calverex.smart.commonbiz.bean.IEnumDpParseBean;

import java.util.ArrayList;

public class EnumParser extends BaseShortcutDataParser<IEnumDpParseBean> {

    public EnumParser(String id, IEnumDpParseBean data) {
        super(id, data);
    }

    public String getTitle() {
        return mData != null ? mData.getName() : "";
    }


    public int getIndex() {
        // indexOf compares with equals, so this returns -1 when the current value is not in the
        // range list.
        return mData.getRangList().indexOf(mData.getCurDpValue());
    }

    public String[] getNames() {
        return mData.getDisplayNameList().toArray(new String[mData.getDisplayNameList().size()]);
    }

    public String getDps(int index) {
        if (mData != null) {
            ArrayList<Object> rangeList = mData.getRangList();
            // The index must be non-negative. An index at or past the list size, or a null entry,
            // yields an empty string.
            if (rangeList != null && index < rangeList.size()) {
                Object value = rangeList.get(index);
                if (value != null) {
                    return mData.getDps(value);
                }
            }

        }
        return "";
    }
}
