/*
 * Shows up to three linked wheels of names. setData takes a ThingPickerMultiBean whose array gives
 * the first-level items. Each item's multiArray gives the second-level items, and each of those
 * holds a string array for the third level. The wheels are inflated hidden and shown according to
 * the array's size. Changing wheel one rebuilds wheel two and then wheel three, and changing wheel
 * two rebuilds wheel three. After each change and after setData, the names at the current
 * positions go to the CallBack, with the names of hidden levels set to null.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.bean.ThingPickerMultiBean;
import com.calverex.smart.widget.bean.ThingPickerMultiListBean;
import com.calverex.smart.widget.bean.ThingPickerMultiListSubBean;

/**
 * 通用多级选择控件
 */
public class ThingPickerMulti extends LinearLayout implements ThingPicker.OnValueChangeListener {
    /**
     * Set by setData and called after each wheel change. If it is null, no results are reported.
     */
    private CallBack callBack;

    /**
     * The name fields hold the last reported names. The list fields hold the displayed strings
     * indexed by wheel position.
     */
    private String selectOneName;

    private String[] selectOneList;

    private String selectTwoName;

    private String[] selectTwoList;

    private String selectThreeName;

    private String[] selectThreeList;

    /**
     * The wheel-one index. It is set when wheel one is filled or moved, and wheel-two changes use
     * it to find their parent item.
     */
    private int selectOneValue;

    /**
     * The data from setData. onValueChange and showNumData both read it.
     */
    private ThingPickerMultiBean dateBean;
    private ThingPicker picker_one;

    private ThingPicker picker_two;

    private ThingPicker picker_three;

    private int showItemCount = 3;
    private String thingThemeID;

    public ThingPickerMulti(Context context) {
        super(context);
        init();
    }

    public ThingPickerMulti(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute is read before setThingThemeID because that call runs init, and init
        // applies showItemCount.
        setAttributeSet(context, attrs, 0);
        setThingThemeID(ThingThemeUtil.getThingThemeID(context, attrs));
    }

    public ThingPickerMulti(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttributeSet(context, attrs, defStyle);
        setThingThemeID(ThingThemeUtil.getThingThemeID(context, attrs));
    }

    public ThingPickerMulti(Context context, String thingThemeId) {
        super(context);
        setThingThemeID(thingThemeId);
    }


    public String getThingThemeID() {
        return thingThemeID;
    }

    public void setThingThemeID(String thingThemeID) {
        this.thingThemeID = thingThemeID;
        // Each call runs init, which inflates the layout again, rebinds the wheels and hides all
        // three.
        init();
    }

    public void setShowItemCount(int showItemCount) {
        picker_one.setShowItemCount(showItemCount);
        picker_two.setShowItemCount(showItemCount);
        picker_three.setShowItemCount(showItemCount);
    }

    public void setSelectLine(boolean isShowLine) {
        picker_one.setSelectLine(isShowLine);
        picker_two.setSelectLine(isShowLine);
        picker_three.setSelectLine(isShowLine);
    }

    private void setAttributeSet(Context context, AttributeSet attrs, int defStyle) {
        // Uses the NumberPicker styleable and falls back to 3 when showItemCount is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker, defStyle, 0);
        showItemCount = typedArray.getInteger(R.styleable.NumberPicker_showItemCount, 3);
    }

