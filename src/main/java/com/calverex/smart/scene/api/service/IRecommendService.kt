package com.calverex.smart.scene.api.service

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.ext.ProductUrl
import com.calverex.smart.scene.model.ext.PublicProductUrl
import com.calverex.smart.scene.model.recommend.RecommendPlainScene

/**
 * 推荐场景相关服务接口（用于获取推荐场景与推荐跳转链接）
 */
interface IRecommendService {
    /**
     * 首页推荐
     */
    fun getHomeRecommend(
        relationId: Long,
        callback: IResultCallback<List<RecommendScene>>?
    )

    /**
     * 获取全部推荐列表
     */
    fun getRecommendAll(
        relationId: Long,
        callback: IResultCallback<List<RecommendScene>>?
    )

    /**
     * 获取收藏的推荐列表
     */
    fun getCollectAll(
        relationId: Long,
        callback: IResultCallback<List<RecommendScene>>?
    )

    /**
     * 根据设备获取推荐场景
     */
    fun getRecommendsByDevice(
        relationId: Long,
        deviceId: String,
        size: Int,
        callback: IResultCallback<List<RecommendScene>>?
    )

    /**
     * 获取 OEM 推荐页面地址
     */
    fun getOemProductUrl(
        relationId: Long,
        productId: String,
        site: String,
        callback: IResultCallback<ProductUrl>?
    )

    /**
     * 获取推荐场景公共页地址
     */
    fun getProductUrl(
        relationId: Long,
        productId: String,
        site: String,
        callback: IResultCallback<PublicProductUrl>?
    )

    /**
     * 推荐页面匹配接口
     */
    fun requireRecommendMatch(
        relationId: Long,
        callback: IResultCallback<Boolean>?
    )

    /**
     * 推荐页面匹配接口
     */
    fun requireRecommendMatchTwo(
        relationId: Long,
        callback: IResultCallback<Boolean>?
    )

    /**
     * 请求推荐场景详情
     */
    fun requestRecommendDetail(
        relationId: Long,
        sceneId: String,
        callback: IResultCallback<RecommendScene>?
    )

    /**
     * 根据设备和推荐来源获取推荐场景集合
     * @param source 数据来源
     */
    fun requestRecommendSceneWithDeviceIds(
        relationId: Long,
        devIds: String,
        source: Int,
        callback: IResultCallback<ArrayList<RecommendPlainScene>>?
    )


    /**
     * 收藏/新增/忽略推荐场景
     */
    fun handleRecommend(
        relationId: Long,
        sceneId: String,
        action: String = "save",
        sceneData: NormalScene,
        callback: IResultCallback<Boolean>?
    )

    /**
     * 取消收藏
     */
    fun unlikeRecommend(
        relationId: Long,
        recommendId: Long,
        callback: IResultCallback<Boolean>?
    )

    /** 释放资源 */
    fun onDestroy()
}
