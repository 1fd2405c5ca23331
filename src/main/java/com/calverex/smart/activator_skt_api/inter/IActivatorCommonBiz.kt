/*
 * Declares the space-scoped operations an activation flow needs from its host: relation tokens,
 * device-id groups, mesh and sig-mesh networks, device and sub-relation lookups, and device
 * binding. Every spaceId parameter defaults to the implementer's spaceId property, so callers pass
 * one only to act on another space. Plain getters return lists or nullable beans directly, while
 * network work reports back through IResultResponse or IResultCallback.
 */
package com.calverex.smart.activator_skt_api.inter

import com.calverex.smart.activator_skt_api.bean.ThingActivatorSubRelationBean
import com.calverex.smart.activator_skt_api.callback.IRelationDeviceStatusChangeListener
import com.calverex.smart.activator_skt_api.callback.IResultResponse
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.BlueMeshBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.SigMeshBean

interface IActivatorCommonBiz {
    /**
     * Read on the receiver each time a default spaceId argument is evaluated, so a changed value
     * takes effect on the next call.
     */
    val spaceId: Long
    fun isTourist(): Boolean
    /**
     * This overload adds a pid; with spaceId left at its default, pid must be supplied for the
     * call to resolve here rather than to the overload below.
     */
    fun getTokenByRelation(spaceId: Long = this.spaceId, pid: String, callBack: IResultResponse<String>)
    fun getLigtningRouterDeviceIds(spaceId: Long = this.spaceId): List<String>
    fun getGatewayRouterDeviceIds(spaceId: Long = this.spaceId): List<String>
    fun getLightningDeviceIds(spaceId: Long = this.spaceId): List<String>
    fun getFreePWDDeviceIds(spaceId: Long = this.spaceId): List<String>
    fun getTokenByRelation(spaceId: Long = this.spaceId, callBack: IResultResponse<String>)
    /**
     * The only network call with no spaceId, and its result type is nullable, so callers must
     * handle a null config string.
     */
    fun getSecurityConfig(callBack: IResultResponse<String?>)
    fun createMeshNetwork(spaceId: Long = this.spaceId, callBack: IResultResponse<BlueMeshBean>)
    fun createSigMeshNetwork(
        spaceId: Long = this.spaceId,
        callBack: IResultResponse<SigMeshBean>
    )

    /**
     * Synchronous read from local cache, unlike the callback-based cloud variant below.
     */
    fun getMeshDeviceListFromCache(spaceId: Long = this.spaceId): List<BlueMeshBean>
    fun getMeshDeviceListFromCloud(
        spaceId: Long = this.spaceId,
        callBack: IResultResponse<BlueMeshBean>
    )

    fun queryAndCreateMeshNetwork(
        spaceId: Long = this.spaceId,
        callback: IResultResponse<BlueMeshBean>
    )

    fun getSigMeshDeviceListFromCache(spaceId: Long = this.spaceId): List<SigMeshBean>
    fun getSigMeshDeviceListFromCloud(
        spaceId: Long = this.spaceId,
        callBack: IResultResponse<SigMeshBean>
    )

    fun queryAndCreateSigMeshNetwork(
        spaceId: Long = this.spaceId,
        callback: IResultResponse<SigMeshBean>
    )

    fun getDeviceList(spaceId: Long = this.spaceId): List<DeviceBean>

    fun getDeviceListByMetaKey(spaceId: Long = this.spaceId, metaKey: String): List<DeviceBean>

    /**
     * Pairs with unregisterRelationDeviceStatusChangeListener, which takes the same spaceId and
     * listener arguments.
     */
    fun registerRelationDeviceStatusChangeListener(
        spaceId: Long = this.spaceId,
        callBack: IRelationDeviceStatusChangeListener
    )

    fun unregisterRelationDeviceStatusChangeListener(
        spaceId: Long = this.spaceId,
        callBack: IRelationDeviceStatusChangeListener
    )


    fun bindDeviceToRelation(
        spaceId: Long = this.spaceId,
        devIds: List<String>,
        callBack: IResultCallback
    )

    fun getSubRelationList(spaceId: Long = this.spaceId): List<ThingActivatorSubRelationBean>

    /**
     * Takes no spaceId, so the target sub-relation is identified by subRelationId alone.
     */
    fun addDevice2SubRelation(subRelationId: Long, devId: String, callBack: IResultCallback)
    fun deleteDeviceSubRelation(subRelationId: Long, devId: String, callBack: IResultCallback)
    /**
     * Nullable, so callers must handle a device or sub-relation that is not found.
     */
    fun getDeviceBean(devId: String): DeviceBean?
    fun getDeviceSubRelationBean(devId: String): ThingActivatorSubRelationBean?
}
