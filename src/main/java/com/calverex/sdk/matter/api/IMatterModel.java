/*
 * Declares the cloud calls the Matter flow makes. Every method is asynchronous and answers only
 * through the callback passed last, either an IThingDataCallback or an IThingResultCallback.
 * Fabric data comes back as FabricInfo or FabricAllocBean, NOC upload data as MatterNocSignBean,
 * and a device node id as a boxed Long. No method returns a value directly, so callers must keep
 * any follow-up inside the callback.
 */
package com.calverex.sdk.matter.api;

import com.calverex.sdk.matter.bean.FabricAllocBean;
import com.calverex.sdk.matter.bean.FabricInfo;
import com.calverex.sdk.matter.bean.MatterNocSignBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.MatterProductInfoBean;
import com.calverex.smart.sdk.bean.ProductCloudFileBean;
import com.calverex.smart.sdk.bean.ThirdMatterActiveBean;

import java.util.ArrayList;

/**
 * The cloud requests of the Matter flow: fabric, ICAC and node allocation, product checks, dp
 * engine files, multi-fabric passcodes, third-party activation and NOC updates.
 */
public interface IMatterModel {
    /**
     * Sends a public key for gid and receives a FabricInfo, which carries the fabric's root and
     * intermediate certificates.
     */
    void getIcacFabricInfo(long gid, String pubKey, IThingDataCallback<FabricInfo> resultCallback);

    /**
     * The node id comes back boxed as a Long through the data callback.
     */
    void getMatterDevNodeId(long spaceId, String uuid, String counter, String encryptedData, String appVersion,
                            String handlerKey, IThingDataCallback<Long> callback);

    void getMatterFabric(long spaceId, String elementId, IThingDataCallback<FabricAllocBean> resultCallback);

    void getMatterProductInfo(String vid, String productId, int type, String options,
                              IThingResultCallback<MatterProductInfoBean> resultCallback);

    void getPKFileUrlInfo(String productId, String engineVersion, String version,
                          IThingDataCallback<ArrayList<ProductCloudFileBean>> resultCallback);

    void getPasscode(String devId, boolean forceRefresh,
                     IThingDataCallback<IThingMatterMultipleFabricDevice.MultipleFabricPasscode> resultCallback);

    void thirdDeviceActive(long gid, String thingProductId, String vendorId, String productId, int discriminator,
                           long nodeId, String options, IThingDataCallback<ThirdMatterActiveBean> resultCallback);

    /**
     * cloudKey has the same form as MatterNocSignBean.cloudKey, the value that uploadNocSign
     * answers with.
     */
    void updateNoc(String deviceId, String cloudKey, IThingResultCallback resultCallback);

    void uploadNocSign(String deviceId, IThingResultCallback<MatterNocSignBean> resultCallback);
}
