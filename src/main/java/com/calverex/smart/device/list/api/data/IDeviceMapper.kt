package com.calverex.smart.device.list.api.data

/**
 * Adapts one raw type, such as DeviceBean or GroupBean, to list ids and lookups.
 */
interface IDeviceMapper<T> {

    /**
     * check validity of origin data
     * @param data
     * @return Boolean true pass.  others: false not pass
     */
    fun isDataLegal(data: T): Boolean

    /**
     * get id of data source
     * device id or group id
     * @param data
     * @return String
     */
    fun getClientId(data: T): String

    /**
     * filter to get the data source list
     * @param dataSource
     * @return List<T>
     */
    fun getDataList(dataSource: IDeviceListDataSource): List<T>

    /**
     * filter to get the data source id list
     * @param dataSource IDeviceListDataSource
     * @return List<String>
     */
    fun getDataIds(dataSource: IDeviceListDataSource): List<String>

    /**
     * get distinct data from data source by id
     * @param id
     * @return T
     */
    fun getDataById(id: Any): T?

    /**
     * try to find distinct data from sdk
     * @param id
     * @return T
     */
    fun getDataFromSdk(id: Any): T?

    /**
     * check whether the id matches the id of current plugin
     * @param uiBeanId String
     * @return Boolean
     */
    fun isThisID(uiBeanId: String): Boolean

    /**
     * check whether the matched data is ble & offline state.
     * @param data T
     */
    fun isClientBLEAndOffline(data:T):Boolean

    /**
     *
     * get error code
     * @return Long
     */
    fun getErrorCode(data:T):Long

    /**
     * parse the device id and convert it into raw data. .eg: DeviceBean GroupBean ...
     * @param uiBeanId String
     */
    fun parseClientId(uiBeanId: String): Any
}
