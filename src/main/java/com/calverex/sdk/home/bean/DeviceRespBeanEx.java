/*
 * Extends the device response bean with hotspot, schema, security-key and factory-reset fields,
 * and copies them into a metadata map, resolving a missing schema id from a
 * ThingLocalDeviceListDataBean product list.
 */
package com.calverex.sdk.home.bean;

import com.calverex.smart.interior.device.bean.DeviceRespBean;

import java.util.Map;

public class DeviceRespBeanEx extends DeviceRespBean {
    public String hotspotName;

    public String schemaId;

    public String secKey;

    public boolean resetFactory;


    public String getHotspotName() {
        return hotspotName;
    }

    public String getSchemaId() {
        return schemaId;
    }

    /**
     * Returns this class's own secKey field, which updateMeta also writes.
     */
    @Override
    public String getSecKey() {
        return secKey;
    }

    public boolean isResetFactory() {
        return resetFactory;
    }

    public void setHotspotName(String hotspotName) {
        this.hotspotName = hotspotName;
    }

    public void setResetFactory(boolean resetFactory) {
        this.resetFactory = resetFactory;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    @Override
    public void setSecKey(String secKey) {
        this.secKey = secKey;
    }

    public void updateMeta(Map<String , Object> meta,
                           ThingLocalDeviceListDataBean deviceListDataBean){
        // isSupportDirectlyDevice is always set true, and hotspotName, secKey and resetFactory are
        // written as they stand. The schemaId key is written only if a value is found, so with no
        // own id and no matching product any earlier entry stays.
        meta.put("isSupportDirectlyDevice",true);
        meta.put("hotspotName",hotspotName);
        if (schemaId == null){
            // fall back to the schema id of the device's product
            ProductBeanEx productBeanEx = deviceListDataBean.getProduct(this.getProductId());
            if (productBeanEx != null){
                meta.put("schemaId",productBeanEx.getSchemaId());
            }
        }else {
            meta.put("schemaId",schemaId);
        }
        meta.put("secKey",secKey);
        meta.put("resetFactory",resetFactory);
    }


}
