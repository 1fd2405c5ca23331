/*
 * Errors arrive as a string code and message pair. A success hands over the list as CountryBean
 * objects, the type CountryUtils works with.
 */
package com.calverex.smart.country.select.api;

import com.calverex.smart.android.base.bean.CountryBean;

import java.util.ArrayList;

/**
 * Told the country list that the cloud gave, or why it could not be had.
 */
public interface IGetCountryListCallback {

    void onSuccess(ArrayList<CountryBean> countrys);

    void onError(String errorCode, String errorMsg);
}
