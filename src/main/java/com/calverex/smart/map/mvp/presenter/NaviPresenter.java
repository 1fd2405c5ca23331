/*
 * Picks a navigation model from the map services found through MicroServiceManager, passes the
 * model's navigation callbacks on to an INaviView, and forwards lifecycle and navigation commands
 * to the model. The model is chosen once, in the constructor. Foreign accounts use the Google
 * service; other accounts try AMap first and fall back to Google. If neither service is
 * registered, a plain NaviMapModel is used and a toast is shown. naviModel is never left null
 * after construction, so the public methods call it without checks.
 */
package com.calverex.smart.map.mvp.presenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.map.AbsAmapService;
import com.calverex.smart.map.AbsGoogleMapService;
import com.calverex.smart.map.R;
import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.callback.ThingNaviListener;
import com.calverex.smart.map.inter.NaviInitConfig;
import com.calverex.smart.map.inter.NaviModeConfig;
import com.calverex.smart.map.inter.ThingNaviInfo;
import com.calverex.smart.map.inter.ThingNaviLocation;
import com.calverex.smart.map.mvp.model.INaviModel;
import com.calverex.smart.map.mvp.model.NaviMapModel;
import com.calverex.smart.map.mvp.view.INaviView;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.utilscore.ui.ThingToastUtil;

public class NaviPresenter extends BasePresenter {

    private final Context mContext;
    private final INaviView naviView;
    /**
     * Assigned only in initNaviModel, which the constructor calls; it is not replaced afterwards.
     */
    private INaviModel naviModel;

    public NaviPresenter(Context context, INaviView naviView) {
        this.mContext = context;
        this.naviView = naviView;
        initNaviModel();
    }

    private void initNaviModel() {
        naviModel = getNaviModel();
        // When no provider service exists, NaviMapModel keeps the presenter usable, and the
        // missing-key string tells the user that no map provider is available.
        if (naviModel == null) {
            naviModel = new NaviMapModel();
            ThingToastUtil.show(mContext,mContext.getString(R.string.location_map_key_null));
        }
        if (naviModel != null) {
            // Each callback goes to the view one-to-one with the same argument, so the view gets
            // identical events whichever provider was chosen.
            naviModel.setNaviListener(new ThingNaviListener() {
                @Override
                public void onNaviInfoUpdate(ThingNaviInfo thingNaviInfo) {
                    naviView.onNaviInfoUpdate(thingNaviInfo);
                }

                @Override
                public void onLocationChange(ThingNaviLocation thingNaviLocation) {
                    naviView.onLocationChange(thingNaviLocation);
                }

                @Override
                public void onNaviInited(boolean b) {
                    naviView.onNaviInited(b);
                }

                @Override
                public void onNaviCancel() {
                    naviView.onNaviCancel();
                }

                @Override
                public void onCalculateRouteFailure() {
                    naviView.onCalculateRouteFailure();
                }

                @Override
                public void onArriveDestination() {
                    naviView.onArriveDestination();
                }
            });
        }
    }

    private INaviModel getNaviModel() {
        // Foreign accounts never try AMap; for example, a foreign account with only the AMap
        // service registered gets null here and falls back to NaviMapModel.
        if (ThingBaseSdk.isForeignAccount()) {
            return getForeignNaviModel();
        } else {
            INaviModel naviModel = getAMapNaviModel();
            return naviModel != null ? naviModel : getForeignNaviModel();
        }
    }


    private INaviModel getAMapNaviModel() {
        AbsAmapService absAmapService = (AbsAmapService) MicroServiceManager.getInstance().findServiceByInterface(AbsAmapService.class.getName());
        if (absAmapService != null) {
            // checkAmapKey returns true when the key is missing. The toast only warns: the AMap
            // model is still returned and used.
            if (checkAmapKey()) {
                ThingToastUtil.show(mContext, mContext.getString(R.string.location_map_key_null));
            }
            return absAmapService.getNaviMapModel(mContext, mHandler);
        }
        return null;
    }

    private INaviModel getForeignNaviModel() {
        AbsGoogleMapService absGoogleMapService = (AbsGoogleMapService) MicroServiceManager.getInstance().findServiceByInterface(AbsGoogleMapService.class.getName());
        if (absGoogleMapService != null) {
            return absGoogleMapService.getNaviMapModel(mContext, mHandler);
        }
        return null;
    }

    /**
     * Reads the "com.amap.api.v2.apikey" meta-data from the app's own manifest. It returns true
     * when the meta-data bundle is absent or the value is null or empty. It returns false when a
     * key is present or the package lookup throws.
     */
    private boolean checkAmapKey() {
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null) {
                String apiKey = appInfo.metaData != null ? appInfo.metaData.getString("com.amap.api.v2.apikey") : null;
                if (TextUtils.isEmpty(apiKey)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public View getNaviMapView() {
        // Returns the view the chosen provider draws navigation into, for the caller to place in
        // its layout.
        return naviModel.getNaviMapView();
    }

    public void initNavi(Bundle bundle) {
        naviModel.initNavi(bundle);
    }

    /**
     * Same as initNavi(Bundle), with extra settings passed to the model unchanged.
     */
    public void initNavi(Bundle bundle, NaviInitConfig config) {
        naviModel.initNavi(bundle, config);
    }

    public void onResume() {
        naviModel.onResume();
    }

    public void onPause() {
        naviModel.onPause();
    }

    public void locationCenter() {
        naviModel.locationCenter();
    }

    @Deprecated
    public void startNavi(ThingLatLonPoint start, ThingLatLonPoint end) {
        naviModel.startNavi(start, end);
    }

    /**
     * Like the deprecated startNavi, but passes a NaviModeConfig so the model can choose a
     * navigation mode.
     */
    public void startNaviWithNaviMode(ThingLatLonPoint start, ThingLatLonPoint end, NaviModeConfig config) {
        naviModel.startNaviWithNaviMode(start, end, config);
    }

    public void stopNavi() {
        naviModel.stopNavi();
    }

    @Override
    public void onDestroy() {
        // The base presenter is torn down first, then the model releases its own resources.
        super.onDestroy();
        naviModel.onDestroy();
    }
}
