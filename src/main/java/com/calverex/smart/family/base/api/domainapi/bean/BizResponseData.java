/*
 * A generic wrapper around one public data field; success(data) is a shorthand for the
 * one-argument constructor.
 */
package com.calverex.smart.family.base.api.domainapi.bean;

/**
 * The data a family use case hands back on success.
 */
public class BizResponseData<T> {
    public T data;

    public BizResponseData() {
    }

    public BizResponseData(T data) {
        this.data = data;
    }

    public static <T> BizResponseData<T> success(T data) {
        return new BizResponseData<>(data);
    }
}
