/*
 * Contract for a screen that shows a list of country entries and can close its own activity.
 */
package com.calverex.smart.country.select.view;

import com.calverex.smart.android.mvp.view.IView;
import com.calverex.smart.country.select.api.bean.CountryData;

import java.util.List;

public interface ICountryView extends IView {
    void updateView(List<CountryData> areaList);

    void finishActivity();
}
