/*
 * Callback that receives the country chosen on the country list page.
 */
package com.calverex.smart.country.select.api.callback;

import com.calverex.smart.country.select.api.bean.CountryRespBean;

public interface IGotoCountryListCallback {

    // 选择国家
    void selectCountry(CountryRespBean bean);
}
