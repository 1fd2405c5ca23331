package com.calverex.smart.widget;

import android.content.Context;

import com.calverex.smart.widget.bean.ThingPickerDataBean;
import com.calverex.smart.widget.picker.api.IThingPickerController;

/**
 * Builder that collects picker settings into a data bean and hands it to a ThingPicker through
 * build or buildView.
 */
public class ThingPickerController implements IThingPickerController {
    /**
     * Each controller keeps its own bean, so creating a new controller leaves the bean of
     * earlier controllers untouched.
     */
    private ThingPickerDataBean bean;
    private ThingPickerController() {
        bean = new ThingPickerDataBean();
    }

    /**
     * Returns a new controller each call rather than a singleton, each with its own fresh bean.
     */
    public static ThingPickerController getInstance() {
        ThingPickerController thingPickerController = new ThingPickerController();
        // Replaces the bean the constructor just made, so the constructor's own bean is never
        // used.
        thingPickerController.init(new ThingPickerDataBean());
        return thingPickerController;
    }

    private void init(ThingPickerDataBean bean) {
        this.bean = bean;
    }

    /**
     * 设置自定义的皮肤id
     *
     * @return
     */
    @Override
    public IThingPickerController setThemeId(String thingThemeId) {
        bean.thingThemeId = thingThemeId;
        return this;
    }

    /**
     * 设置滚轮滚动监听
     *
     * @param onValueChangeListener
     * @return
     */
    @Override
    public IThingPickerController setListener(ThingPicker.OnValueChangeListener onValueChangeListener) {
        bean.onValueChangedListener = onValueChangeListener;
        return this;
    }

    /**
     * 是否可以循环滚动
     *
     * @param wrapSelectorWheel
     * @return
     */
    @Override
    public IThingPickerController setWrapSelectorWheel(boolean wrapSelectorWheel) {
        bean.wrapSelectorWheel = wrapSelectorWheel;
        return this;
    }

    /**
     * 设置最小值、最大值和当前值
     *
     * @param minValue
     * @param maxValue
     * @param value
     * @return
     */
    @Override
    public IThingPickerController setValue(int minValue, int maxValue, int value) {
        // No range check happens here; the three values go to the bean unchanged, and any ordering
        // among them is left to whatever reads the bean.
        bean.minValue = minValue;
        bean.maxValue = maxValue;
        bean.value = value;
        return this;
    }

    /**
     * 格式化输出
     *
     * @param formatter
     * @return
     */
    @Override
    public IThingPickerController setFormatter(ThingPicker.Formatter formatter) {
        bean.formatter = formatter;
        return this;
    }

    /**
     * 设置显示的行数
     *
     * @param showItemCount
     * @return
     */
    @Override
    public IThingPickerController setShowItemCount(int showItemCount) {
        bean.itemCount = showItemCount;
        return this;
    }

    @Override
    public IThingPickerController setDisplayedData(String[] displayedValues) {
        bean.displayedValues = displayedValues;
        return this;
    }

    @Override
    public IThingPickerController setDisplayedData(String[] displayedValues, String[] displayedIcons) {
        bean.displayedValues = displayedValues;
        bean.displayedIcons = displayedIcons;
        return this;
    }

    @Override
    public IThingPickerController setDisplayedData(String[] displayedValues, int[] displayedResIds) {
        bean.displayedValues = displayedValues;
        bean.displayedResIds = displayedResIds;
        return this;
    }

    /**
     * 是否设置选中条目
     *
     * @param isShowLine
     * @return
     */
    @Override
    public IThingPickerController setSelectLine(boolean isShowLine) {
        bean.isShowLine = isShowLine;
        return this;
    }

    @Override
    public void build(ThingPicker thingPicker) {
        // A null picker is ignored quietly and nothing is applied.
        if (thingPicker != null) {
            thingPicker.setData(bean);
        }
    }

    @Override
    public ThingPicker buildView(Context context) {
        ThingPicker picker = new ThingPicker(context);
        // The picker gets this controller's bean itself, so later setter calls on this controller
        // change that same object.
        picker.setData(bean);
        return picker;
    }
}
