/*
 * Exposes a numeric data point's bounds, step, scale and unit by reading them directly from the
 * bean. It also keeps a current value captured once at construction.
 */
package com.calverex.smart.device.list.api.dp.parser;

import com.calverex.smart.commonbiz.bean.INumDpParseBean;

public class NumParser extends BaseShortcutDataParser<INumDpParseBean> {

    private int mCurrentValue = 0;

    public NumParser(String id, INumDpParseBean dpParseBean) {
        super(id, dpParseBean);
        // The current value must be an Integer here, because a null or other type makes the cast
        // throw. The snapshot is never refreshed, so getCurValue reflects the value at
        // construction time.
        mCurrentValue = (int) dpParseBean.getCurDpValue();
    }

    public int getMax() {
        return mData.getMax();
    }

    public int getMin() {
        return mData.getMin();
    }

    public int getStep() {
        return mData.getStep();
    }

    public int getScale() {
        return mData.getScale();
    }


    public int getCurValue() {
        return mCurrentValue;
    }

    public String getUnit() {
        return mData.getUnit();
    }

    @Override
    public String getTitle() {
        return mData != null ? mData.getName() : "";
    }

    /**
     * Builds a command for any given value, such as a slider position, without changing
     * mCurrentValue.
     */
    public String getDps(int currentValue) {
        return mData != null ? mData.getDps(currentValue) : "";
    }
}
