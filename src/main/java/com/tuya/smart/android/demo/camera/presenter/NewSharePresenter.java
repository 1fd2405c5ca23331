/*
 * Holds the selected country name and phone code for an ILoginView. At construction it loads them
 * from the stored country key, or the default country, and pushes them to the view. Later it
 * replaces them with the pick returned from CountryListActivity. The host Activity must forward
 * its onActivityResult here, because request code 1 links that call to selectCountry.
 */
package com.tuya.smart.android.demo.camera.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.sdk.ThingSdk;
import com.tuya.smart.android.demo.base.utils.CountryUtils;
import com.tuya.smart.android.demo.login.ILoginView;
import com.calverex.smart.country.select.activity.CountryListActivity;

public class NewSharePresenter extends BasePresenter {
    protected Activity mContext;
    protected ILoginView mView;

    private String mCountryName, mCountryCode;

    public NewSharePresenter(Context context, ILoginView iLoginLoginView) {
        // The context is cast to Activity because selectCountry needs startActivityForResult, so
        // passing a non-Activity context throws ClassCastException here.
        mContext = (Activity) context;
        mView = iLoginLoginView;
        initCountryInfo();
    }

    public void selectCountry() {
        // Request code 1 must match the check in onActivityResult.
        mContext.startActivityForResult(new Intent(mContext, CountryListActivity.class), 1);
    }

    /**
     * Uses the saved country key when one is set, and an empty or null key falls back to
     * CountryUtils' default country. Either way, the view receives a name and a code before the
     * constructor returns.
     */
    private void initCountryInfo() {
        String code = CountryUtils.getCountryKey(ThingSdk.getApplication());
        if (!TextUtils.isEmpty(code)) {
            mCountryName = CountryUtils.getCountryTitle(code);
            mCountryCode = CountryUtils.getCountryNum(code);
        } else {
            String defaultCode = CountryUtils.getCountryDefault(ThingSdk.getApplication());
            mCountryName = CountryUtils.getCountryTitle(defaultCode);
            mCountryCode = CountryUtils.getCountryNum(defaultCode);
        }
        mView.setCountry(mCountryName, mCountryCode);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only accepts request code 1 with RESULT_OK; data is assumed non-null once both match.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Both picked values replace the stored fields, and getStringExtra returns null for a
            // missing extra, so a missing key leaves that field null.
            String name = data.getStringExtra("COUNTRY_NAME");
            String code = data.getStringExtra("PHONE_CODE");
            mCountryName = name;
            mCountryCode = code;
            mView.setCountry(mCountryName, mCountryCode);
        }
    }

}
