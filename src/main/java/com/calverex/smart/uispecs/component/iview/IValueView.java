/*
 * Contract for an integer value control bounded by min, max and step, with a formatted text form
 * and a change listener that receives the new value.
 */
package com.calverex.smart.uispecs.component.iview;

public interface IValueView {

    void setCurrentValue(int value);

    int getCurrentValue();

    public String getFormatString();

    void setMinValue(int min);

    void setMaxValue(int max);

    void setStep(int step);

    void setFormatter(UIFormatter formatter);

    void setOnChangeListener(OnChangeListener listener);


    interface OnChangeListener {
        void onChange(int value);
    }
}
