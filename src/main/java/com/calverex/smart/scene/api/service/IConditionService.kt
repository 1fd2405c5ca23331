/*
 * Supplies the data that scene conditions need. It fetches the condition items for a home, where
 * showFahrenheit chooses the temperature unit and windSpeedUnit is nullable with a default of an
 * empty string. It also looks up local cities by id, by longitude and latitude strings, or by
 * country code. Every query reports through a nullable generic IResultCallback.
 */
package com.calverex.smart.scene.api.service

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.condition.ConditionItemList
import com.calverex.smart.scene.model.condition.LocationCity

interface IConditionService {

    /**
     * 查询可作为情景条件的家庭地理位置列表
     */
    fun getConditionAll(relationId: Long, showFahrenheit: Boolean, windSpeedUnit: String? = "", callback: IResultCallback<ConditionItemList>?)

    /**
     *  获取本地城市信息接口（根据城市ID）
     */
    fun getLocalByCityId(cityId: Long, callback: IResultCallback<LocationCity>?)

    /**
     *  获取本地城市信息接口（根据经纬度）
     */
    fun getLocalByCoordinate(lon: String, lat: String, callback: IResultCallback<LocationCity>?)

    /**
     *  获取本地城市列表接口
     */
    fun getLocalCityAll(countryCode: String, callback: IResultCallback<List<LocationCity>>?)

    /**
     * Returns nothing and takes no callback. The permission flag is required, while lon and lat,
     * passed as strings, may both be null.
     */
    fun reportPermissionAndLatlon(hasPositionPermission: Boolean, lon: String?, lat: String?)

    fun onDestroy()
}
