package com.calverex.smart.device.list.api.data

/**
 * Either provider may return null when its source is unavailable.
 */
interface IDeviceListDataSourceProvider {
    /**
     * get the DataProvider
     * @return IDeviceListDataSource?
     */
    fun provideDataRepo(): IDeviceListDataSource?

    /**
     * get CacheProvider
     * @return IDeviceListDataSource?
     */
    fun provideCacheSource(): IDeviceListDataSource?
}
