/*
 * Serves a sweeper device's cloud config, path and cleaning history to callers by delegating each
 * request to a SweeperBusiness. The nested listeners turn Business results into
 * IThingResultCallback or IThingDelHistoryCallback calls. A null caller callback is tolerated
 * everywhere. The history queries first look up the device's home id through the home plugin
 * fetched from PluginManager. onDestroy cancels every request still pending on the business
 * object.
 */
package com.calverex.sdk.sweeper;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.sweeper.IThingDelHistoryCallback;
import com.calverex.smart.android.sweeper.bean.CloudConfigBean;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.sdk.ThingBaseSdk;

import java.util.List;

public class SweeperModel extends BaseModel {

    public SweeperBusiness business;

    /**
     * May be null when no IThingHomePlugin service is registered, which the history methods check
     * before use.
     */
    public IThingHomePlugin homePlugin;

    public SweeperModel() {
        super(ThingBaseSdk.getApplication());
        business = new SweeperBusiness();
        homePlugin = PluginManager.service(IThingHomePlugin.class);
    }

    /**
     * 获取扫地机云配置
     *
     * @param devId    扫地机devid
     * @param callback 回调
     */
    public void getCloudConfig(String devId, final IThingResultCallback<CloudConfigBean> callback) {
        this.business.getCloudConfig(devId, new Business.ResultListener<CloudConfigBean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, CloudConfigBean bean, String errorMsg) {
                if (callback != null) {
                    // Reports the code and message carried by bizResponse; the separate errorMsg
                    // argument is not used.
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CloudConfigBean bean, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }
        });

    }

    /**
     * 获取扫地机最后一次路径或者正在清扫路径
     *
     * @param devId    扫地机devid
     * @param callback 回调
     */
    public void getSweeperPath(String devId, final IThingResultCallback<SweeperPathBean> callback) {
        // Passes the caller's callback straight to the business layer with no wrapping.
        this.business.getSweeperPath(devId, callback);
    }

    /**
     * 获取清扫记录路径
     *
     * @param devId     设备id
     * @param page      第几页
     * @param size      一页的数量
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  回调
     */
    public void getHistory(String devId, int page, int size, long startTime, long endTime,
                           final IThingResultCallback<SweeperHistory> callback) {

        // Without the home plugin no home id can be found, so the call fails at once with
        // LOCAL_ERROR and no request is sent.
        if (this.homePlugin == null) {
            if (callback != null) {
                callback.onError(SweeperErrors.ErrorCode.LOCAL_ERROR, "local error");
            }
            return;
        }

        long homeId = this.homePlugin.getRelationInstance().getHomeIdByDevId(devId);
        // A negative lookup result is clamped, so a device with no known home (for example -1) is
        // queried with home id 0.
        if (homeId < 0) {
            homeId = 0;
        }

        this.business.getHistory(devId, homeId, page, size, startTime, endTime, new Business.ResultListener<SweeperHistory>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, SweeperHistory bean, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, SweeperHistory bean, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }
        });
    }

    /**
     * 删除记录
     *
     * @param devId    扫地机devid
     * @param idList   要删除记录的ID列表
     * @param callback 状态
     */
    public void deleteHistory(String devId, final List<String> idList, final IThingDelHistoryCallback callback) {
        this.business.deleteHistory(devId, idList, new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bean, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bean, String errorMsg) {
                if (callback != null) {
                    // The Boolean result is ignored; any success response counts as deleted.
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * 删除所有记录
     *
     * @param devId    扫地机devid
     * @param callback 删除结果
     */
    public void deleteAllHistory(String devId, final IThingDelHistoryCallback callback) {
        // Same guard as getHistory: no home plugin means an immediate LOCAL_ERROR and no request.
        if (this.homePlugin == null) {
            if (callback != null) {
                callback.onError(SweeperErrors.ErrorCode.LOCAL_ERROR, "local error");
            }
            return;
        }
        long homeId = this.homePlugin.getRelationInstance().getHomeIdByDevId(devId);
        if (homeId < 0) {
            homeId = 0;
        }
        this.business.deleteAllHistory(devId, homeId, new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bean, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bean, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels all outstanding business requests, so callbacks for calls still in flight may
        // never fire.
        this.business.cancelAll();
    }
}
