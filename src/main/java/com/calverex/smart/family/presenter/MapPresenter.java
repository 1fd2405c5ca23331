/*
 * Drives the setting of a family's location. It opens map screens through the URL router and
 * passes address saves to MapModel, which is built with the presenter's mHandler. handleMessage
 * turns message 1 into saveAddressSuc and message 2 into saveAddressFail with the error text and
 * code taken from a Result. onDestroy drops the Activity, so the navigation methods do nothing
 * afterwards.
 */
package com.calverex.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.main.view.api.view.IMapView;
import com.calverex.smart.family.model.IMapModel;
import com.calverex.smart.family.model.impl.MapModel;

public class MapPresenter extends BasePresenter {

    private IMapModel mMapModel;
    private IMapView mMapView;
    private Activity mActivity;
    /**
     * Passed as the last argument of makeBuilder in both gotoMap and updateLocation, so either
     * screen is opened with the same value, 10001.
     */
    public static final int MAP_RESULT_OK = 10001;

    /**
     * Bundle keys; updateLocation writes the family's coordinates under LAT and LNG.
     */
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String ADDRESS = "address";
    public static final String COUNTRY = "country";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";

    public MapPresenter(Context context, IMapView iMapView) {
        mMapModel = new MapModel(context, mHandler);
        mMapView = iMapView;
        // The cast throws ClassCastException unless the context is an Activity, so this presenter
        // can only be built from an Activity.
        mActivity = (Activity) context;
    }

    public void gotoMap() {
        Bundle bundle = new Bundle();
        // The same flag is set in updateLocation, so both routes mark their request as a family
        // location one.
        bundle.putBoolean("is_family_location",true);
        // mActivity is null after onDestroy, so a late call is silently ignored.
        if (mActivity != null) {
            UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "map_location_setting", bundle, MAP_RESULT_OK));
        }
    }

    /**
     * update family location
     */
    public void updateLocation(FamilyBean mFamilyBean) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_family_location", true);
        bundle.putString("familyName", mFamilyBean.getFamilyName());
        bundle.putLong("homeId", mFamilyBean.getHomeId());
        // TextUtils.isEmpty is true for both null and "", so a family without a stored address
        // opens the screen with no LAT/LNG entries at all, not with default numbers.
        if (!TextUtils.isEmpty(mFamilyBean.getAddress())) {
            bundle.putDouble(LAT, mFamilyBean.getLat());
            bundle.putDouble(LNG, mFamilyBean.getLon());
        }
        if (mActivity != null) {
            UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "family_location_setting", bundle, MAP_RESULT_OK));
        }
    }

    /**
     * save address
     */
    public void saveAddress(FamilyBean familyBean, String address, double lat, double lng) {
        // Nothing is returned here; the outcome comes back later as message 1 or 2 in
        // handleMessage.
        mMapModel.saveAddress(familyBean, address, lat, lng);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                mMapView.saveAddressSuc();
                break;
            case 2:
                // On failure msg.obj must be a Result; any other object throws ClassCastException.
                Result result = (Result) msg.obj;
                String error = result.error;
                String errorCode = result.errorCode;
                mMapView.saveAddressFail(error, errorCode);
                break;
        }
        // Every message, handled or not, is also passed to BasePresenter's handleMessage, and that
        // call supplies the return value.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy; mMapView is kept.
        mActivity = null;
    }
}
