/*
 * Bundles product, product config, product ref and device lists for local device data. getProduct
 * looks up a product by id and is what DeviceRespBeanEx.updateMeta uses to fill in a missing
 * schema id.
 */
package com.calverex.sdk.home.bean;

import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.List;

public class ThingLocalDeviceListDataBean {
    public List<ProductBeanEx> productList;

    public List<ProductStandardConfig> productStandardConfigs;

    public List<ProductRefBean> productExtList;

    public List<DeviceRespBeanEx> deviceList;

    /**
     * Linear scan of productList comparing productId against each product's getId. The first match
     * wins, so with two products sharing an id the earlier one is returned. Null comes back for a
     * null id or no match. productList must be set before calling.
     */
    public ProductBeanEx getProduct(String productId){
        if (null == productId) {
            return null;
        }

        for (ProductBeanEx productBeanEx : productList){
            if (productId.equals(productBeanEx.getId())){
                return productBeanEx;
            }
        }
        return null;
    }

    public void setProductList(List<ProductBeanEx> productList) {
        this.productList = productList;
    }

    public void setDeviceList(List<DeviceRespBeanEx> deviceList) {
        this.deviceList = deviceList;
    }

    public List<DeviceRespBeanEx> getDeviceList() {
        return deviceList;
    }

    public List<ProductRefBean> getProductExtList() {
        return productExtList;
    }

    public List<ProductBeanEx> getProductList() {
        return productList;
    }

    public List<ProductStandardConfig> getProductStandardConfigs() {
        return productStandardConfigs;
    }

    public void setProductExtList(List<ProductRefBean> productExtList) {
        this.productExtList = productExtList;
    }

    public void setProductStandardConfigs(List<ProductStandardConfig> productStandardConfigs) {
        this.productStandardConfigs = productStandardConfigs;
    }
}
