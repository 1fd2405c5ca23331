/*
 * Implements CountrySelectService mostly by delegating to CountryUtils, ConfigCountry and
 * CountrySelectManager. It adds three pieces of logic: opening the country list page and relaying
 * its result, deciding whether the app counts as China, and resolving a display name from a
 * country code. To open the page it first attaches a one-shot observer to the selectCountry
 * channel of the live bus, then routes to "country_list" with the given code. The first value
 * posted on that channel reaches the caller's callback.
 */
package com.calverex.smart.country.select.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.smart.android.base.bean.CountryBean;
import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.country.select.CountrySelectManager;
import com.calverex.smart.country.select.api.bean.CountryData;
import com.calverex.smart.country.select.api.bean.CountryRespBean;
import com.calverex.smart.country.select.api.callback.IGotoCountryListCallback;
import com.calverex.smart.country.select.api.service.CountrySelectService;
import com.calverex.smart.country.select.event.EventDefineOfCountryEventsManager;
import com.calverex.smart.country.select.model.ConfigCountry;
import com.calverex.smart.country.select.utils.CountryUtils;
import com.calverex.smart.country.select.utils.PackageUtils;

import java.util.ArrayList;

public class CountrySelectServiceImpl extends CountrySelectService {

    @Override
    public ArrayList<CountryBean> getCountryBeans() {
        return CountryUtils.getCountryBeans();
    }

    @Override
    public String getConfigCountry(Context context) {
        return ConfigCountry.getCountryConfig(context);
    }

    @Override
    public CountryData getCountryData(Context context) {
        return CountryUtils.getCountryData(context);
    }

    @Override
    public String getCountryKey(Context context) {
        return CountryUtils.getCountryKey(context);
    }

    @Override
    public String getCountryDefault(Context context) {
        return CountryUtils.getCountryDefault(context);
    }

    @Override
    public String getCountryTitle(String key) {
        return CountryUtils.getCountryTitle(key);
    }

    @Override
    public String getCountryNum(String key) {
        return CountryUtils.getCountryNum(key);
    }

    /**
     * Returns the same value as getConfigCountry, since both read ConfigCountry.getCountryConfig.
     */
    @Override
    public String getCountryConfig(Context context) {
        return ConfigCountry.getCountryConfig(context);
    }
    @Override
    public void gotoCountryListPage(Context context, String countryCode, final IGotoCountryListCallback gotoCountryListCallback) {


        // The observer is attached before routing so that a result posted as the page opens is not
        // missed. It removes itself on its first delivery whatever the value. A null result
        // therefore ends the wait without calling back, and each later selection needs a new call.
        ThingLiveBus.of(EventDefineOfCountryEventsManager.class).selectCountry().observeForever(new Observer<CountryRespBean>() {
            @Override
            public void onChanged(CountryRespBean countryRespBean) {
                ThingLiveBus.of(EventDefineOfCountryEventsManager.class).selectCountry().removeObserver(this);
                if (null != countryRespBean) {
                    gotoCountryListCallback.selectCountry(countryRespBean);
                }
            }
        });

        // The page receives the starting code under the extra key countryCode.
        UrlBuilder urlBuilder = new UrlBuilder(context, "country_list");
        Bundle bundle = new Bundle();
        bundle.putString("countryCode", countryCode);
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    /**
     * Same flow as the overload above, except that needFilter is also passed to the page as
     * need_filter.
     */
    @Override
    public void gotoCountryListPage(Context context, boolean needFilter, String countryCode, final IGotoCountryListCallback gotoCountryListCallback) {

        ThingLiveBus.of(EventDefineOfCountryEventsManager.class).selectCountry().observeForever(new Observer<CountryRespBean>() {
            @Override
            public void onChanged(CountryRespBean countryRespBean) {
                ThingLiveBus.of(EventDefineOfCountryEventsManager.class).selectCountry().removeObserver(this);
                if (null != countryRespBean) {
                    gotoCountryListCallback.selectCountry(countryRespBean);
                }
            }
        });

        UrlBuilder urlBuilder = new UrlBuilder(context, "country_list");
        Bundle bundle = new Bundle();
        bundle.putString("countryCode", countryCode);
        bundle.putBoolean("need_filter", needFilter);
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);

    }

    /**
     * In a full package the answer follows the user's current country code, compared with "86"
     * ignoring case. In every other package type it is fixed by whether the build is the China
     * package.
     */
    @Override
    public boolean isChina(Context context) {
        if (PackageUtils.isFullPackage()) {
            return "86".equalsIgnoreCase(getCountryData(context).getCountryCode());
        }
        return PackageUtils.isChinaPackage();
    }

    @Override
    public void setCountryCodeShow(boolean canShow) {
        CountrySelectManager.setCountryCodeShow(canShow);
    }

    /**
     * A null or empty code, a null country table, or a code with no exact match all give an empty
     * string. The first bean whose code equals the argument wins. Its Chinese name is returned
     * when the application locale is Chinese, otherwise its English name.
     */
    @Override
    public String getCountryName(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return "";
        }
        ArrayList<CountryBean> beans = getCountryBeans();
        if (null == beans) {
            return "";
        }

        for (CountryBean countryBean : beans) {
            if (countryCode.equals(countryBean.getCode())) {
                if (ThingCommonUtil.isZh(MicroContext.getApplication())) {
                    return countryBean.getChinese();
                }
                return countryBean.getEnglish();
            }
        }
        return "";
    }
}
