/*
 * Subclasses report one push-center error per call: a code, a message and a map of extra string
 * parameters.
 */
package com.calverex.smart.pushcenter.error;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

/**
 * Micro service that reports errors of the push center (code, message, extra parameters).
 */
public abstract class AbsErrorStatService extends MicroService {

    public abstract void statException(String errorCode, String errorMsg, Map<String, String> extendsParams);
}
