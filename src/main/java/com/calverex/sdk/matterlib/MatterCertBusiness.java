/*
 * Turns Matter certificate, fabric, node and product requests into calls on one
 * MatterCloudBusiness instance, then maps each listener result onto the caller's callback.
 * Failures reach onError with either a fixed code string or the server's own error code, and
 * successes pass the parsed result through unchanged. There are two exceptions: updateNoc treats a
 * false or null Boolean as failure, and registerNode pulls a numeric nodeId out of a JSON string.
 * getMatterDevNodeId adds an ordering rule. On Android M and later it makes sure the space's
 * fabric has been initialised through FabricInfoManager before it asks the cloud for a node id.
 */
package com.calverex.sdk.matterlib;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.matter.api.IMatterModel;
import com.calverex.sdk.matter.bean.FabricAllocBean;
import com.calverex.sdk.matter.bean.FabricInfo;
import com.calverex.sdk.matter.bean.MatterNocSignBean;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;
import com.calverex.smart.sdk.bean.DeviceNodeBean;
import com.calverex.smart.sdk.bean.MatterProductInfoBean;
import com.calverex.smart.sdk.bean.NocChainInfo;
import com.calverex.smart.sdk.bean.OpenFabricInfo;
import com.calverex.smart.sdk.bean.ProductCloudFileBean;
import com.calverex.smart.sdk.bean.ThirdMatterActiveBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MatterCertBusiness implements IMatterModel {
    /**
     * Every cloud request in this class goes through this single per-instance business object, so
     * each MatterCertBusiness carries its own request helper.
     */
    private final MatterCloudBusiness matterBusiness = new MatterCloudBusiness();

    private static final String LOG_TAG = "thing_matter MatterModel";

    /**
     * Batch-fetches node data for the given device ids. The server's error code is dropped, and
     * any failure is reported as fixed code "3022" with the server message.
     */
    public void getDeviceNodes(Set<String> devIds, IThingDataCallback<ArrayList<DeviceNodeBean>> resultCallback) {
        matterBusiness.batchGetDeviceNodes(devIds, new Business.ResultListener<ArrayList<DeviceNodeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceNodeBean> bizResult, String apiName) {
                if (resultCallback != null) resultCallback.onError("3022", bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceNodeBean> bizResult, String apiName) {
                if (resultCallback != null) resultCallback.onSuccess(bizResult);
            }
        });
    }

    /**
     * Asks the cloud, through issueIcac, for the fabric info tied to group gid and the supplied
     * public key. Failure uses code "3012", the same code getMatterFabric reports.
     */
    @Override
    public void getIcacFabricInfo(long gid, String pubKey , IThingDataCallback<FabricInfo> resultCallback) {
        matterBusiness.issueIcac(gid, pubKey, new Business.ResultListener<FabricInfo>(){

            @Override
            public void onFailure(BusinessResponse bizResponse, FabricInfo bizResult, String apiName) {
                if (resultCallback != null) resultCallback.onError("3012", bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FabricInfo bizResult, String apiName) {
                if (resultCallback != null) resultCallback.onSuccess(bizResult);
            }
        });
    }


    /**
     * Resolves a node id for a device in a space. Where needed it first creates the space's
     * fabric, so the node request always runs after the fabric exists.
     */
    @Override
    public void getMatterDevNodeId(long spaceId,String uuid,String counter, String encryptedData, String appVersion, String handlerKey, final IThingDataCallback<Long> callback) {
        // Below API 23 the fabric check is skipped entirely and the node request goes out at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FabricInfoManager fabricManager = FabricInfoManager.getInstance();
            // 当前家庭的 fabric 不存在时先初始化 fabric
            if (!fabricManager.fabricExist(spaceId)) {
                L.i(LOG_TAG, "current family fabric not exit , start init fabric");
                // initFabric is asynchronous, and registerNode runs only from its onSuccess; the
                // returned OpenFabricInfo itself is not used here.
                fabricManager.initFabric(ThingSmartSdk.getApplication(), spaceId, new IThingDataCallback<OpenFabricInfo>() {
                    @Override
                    public void onSuccess(OpenFabricInfo result) {
                        // appVersion and handlerKey fill registerNode's elementId and options
                        // parameters, in that order.
                        registerNode(spaceId, uuid, counter, encryptedData, appVersion, handlerKey, callback);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        L.w(LOG_TAG, " init fabric failed " + errorMessage);
                        // When fabric setup fails, the init error code and message go back
                        // unchanged and no node request is made.
                        callback.onError(errorCode, errorMessage);
                    }
                });
            } else {
                registerNode(spaceId, uuid, counter, encryptedData, appVersion, handlerKey, callback);
            }
        } else {
            registerNode(spaceId, uuid, counter, encryptedData, appVersion, handlerKey, callback);
        }
    }

    /**
     * Requests fabric allocation for a space. Failures use fixed code "3012" rather than the
     * server code.
     */
    @Override
    public void getMatterFabric(long spaceId, String elementId, final IThingDataCallback<FabricAllocBean> resultCallback) {
        int type = 0;

        // A spaceId of 0 sends type 1, and any other value, for example 42, sends type 0.
        if( spaceId ==0 ){
            type = 1 ;
        }
        matterBusiness.allocFabric(spaceId,type ,elementId,new Business.ResultListener<FabricAllocBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FabricAllocBean bizResult, String apiName) {
                if (resultCallback != null) resultCallback.onError("3012", bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FabricAllocBean bizResult, String apiName) {
                if (resultCallback != null) resultCallback.onSuccess(bizResult);
            }
        });
    }



    /**
     * Unlike most methods here, this one logs the failure and forwards the server's own error code
     * instead of a fixed one.
     */
    @Override
    public void getMatterProductInfo(String vid, String productId, int type, String options, final IThingResultCallback<MatterProductInfoBean> resultCallback) {
        matterBusiness.queryProductInfo(vid, productId, type, options, new Business.ResultListener<MatterProductInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MatterProductInfoBean matterProductInfoBean, String s) {
                L.w(LOG_TAG, ("check matter product info failed code is: " + businessResponse.getErrorCode() + " error message is: " + businessResponse.getErrorMsg()));
                if (resultCallback !=null) resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MatterProductInfoBean matterProductInfoBean, String s) {
                if (resultCallback != null) resultCallback.onSuccess(matterProductInfoBean);
            }
        });
    }


    /**
     * Fetches data point conversion file entries for a product via getDpConvertConfig, passing the
     * server error code through on failure.
     */
    @Override
    public void getPKFileUrlInfo(String productId, String engineVersion, String version, final IThingDataCallback<ArrayList<ProductCloudFileBean>> resultCallback) {
        matterBusiness.getDpConvertConfig(productId, engineVersion, version, new Business.ResultListener<ArrayList<ProductCloudFileBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ProductCloudFileBean> bizResult, String apiName) {
                if (resultCallback != null) resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ProductCloudFileBean> bizResult, String apiName) {
                if (resultCallback != null) resultCallback.onSuccess(bizResult);
            }
        });
    }
    /**
     * forceRefresh is forwarded to the cloud as is; any failure becomes code "3014".
     */
    @Override
    public void getPasscode(String devId, boolean forceRefresh, final IThingDataCallback<IThingMatterMultipleFabricDevice.MultipleFabricPasscode> resultCallback) {
        matterBusiness.getDerivationPasscode(devId, forceRefresh, new Business.ResultListener<IThingMatterMultipleFabricDevice.MultipleFabricPasscode>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, IThingMatterMultipleFabricDevice.MultipleFabricPasscode bizResult, String apiName) {
                if (resultCallback != null) resultCallback.onError("3014", bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, IThingMatterMultipleFabricDevice.MultipleFabricPasscode bizResult, String apiName) {
                if (resultCallback != null) resultCallback.onSuccess(bizResult);
            }
        });
    }


    /**
     * Forwards every activation argument unchanged to activateThirdMatterDevice and reports
     * failures as code "3006".
     */
    @Override
    public void thirdDeviceActive(long gid, String thingProductId, String vendorId, String productId,int discriminator, long nodeId, String options, final IThingDataCallback<ThirdMatterActiveBean> resultCallback) {
        matterBusiness.activateThirdMatterDevice(gid, thingProductId, vendorId, productId, discriminator, nodeId, options, new Business.ResultListener<ThirdMatterActiveBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ThirdMatterActiveBean bizResult, String apiName) {
                if (resultCallback != null) resultCallback.onError("3006", bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ThirdMatterActiveBean bizResult, String apiName) {
                if (resultCallback != null) resultCallback.onSuccess(bizResult);
            }
        });

    }


    /**
     * Success here needs more than a successful response: the returned Boolean must also be true.
     */
    @Override
    public void updateNoc(String deviceId, String cloudKey, final IThingResultCallback resultCallback) {
        matterBusiness.updateNoc(deviceId, cloudKey, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean b, String s) {
                if (resultCallback !=null) resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean b, String s) {
                if (resultCallback !=null){
                    // A null or false result is routed to onError with the response's code and
                    // message. For example, a response carrying false still fails; only true calls
                    // onSuccess(null).
                    if(b !=null && b){
                     resultCallback.onSuccess(null);
                   } else resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * Obtains an upload signature for the device's NOC and passes the server error code through on
     * failure.
     */
    @Override
    public void uploadNocSign(String deviceId, final IThingResultCallback<MatterNocSignBean> resultCallback) {
        matterBusiness.getNocUploadSign(deviceId, new Business.ResultListener<MatterNocSignBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MatterNocSignBean matterNocSignBean, String s) {
                if (resultCallback != null) resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MatterNocSignBean matterNocSignBean, String s) {
                if (resultCallback != null) resultCallback.onSuccess(matterNocSignBean);
            }
        });
    }

    /**
     * Reads the device's ACL subject ids from the cloud. This method and updateSubjectStatus share
     * failure code "3021".
     */
    public void getSubjectIds(String devId, IThingDataCallback<ArrayList<Long>> resultCallback) {
        matterBusiness.syncDeviceAcl(devId, new Business.ResultListener<ArrayList<Long>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<Long> bizResult, String apiName) {
                if (resultCallback != null) resultCallback.onError("3021", bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<Long> bizResult, String apiName) {
                if (resultCallback != null) resultCallback.onSuccess(bizResult);
            }
        });
    }

    /**
     * Reports back whether applying the given subjects to the device succeeded; the cloud's
     * Boolean reply is passed on without further checks.
     */
    public void updateSubjectStatus(String devId, List<Long> subjects, boolean success, IThingDataCallback<Boolean> resultCallback) {
        matterBusiness.reportDeviceAcl(devId, subjects, success, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (resultCallback != null) resultCallback.onError("3021", bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (resultCallback != null) resultCallback.onSuccess(bizResult);
            }
        });
    }

    /**
     * Requests a NOC chain for the device's public key; any failure becomes code "3020".
     */
    public void getNocChain(String devId, String pubKey, IThingDataCallback<NocChainInfo> resultCallback) {
        matterBusiness.issueNoc(devId, pubKey, new Business.ResultListener<NocChainInfo>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, NocChainInfo bizResult, String apiName) {
                if (resultCallback != null) resultCallback.onError("3020", bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, NocChainInfo bizResult, String apiName) {
                if (resultCallback != null) resultCallback.onSuccess(bizResult);
            }
        });
    }

    /**
     * 向云端申请设备 nodeId
     *
     * @param spaceId
     * @param uuid
     * @param counter
     * @param encryptedStr
     * @param elementId
     * @param options
     * @param resultCallback
     */
    public void registerNode(long spaceId,String uuid , String counter,String encryptedStr,String elementId ,String options ,IThingDataCallback<Long> resultCallback){
        // Same type rule as getMatterFabric: a spaceId of 0 gives type 1, and any other value
        // gives 0.
        int type = 0;

        if( spaceId == 0){
            type = 1;
        }

        // allocNode returns a raw JSON string, so the node id has to be parsed out on success.
        matterBusiness.allocNode(spaceId,uuid, counter, encryptedStr, type, elementId, options, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                if (resultCallback != null) resultCallback.onError("3000", bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                // For a result of {"nodeId":"123"} this yields 123L. A missing or non-numeric
                // nodeId makes Long.parseLong throw a NumberFormatException inside the listener.
                JSONObject data = JSONObject.parseObject(bizResult);
                long nodeId = Long.parseLong(data.getString("nodeId"));

                // The callback is invoked directly here, so a caller of registerNode must pass a
                // non-null one.
                resultCallback.onSuccess(nodeId);
            }
        });
    }


    /**
     * Stores a Matter dataset as device metadata on the gateway. Nothing is reported back to the
     * caller; the outcome is only logged.
     */
    public void uploadDataSetMeta(String gwId,String dataset){
        Map<String, String> meta = new HashMap<>();
        // For dataset "abc", the uploaded meta string is {"matterDataset":"abc"}.
        meta.put("matterDataset", dataset);
        String metaString = JSON.toJSONString(meta);

        matterBusiness.saveDeviceMeta(gwId, metaString, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                L.i("thing_matter ", "upload device dataSet meta data failure " + bizResponse.getErrorMsg());
            }
            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {

                L.i("thing_matter ", "upload device dataSet meta data " + bizResult);
            }
        });
    }
}
