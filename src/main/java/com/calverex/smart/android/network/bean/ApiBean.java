/*
 * Copies an ApiParams' name, version and post data into short-named fields whose getters name the
 * JSON keys a, v and postData. The copy is taken once, at construction.
 */
package com.calverex.smart.android.network.bean;

import com.calverex.smart.android.base.ApiParams;

import java.util.HashMap;
import java.util.Map;

/**
 * One API call inside a batch request ("thing.m.api.batch.invoke"): its name (a), version (v) and
 * post data, taken from the ApiParams it is made from. It goes out as JSON in the batch's post data.
 */
public class ApiBean {

    private String a;
    private String v;
    /**
     * Starts as an empty map, so params with null post data still give an empty object.
     * setPostData can still store null.
     */
    private Map<String, Object> postData = new HashMap<>();

    public ApiBean() {
    }

    public ApiBean(ApiParams params) {
        this.a = params.getApiName();
        this.v = params.getApiVersion();
        if (params.getPostData() != null) {
            // Copied into a new HashMap, so later changes to the source params do not reach this
            // call. The copy does not keep the source's key order.
            this.postData = new HashMap<>(params.getPostData());
        }
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public Map<String, Object> getPostData() {
        return postData;
    }

    public void setPostData(Map<String, Object> postData) {
        this.postData = postData;
    }
}
