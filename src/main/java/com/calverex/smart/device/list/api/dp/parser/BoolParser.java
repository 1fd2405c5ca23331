/*
 * Presents a boolean data point as a two-option choice: each entry of getBoolDps pairs a Boolean
 * with its display name, and the current value comes from getCurDpValue. getIndex and getNames
 * turn those pairs into a selected position and labels. The getDps overloads map a position or a
 * Boolean back to a command string built by the bean.
 */
package com.calverex.smart.device.list.api.dp.parser;

import android.util.Pair;

import com.calverex.smart.commonbiz.bean.IBoolDpParseBean;

import java.util.HashMap;
import java.util.Map;

public class BoolParser extends BaseShortcutDataParser<IBoolDpParseBean> {

    public BoolParser(String id, IBoolDpParseBean data) {
        super(id, data);
    }

    public String getTitle() {
        return mData != null ? mData.getName() : "";
    }

    /**
     * Returns the position of the first pair whose Boolean equals the current value. It returns -1
     * when nothing matches or when the bean or its list is null.
     */
    public int getIndex() {
        if (mData != null && mData.getBoolDps() != null) {
            int size = mData.getBoolDps().size();
            for (int i = 0; i < size; i++) {
                if (mData.getBoolDps().get(i).first.equals(mData.getCurDpValue())) {
                    return i;
                }
            }
        }
        return -1;

    }

    /**
     * Only the first two pairs are read. If both pairs hold the same Boolean, the second name
     * overwrites the first.
     */
    public Map<Boolean, String> getBooleanAndNames() {
        Map<Boolean, String> results = new HashMap<>();
        if (mData != null && mData.getBoolDps() != null) {
            int size = mData.getBoolDps().size();
            for (int i = 0; i < size; i++) {
                // not allow enum
                if (i > 1) {
                    break;
                } else {
                    results.put(mData.getBoolDps().get(i).first, mData.getBoolDps().get(i).second);
                }
            }
        }
        return results;
    }

    public String[] getNames() {
        // The array is always length 2. Slots stay null when fewer than two pairs exist.
        String[] names = new String[2];
        if (mData != null && mData.getBoolDps() != null) {
            int size = mData.getBoolDps().size();
            for (int i = 0; i < size; i++) {
                // not allow enum
                if (i <= 1) {
                    names[i] = mData.getBoolDps().get(i).second;
                } else {
                    break;
                }
            }
        }
        return names;
    }

    /**
     * Builds the command for the negation of the Boolean stored at index. For example, if index 0
     * holds true, this returns mData.getDps(false).
     */
    public String getDps(int index) {
        return mData != null && mData.getBoolDps() != null ? mData.getDps(!mData.getBoolDps().get(index).first) : "";
    }

    public boolean getValue() {
        IBoolDpParseBean mData = getData();
        // A null or non-Boolean current value reads as false.
        if (!(mData.getCurDpValue() instanceof Boolean)) {
            return false;
        }
        return (Boolean) mData.getCurDpValue();
    }

    /**
     * Finds the position holding value and passes it to getDps(int), which negates it, so a found
     * value yields mData.getDps(!value). If value is absent, index stays 0 and the first pair is
     * used.
     */
    public String getDps(boolean value) {
        int size = mData.getBoolDps().size();
        int index = 0;
        for (int i = 0; i < size; i++) {
            if (mData.getBoolDps().get(i).first.equals(value)) {
                index = i;
                break;
            }
        }
        return getDps(index);
    }


}
