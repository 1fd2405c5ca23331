/*
 * Keeps the chosen country in two fields, starting from the app's saved or default country and
 * replaced when the country list returns a result; the add-member request is built from them. The
 * host activity must pass its onActivityResult on to this presenter, because selectCountry starts
 * the list with this presenter's request code. The country is shown only when the activity also
 * implements ILoginView, and the save result goes to the IFamilyAddView.
 */
package com.tuya.smart.android.demo.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.utils.CountryUtils;
import com.tuya.smart.android.demo.family.activity.IFamilyAddView;
import com.tuya.smart.android.demo.login.ILoginView;
import com.tuya.smart.android.demo.login.activity.CountryListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a member to a home by the member's account (with the country of its phone number, which
 * the view shows and the country list changes).
 */
public class MemberAddPresenter extends BasePresenter {
    /** The cloud API that adds a member by account. */
    static final String API_MEMBER_ADD = "thing.m.group.member.add";
    /**
     * Request code that onActivityResult checks to tell the country-list result apart from the
     * host's other results.
     */
    private static final int REQUEST_COUNTRY = 1;

    private final Activity mActivity;
    private final IFamilyAddView mView;
    private String mCountryName;
    private String mCountryCode;

    public MemberAddPresenter(Context context, IFamilyAddView view) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException; the activity is
        // needed to start the country list for a result.
        mActivity = (Activity) context;
        mView = view;
        // An empty saved key falls back to the default country's key before the name and dialling
        // code are looked up.
        String key = CountryUtils.getCountryKey(ThingSdk.getApplication());
        if (TextUtils.isEmpty(key)) {
            key = CountryUtils.getCountryDefault(ThingSdk.getApplication());
        }
        mCountryName = CountryUtils.getCountryTitle(key);
        mCountryCode = CountryUtils.getCountryNum(key);
        showCountry();
    }

    private void showCountry() {
        // An activity that doesn't implement ILoginView just doesn't show the country, but the
        // fields still change.
        if (mActivity instanceof ILoginView) {
            ((ILoginView) mActivity).setCountry(mCountryName, mCountryCode);
        }
    }

    public void selectCountry() {
        mActivity.startActivityForResult(new Intent(mActivity, CountryListActivity.class), REQUEST_COUNTRY);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a missing result leaves the previous country in place.
        if (requestCode == REQUEST_COUNTRY && resultCode == Activity.RESULT_OK && data != null) {
            mCountryName = data.getStringExtra(CountryListActivity.EXTRA_COUNTRY_NAME);
            mCountryCode = data.getStringExtra(CountryListActivity.EXTRA_PHONE_CODE);
            showCountry();
        }
    }

    /** Adds the account as a member (an administrator with admin) under the name. */
    public void addMember(long homeId, String account, String name, boolean admin) {
        Map<String, Object> params = new HashMap<>();
        // For home 123, account "user1", no name and admin false, the map becomes {groupId=123,
        // countryCode=current code, userAccount=user1, admin=false}.
        params.put("groupId", homeId);
        params.put("countryCode", mCountryCode);
        params.put("userAccount", account);
        // An empty name is left out of the request instead of being sent as an empty string.
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        params.put("admin", admin);
        // The API answers with a Long, taken here as the new member's id and not used further.
        ThingHomeSdk.getRequestInstance().requestWithApiName(API_MEMBER_ADD, "2.0", params, Long.class,
                new IThingDataCallback<Long>() {
                    @Override
                    public void onSuccess(Long memberId) {
                        // Sets the app-wide isInfoChange flag before telling the view, so any
                        // screen that reads it afterwards sees the change.
                        TuyaSmartApp.isInfoChange = true;
                        mView.doSaveSuccess();
                    }

                    @Override
                    public void onError(String code, String message) {
                        mView.doSaveFailed(code, message);
                    }
                });
    }
}
