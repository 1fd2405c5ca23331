/*
 * Collects device biz props, product refs and product standard configs under one relation string.
 * The two add methods grow the ref and config lists across calls, creating each list on first use,
 * while the setters replace a list outright.
 */
package com.calverex.sdk.home.bean;

import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;
import java.util.List;

public class ThingSecondaryListDataBean {

    public List<DeviceBizPropBean> deviceBizPropBeans;
    public String relation;
    public List<ProductRefBean> productRefBeans;
    public List<ProductStandardConfig> productStandardConfigs;



    /**
     * Null or empty input is ignored. The first non-empty call copies the input into a new
     * ArrayList, so the list passed in is not held or changed. Later calls append without removing
     * duplicates: 2 configs then 3 gives 5.
     */
    public void addProductConfig(List<ProductStandardConfig> productStandardConfigList){
        if (null == productStandardConfigList || productStandardConfigList.isEmpty()){
            return;
        }
        if (null == productStandardConfigs){
            productStandardConfigs = new ArrayList<>(productStandardConfigList);
        }else {
            productStandardConfigs.addAll(productStandardConfigList);
        }
    }

    /**
     * Same pattern as addProductConfig, but a list installed through setProductRefBeans is
     * appended to in place by later calls.
     */
    public void addProductRef(List<ProductRefBean> productRefList){
        if (null == productRefList || productRefList.isEmpty()){
            return;
        }
        if (null == productRefBeans){
            productRefBeans = new ArrayList<>(productRefList);
        }else {
            productRefBeans.addAll(productRefList);
        }
    }

    public List<DeviceBizPropBean> getDeviceBizPropBeans() {
        return deviceBizPropBeans;
    }

    public List<ProductRefBean> getProductRefBeans() {
        return productRefBeans;
    }

    public List<ProductStandardConfig> getProductStandardConfigs() {
        return productStandardConfigs;
    }

    public String getRelation() {
        return relation;
    }

    public void setDeviceBizPropBeans(List<DeviceBizPropBean> deviceBizPropBeans) {
        this.deviceBizPropBeans = deviceBizPropBeans;
    }

    public void setProductRefBeans(List<ProductRefBean> productRefBeans) {
        this.productRefBeans = productRefBeans;
    }

    public void setProductStandardConfigs(List<ProductStandardConfig> productStandardConfigs) {
        this.productStandardConfigs = productStandardConfigs;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}
