package com.calverex.smart.android.mvp.bean;

/**
 * Marks a data bean that is parsed from / serialized to the cloud's JSON.
 */
public interface IBean {
}
