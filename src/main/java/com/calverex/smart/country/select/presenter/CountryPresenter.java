/*
 * Loads the country list from the cloud, filters it as search text arrives on the SDK event bus,
 * and hands the picked country back to the calling Activity. getData fills countryData and pushes
 * it to the view. Each CountrySelectEventModel event rebuilds filterList from countryData and
 * pushes that instead. onItemClick sets the Activity result and asks the view to finish. The
 * presenter registers on the event bus in its constructor and must reach onDestroy to unregister.
 */
package com.calverex.smart.country.select.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.bean.CountryBean;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.country.select.api.IGetCountryListCallback;
import com.calverex.smart.country.select.api.bean.CountryData;
import com.calverex.smart.country.select.event.CountrySelectEvent;
import com.calverex.smart.country.select.event.CountrySelectEventModel;
import com.calverex.smart.country.select.model.CountryManager;
import com.calverex.smart.country.select.view.ICountryView;

import java.util.ArrayList;
import java.util.List;

public class CountryPresenter extends BasePresenter implements CountrySelectEvent {

    private final Context mContext;
    private final ICountryView mView;
    private String countryCode;
    /**
     * Full unfiltered list. Search events only filter what getData has already loaded, so any
     * search made before the cloud reply arrives yields an empty list.
     */
    final List<CountryData> countryData = new ArrayList<>();
    private List<CountryData> filterList = new ArrayList<>();

    public CountryPresenter(Context context, ICountryView countryView, String countryCode) {
        this.mContext = context;
        this.mView = countryView;
        ThingSmartSdk.getEventBus().register(this);
        this.countryCode = countryCode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThingSmartSdk.getEventBus().unregister(this);
    }

    /**
     * 云端获取到国家数据
     */
    public void getData() {
        CountryManager manager = new CountryManager();
        // Cleared before the request so that a later call replaces the earlier result rather than
        // appending to it.
        countryData.clear();
        manager.getCountryListByCloud(countryCode, new IGetCountryListCallback() {
            @Override
            public void onSuccess(final ArrayList<CountryBean> countrys) {
                //云端获取到国家数据

                for (CountryBean countryBean : countrys) {
                    countryData.add(new CountryData(
                            countryBean.getChinese(),
                            countryBean.getCode(),
                            "",
                            countryBean.getSpell()));
                }
                mView.updateView(countryData);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }

    @Override
    public void onEvent(CountrySelectEventModel event) {
        // Matching ignores case because the query and each field are upper-cased. A country is
        // kept if its name contains the query, or its pinyin does (only in a Chinese locale), or
        // else its code does, and it is added at most once. For example, the query "4" keeps the
        // codes "44" and "49".
        String str = event.getText().toUpperCase();
        boolean isZh = ThingUtil.isZh(mContext);

        // The same list object is cleared and refilled on every event and is passed to the view
        // each time.
        filterList.clear();
        for (CountryData countryData : countryData) {
            boolean isChinese = isZh && countryData.getPinyin().toUpperCase().contains(str);
            if (countryData.getCountryName().toUpperCase().contains(str) || isChinese) {
                filterList.add(countryData);
            } else if (countryData.getCountryCode().toUpperCase().contains(str)) {
                filterList.add(countryData);
            }
        }
        mView.updateView(filterList);
    }

    /**
     * The context must be an Activity because of the casts below. A null item cancels the result.
     * Otherwise the code, name and flag URL go back as the extras PHONE_CODE, COUNTRY_NAME and
     * flag_url. In both cases the view is then told to finish.
     */
    public void onItemClick(CountryData countryViewBean) {
        if (countryViewBean != null) {
            Intent intent = new Intent();
            intent.putExtra("PHONE_CODE", countryViewBean.getCountryCode());
            intent.putExtra("COUNTRY_NAME", countryViewBean.getCountryName());
            intent.putExtra("flag_url", countryViewBean.getCountryFlagUrl());
            ((Activity)mContext).setResult(Activity.RESULT_OK, intent);
        } else {
            ((Activity)mContext).setResult(Activity.RESULT_CANCELED);
        }
        mView.finishActivity();
    }
}
