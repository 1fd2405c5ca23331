/*
 * Declares the live-data channel on which the selected country is published, so observers can
 * react to a selection.
 */
package com.calverex.smart.country.select.event;

import com.calverex.android.eventbus.ThingLiveData;
import com.calverex.smart.country.select.api.bean.CountryRespBean;

public interface EventDefineOfCountryEventsManager {

    /**
     * 选择国家
     * @return ThingLiveData<CountryRespBean>
     */
    ThingLiveData<CountryRespBean> selectCountry();
}
