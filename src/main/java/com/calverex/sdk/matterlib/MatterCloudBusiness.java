/*
 * Wraps the Matter-related cloud API calls used during commissioning and device management. Each
 * method builds ApiParams with an API name and version and marks the request as needing a
 * logged-in session. It then puts its arguments into the post body and hands the request to the
 * inherited async helpers, which parse the response into the given bean class or list type and
 * deliver it to the caller's ResultListener. The methods share no state, so they can be called in
 * any order and on any instance.
 */
package com.calverex.sdk.matterlib;

import android.text.TextUtils;

import com.calverex.sdk.matter.bean.FabricAllocBean;
import com.calverex.sdk.matter.bean.FabricInfo;
import com.calverex.sdk.matter.bean.MatterNocSignBean;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;
import com.calverex.smart.sdk.bean.DeviceNodeBean;
import com.calverex.smart.sdk.bean.MatterProductInfoBean;
import com.calverex.smart.sdk.bean.NocChainInfo;
import com.calverex.smart.sdk.bean.ProductCloudFileBean;
import com.calverex.smart.sdk.bean.ThirdMatterActiveBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MatterCloudBusiness extends Business {
    private static final String PRODUCT_INFO_CHECK_API = "thing.m.matter.product.info.check";
    private static final String DEVICE_META_SAVE_API = "thing.m.device.meta.save";
    /**
     * Public, unlike most of the other names, so other classes can refer to the node and fabric
     * allocation API names.
     */
    public static final String NODE_ALLOC_API = "thing.m.matter.node.alloc";
    private static final String DEVICE_ACL_SYNC_API = "thing.m.device.matter.acl.sync";
    private static final String PAA_CERT_GET_API = "thing.m.matter.paa.cert.get";
    private static final String DERIVATION_PASSCODE_GET_API = "thing.m.matter.derivation.passcode.get";
    private static final String DEVICE_NODE_BATCH_GET_API = "thing.m.matter.device.node.batch.get";
    private static final String ICAC_ISSUE_API = "thing.m.matter.icac.issue";
    public static final String FABRIC_ALLOC_API = "thing.m.matter.fabric.alloc";
    private static final String DEVICE_NOC_UPDATE_API = "thing.m.matter.device.noc.update";
    private static final String NOC_ISSUE_API = "thing.m.matter.noc.issue";
    private static final String DEVICE_NOC_UPLOAD_SIGN_API = "thing.m.matter.device.noc.upload.sign";
    private static final String THIRD_DEVICE_ACTIVE_API = "thing.m.matter.third.device.active";
    private static final String DEVICE_ACL_REPORT_API = "thing.m.device.matter.acl.report";

    /**
     * 查询 Matter 产品信息
     */
    public void queryProductInfo(String vendorId, String productId, int type, String options, Business.ResultListener<MatterProductInfoBean> callback) {
        // Version 2.0 here, while every other call in this class uses 1.0.
        ApiParams apiParams = new ApiParams(PRODUCT_INFO_CHECK_API, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("vid", vendorId);
        apiParams.putPostData("pid", productId);
        apiParams.putPostData("type", type);
        apiParams.putPostData("options", options);
        asyncRequest(apiParams, MatterProductInfoBean.class, callback);
    }



    /**
     * 保存设备元数据至云端
     */
    public void saveDeviceMeta(String devId, String metaDataJson, Business.ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(DEVICE_META_SAVE_API, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("metas", metaDataJson);
        // The response body is parsed as a Boolean for the success flag.
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * 获取Noc 上报的签名
     */
    public void getNocUploadSign(String devId, Business.ResultListener<MatterNocSignBean> callback) {
        ApiParams apiParams = new ApiParams(DEVICE_NOC_UPLOAD_SIGN_API, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // Returns the signature object that is needed before a device NOC can be uploaded.
        asyncRequest(apiParams, MatterNocSignBean.class, callback);
    }


    /**
     * 更新设备 NOC 证书
     */
    public void updateNoc(String devId, String cloudKey, ResultListener<Boolean> callback) {
        ApiParams params = new ApiParams(DEVICE_NOC_UPDATE_API, "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        // cloudKey is sent as given. Its meaning is defined by the server API.
        params.putPostData("cloudKey", cloudKey);
        asyncRequest(params, Boolean.class, callback);
    }

    public void allocFabric(long spaceId, int type, String elementId, Business.ResultListener<FabricAllocBean> listener){
        ApiParams apiParams = new ApiParams(FABRIC_ALLOC_API, "1.0");
        apiParams.setSessionRequire(true);
        // A spaceId of 0 means no space: the gid is left unset instead of being sent as 0.
        if (spaceId != 0) {
            apiParams.setGid(spaceId);
        }
        apiParams.putPostData("type", type);
        apiParams.putPostData("elementId", elementId);
        asyncRequest(apiParams, FabricAllocBean.class, listener);
    }

    public void getDpConvertConfig(String productId, String engineVersion, String version, Business.ResultListener<ArrayList<ProductCloudFileBean>> callback){
        // The only API name written inline rather than held in a constant.
        ApiParams apiParams = new ApiParams("thing.m.matter.dp.convert.config", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("engineVersion", engineVersion);
        // The version is sent only when non-empty, so null and "" both ask the server without a
        // version filter.
        if (!TextUtils.isEmpty(version)) {
            apiParams.putPostData("version", version);
        }
        // asyncArrayList parses the response as a JSON array into an ArrayList of the element
        // class.
        asyncArrayList(apiParams, ProductCloudFileBean.class, callback);
    }

    /**
     * 申请中间证书（ICAC)
     *
     * @param gid 空间id
     */
    public void issueIcac(long gid, String pubKey, Business.ResultListener<FabricInfo> listener) {

        ApiParams apiParams = new ApiParams(ICAC_ISSUE_API, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        // The type is fixed at 0 and elementId is the space id as a decimal string, for example
        // gid 42 gives "42". Unlike allocFabric, the gid is set even when it is 0.
        apiParams.putPostData("type", 0);
        apiParams.putPostData("elementId", String.valueOf(gid));
        apiParams.putPostData("pubKey", pubKey);
        asyncRequest(apiParams,FabricInfo.class, listener);

    }

    /**
     * 节点id分配
     */
    public void allocNode(long spaceId, String uuid, String counter, String encryptedStr, int type, String elementId, String options, Business.ResultListener<String> callback) {

        ApiParams apiParams = new ApiParams(NODE_ALLOC_API, "1.0");
        apiParams.setSessionRequire(true);
        // The same zero check as allocFabric: the gid is attached only for a non-zero space.
        if (spaceId != 0) {
            apiParams.setGid(spaceId);
        }
        apiParams.putPostData("uuid", uuid);
        apiParams.putPostData("counter", counter);
        apiParams.putPostData("encryptedStr", encryptedStr);
        apiParams.putPostData("type", type);
        apiParams.putPostData("elementId", elementId);
        apiParams.putPostData("options", options);
        // The allocated node id comes back as a String, so callers parse it themselves.
        asyncRequest(apiParams, String.class, callback);
    }

    /**
     * 获取 PAA 证书
     */
    public void getPaaCert(String vendorId, String productId, String Options, Business.ResultListener<String> callback) {

        ApiParams apiParams = new ApiParams(PAA_CERT_GET_API, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("vid", vendorId);
        apiParams.putPostData("pid", productId);
        // The parameter is spelled Options but is posted under the lowercase key "options".
        apiParams.putPostData("options", Options);
        asyncRequest(apiParams, String.class, callback);
    }

    /**
     * 激活第三方 Matter 设备
     */
    public void activateThirdMatterDevice(long gid, String thingProductId, String vendorId, String productId, int discriminator, long nodeId, String options, Business.ResultListener<ThirdMatterActiveBean> callback) {
        ApiParams apiParams = new ApiParams(THIRD_DEVICE_ACTIVE_API, "1.0");
        apiParams.setSessionRequire(true);
        // The gid is always set here, with no zero check.
        apiParams.setGid(gid);
        // The platform product id goes under "productId", while the Matter product id goes under
        // "matterPid".
        apiParams.putPostData("productId", thingProductId);
        apiParams.putPostData("vendorId", vendorId);
        apiParams.putPostData("matterPid", productId);
        apiParams.putPostData("discriminator", discriminator);
        apiParams.putPostData("nodeId", nodeId);
        apiParams.putPostData("options", options);
        asyncRequest(apiParams, ThirdMatterActiveBean.class, callback);
    }


    /**
     * 获取复用设备的passcode
     */
    public void getDerivationPasscode(String devId, boolean forceReFresh, Business.ResultListener<IThingMatterMultipleFabricDevice.MultipleFabricPasscode> callback) {
        ApiParams apiParams = new ApiParams(DERIVATION_PASSCODE_GET_API, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // The camel-case parameter is posted under the key "forceRefresh".
        apiParams.putPostData("forceRefresh", forceReFresh);
        asyncRequest(apiParams, IThingMatterMultipleFabricDevice.MultipleFabricPasscode.class, callback);
    }

    /**
     * 批量查询设备节点信息
     */
    public void batchGetDeviceNodes(Set<String> devids, Business.ResultListener<ArrayList<DeviceNodeBean>> callback) {
        ApiParams apiParams = new ApiParams(DEVICE_NODE_BATCH_GET_API, "1.0");
        apiParams.setSessionRequire(true);
        // The whole Set is posted under one key, and its serialization is left to ApiParams.
        apiParams.putPostData("devIds", devids);
        asyncArrayList(apiParams, DeviceNodeBean.class, callback);
    }

    /**
     * NOC 证书下发
     */
    public void issueNoc(String devId, String pubKey, Business.ResultListener<NocChainInfo> callback) {
        ApiParams apiParams = new ApiParams(NOC_ISSUE_API, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("pubKey", pubKey);
        asyncRequest(apiParams, NocChainInfo.class, callback);
    }

    /**
     * 同步 ACL 权限
     */
    public void syncDeviceAcl(String devId, Business.ResultListener<ArrayList<Long>> callback) {
        ApiParams apiParams = new ApiParams(DEVICE_ACL_SYNC_API, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // The result is the list of node ids, as Longs, that the device's ACL should hold.
        asyncArrayList(apiParams, Long.class, callback);
    }

    /**
     * ACL 权限同步结果上报
     */
    public void reportDeviceAcl(String devId, List<Long> nodeIds, boolean ack, Business.ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(DEVICE_ACL_REPORT_API, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("subjects", nodeIds);
        // The boolean is sent as 1 or 0, for example ack=true posts "ack": 1.
        apiParams.putPostData("ack", ack ? 1 : 0);
        asyncRequest(apiParams, Boolean.class, callback);
    }
}