    /**
     * All three wheels start hidden; setData makes the needed ones visible.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.widget_thing_picker_multi, this);
        picker_one = this.findViewById(R.id.picker_one);
        picker_one.setThingThemeID(thingThemeID);
        picker_one.setOnValueChangedListener(this);
        picker_one.setVisibility(GONE);
        picker_two = this.findViewById(R.id.picker_two);
        picker_two.setThingThemeID(thingThemeID);
        picker_two.setOnValueChangedListener(this);
        picker_two.setVisibility(GONE);
        picker_three = this.findViewById(R.id.picker_three);
        picker_three.setThingThemeID(thingThemeID);
        picker_three.setOnValueChangedListener(this);
        picker_three.setVisibility(GONE);
        setShowItemCount(showItemCount);
    }

    /**
     * @param selectDateBean 需要设置的数据
     * @param callBack       选中后的结果回调
     */
    public void setData(ThingPickerMultiBean selectDateBean, CallBack callBack) {
        // A null bean returns before the callback is stored, so any earlier callback and data stay
        // in place.
        if (selectDateBean == null) {
            return;
        }
        this.callBack = callBack;
        dateBean = selectDateBean;
        if (selectDateBean.array != null) {
            // Visibility follows array.size(): 1 shows one wheel, 2 shows two, and 3 or more
            // shows three.
            if (selectDateBean.array.size() == 1) {
                picker_one.setVisibility(VISIBLE);
            } else if (selectDateBean.array.size() == 2) {
                picker_one.setVisibility(VISIBLE);
                picker_two.setVisibility(VISIBLE);
            } else if (selectDateBean.array.size() >= 3) {
                picker_one.setVisibility(VISIBLE);
                picker_two.setVisibility(VISIBLE);
                picker_three.setVisibility(VISIBLE);
            }
        }
        // With a null or empty array, the wheels stay hidden and no callback runs.
        if (selectDateBean.array == null || selectDateBean.array.size() <= 0) {
            return;
        }
        // Any exception in filling the wheels, such as an out-of-range selectIndex, is printed.
        // The name lookup and callback below still run.
        try {
            setPickerOneShowData();
            // The top-level selectIndex chooses which item supplies wheel two.
            ThingPickerMultiListBean two = selectDateBean.array.get(selectDateBean.selectIndex);
            if (two != null) {
                setPickerTwoShowData(two);
            }
            // Wheel three is filled only when the item's own selectIndex falls inside multiArray
            // and points at a non-null entry.
            if (two != null
                    && two.multiArray != null
                    && two.multiArray.size() > two.selectIndex
                    && two.multiArray.get(two.selectIndex) != null) {
                ThingPickerMultiListSubBean three = two.multiArray.get(two.selectIndex);
                if (three != null) {
                    setPickerThreeShowData(three);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reports the names at the current wheel positions.
        if (selectOneList != null && selectOneList.length > picker_one.getValue()) {
            selectOneName = selectOneList[picker_one.getValue()];
        }
        if (selectTwoList != null && selectTwoList.length > picker_two.getValue()) {
            selectTwoName = selectTwoList[picker_two.getValue()];
        }
        if (selectThreeList != null && selectThreeList.length > picker_three.getValue()) {
            selectThreeName = selectThreeList[picker_three.getValue()];
        }
        // showNumData runs first so that names of hidden wheels go out as null.
        if (callBack != null) {
            showNumData();
            callBack.run(selectOneName, selectTwoName, selectThreeName);
        }
    }

    /**
     * 设置滚轮一数据
     */
    private void setPickerOneShowData() {
        picker_one.setMinValue(0);
        // The wheel's range is 0 to size-1. A null item leaves a null name at its position.
        picker_one.setMaxValue(dateBean.array.size() - 1);
        selectOneList = new String[dateBean.array.size()];
        for (int i = 0; i < dateBean.array.size(); i++) {
            if (dateBean.array.get(i) == null) {
                continue;
            }
            selectOneList[i] = dateBean.array.get(i).name;
        }
        // selectOneValue is read back from the wheel after setValue, so later wheel-two changes
        // use the same parent the wheel shows.
        picker_one.setValue(dateBean.selectIndex);
        selectOneValue = picker_one.getValue();
        picker_one.setDisplayedValues(selectOneList);
    }

    /**
     * 设置滚轮二数据
     *
     * @param data
     */
    private void setPickerTwoShowData(ThingPickerMultiListBean data) {
        if (data == null
                || data.multiArray == null
                || data.multiArray.size() < 0) {
            return;
        }
        // Names are copied in order so that wheel position i shows multiArray item i.
        selectTwoList = new String[data.multiArray.size()];
        for (int i = 0; i < data.multiArray.size(); i++) {
            selectTwoList[i] = data.multiArray.get(i).name;
        }
        picker_two.setMinValue(0);
        picker_two.setMaxValue(data.multiArray.size() - 1);
        // The item's own selectIndex becomes wheel two's position. onValueChange reads that
        // position to choose wheel three's data.
        picker_two.setValue(data.selectIndex);
        picker_two.setDisplayedValues(selectTwoList);
    }

    /**
     * 设置滚轮三数据
     *
     * @param data
     */
    private void setPickerThreeShowData(ThingPickerMultiListSubBean data) {
        // With null data, wheel three keeps its previous range, names and selectThreeList.
        if (data == null) {
            return;
        }
        picker_three.setMinValue(0);
        // A null or empty array leaves the maximum as it was.
        if (data.array != null && data.array.length > 0) {
            picker_three.setMaxValue(data.array.length - 1);
        }
        picker_three.setValue(data.selectIndex);
        // selectThreeList is replaced only when there is a new array, so the reported third name
        // follows what the wheel shows.
        if (data.array != null) {
            selectThreeList = data.array;
            picker_three.setDisplayedValues(data.array);
        }
    }

    @Override
    public void onValueChange(ThingPicker picker, int oldVal, int newVal) {
        if (picker.getId() == R.id.picker_one) {
            // The second wheel is rebuilt here, and the third follows its selected entry.
            selectOneValue = newVal;
            // newVal is wheel one's new position and indexes the top-level array directly.
            if (dateBean != null
                    && dateBean.array != null
                    && dateBean.array.get(newVal) != null) {
                setPickerTwoShowData(dateBean.array.get(newVal));
                ThingPickerMultiListBean two = dateBean.array.get(newVal);
                // Uses wheel two's position just set from the new item's selectIndex to pick the
                // third-level data.
                if (two.multiArray != null && two.multiArray.size() > picker_two.getValue()) {
                    setPickerThreeShowData(two.multiArray.get(picker_two.getValue()));
                }
            }
        } else if (picker.getId() == R.id.picker_two) {
            // If the parent item cannot be found, the method returns before the names are
            // refreshed and before the callback runs.
            if (dateBean.array == null
                    || dateBean.array.size() < selectOneValue
                    || dateBean.array.get(selectOneValue) == null
                    || dateBean.array.get(selectOneValue).multiArray == null) {
                return;
            }
            ThingPickerMultiListSubBean three = null;
            // When newVal is past the end of multiArray, three stays null, so wheel three keeps
            // its previous contents.
            if (dateBean.array.get(selectOneValue).multiArray.size() > newVal) {
                three = dateBean.array.get(selectOneValue).multiArray.get(newVal);
            }
            setPickerThreeShowData(three);
        }

        // The names are read again from every wheel's current position, because a rebuild may have
        // moved lower wheels.
        if (selectOneList != null && selectOneList.length > picker_one.getValue()) {
            selectOneName = selectOneList[picker_one.getValue()];
        }
        if (selectTwoList != null && selectTwoList.length > picker_two.getValue()) {
            selectTwoName = selectTwoList[picker_two.getValue()];
        }
        if (selectThreeList != null && selectThreeList.length > picker_three.getValue()) {
            selectThreeName = selectThreeList[picker_three.getValue()];
        }
        if (callBack != null) {
            showNumData();
            callBack.run(selectOneName, selectTwoName, selectThreeName);
        }
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        picker_one.setWrapSelectorWheel(wrapSelectorWheel);
        picker_two.setWrapSelectorWheel(wrapSelectorWheel);
        picker_three.setWrapSelectorWheel(wrapSelectorWheel);
    }

    /**
     * 未显示的滚轮结果置空
     */
    private void showNumData() {
        // Example: an array of size 1 sends only the first name and size 2 sends two names, while
        // size 3 or more sends all three.
        if (dateBean.array != null && dateBean.array.size() == 1) {
            selectTwoName = null;
            selectThreeName = null;
        } else if (dateBean.array != null && dateBean.array.size() == 2) {
            selectThreeName = null;
        }
    }

    /**
     * 获取数据回调方法；
     */
    public interface CallBack {
        /**
         * Gets the selected names in wheel order. A name is null for a hidden level or when it has
         * not been set yet.
         */
        void run(String stringOne, String stringTwo, String stringThree);
    }
}
