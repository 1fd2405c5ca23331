/*
 * Offers country-selection functions as a singleton object that implements ICountrySelectService
 * by delegating each method to a CountrySelectService located through MicroServiceManager. No
 * state is kept here apart from that service reference. Results, nulls and side effects such as
 * opening the country list page all come from the located service. The first call of any method
 * triggers the lookup.
 */
package com.calverex.smart.country.select.api.manager

import android.content.Context
import com.calverex.smart.android.base.bean.CountryBean
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.country.select.api.bean.CountryData
import com.calverex.smart.country.select.api.callback.IGotoCountryListCallback
import com.calverex.smart.country.select.api.service.CountrySelectService
import com.calverex.smart.country.select.api.service.ICountrySelectService

object ThingCountrySelectManager : ICountrySelectService {
    /**
     * Resolved once, on first access, by the interface's class name; Kotlin's default lazy is
     * synchronized, so concurrent first calls share one lookup. If nothing is registered, or
     * another type comes back, the cast throws at that first access.
     */
    private val service: CountrySelectService by lazy {
        MicroServiceManager.getInstance().findServiceByInterface(CountrySelectService::class.java.name) as CountrySelectService
    }

    override fun getCountryBeans(): ArrayList<CountryBean> {
        return service.countryBeans
    }

    override fun getCountryConfig(context: Context?): String {
        return service.getCountryConfig(context)
    }

    override fun gotoCountryListPage(
        context: Context?,
        countryCode: String?,
        callback: IGotoCountryListCallback?
    ) {
        service.gotoCountryListPage(context, countryCode, callback)
    }

    override fun getCountryData(context: Context?): CountryData {
        return service.getCountryData(context)
    }

    override fun getCountryNum(key: String?): String {
        return service.getCountryNum(key)
    }

    override fun setCountryCodeShow(show: Boolean) {
        service.setCountryCodeShow(show)
    }

    override fun getCountryKey(context: Context?): String {
        return service.getCountryKey(context)
    }

    override fun getConfigCountry(context: Context?): String {
        return service.getConfigCountry(context)
    }

    override fun getCountryDefault(context: Context?): String {
        return service.getCountryDefault(context)
    }

    override fun isChina(context: Context?): Boolean {
        return service.isChina(context)
    }

    override fun getCountryName(countryCode: String?): String {
        return service.getCountryName(countryCode)
    }

    override fun getCountryTitle(key: String?): String {
        return service.getCountryTitle(key)
    }

    /**
     * Same as the three-argument overload plus the needFilter flag, which is passed on unchanged.
     */
    override fun gotoCountryListPage(
        context: Context?,
        needFilter: Boolean,
        countryCode: String?,
        callback: IGotoCountryListCallback?
    ) {
        service.gotoCountryListPage(context, needFilter, countryCode, callback)
    }
}
