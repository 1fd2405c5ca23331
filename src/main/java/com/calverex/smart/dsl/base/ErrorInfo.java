/*
 * Holds an error's code, message and detail map; toString renders the map as JSON through fastjson
 * under the label "detail".
 */
package com.calverex.smart.dsl.base;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * code: error code
 * message: error message
 * userInfo: detail information
 */
public class ErrorInfo {

    public String code;

    public String message;

    public Map<String, Object> userInfo;

    @Override
    public String toString() {
        return "ErrorInfo{" +
            "code=" + code +
            ", message='" + message + '\'' +
            ", detail=" + JSON.toJSON(userInfo) +
            '}';
    }
}
