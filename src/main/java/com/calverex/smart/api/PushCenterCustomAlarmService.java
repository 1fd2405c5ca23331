/*
 * Micro service contract for opening a custom push alarm activity from a parameter map.
 */
package com.calverex.smart.api;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

public abstract class PushCenterCustomAlarmService extends MicroService {

    public abstract void gotoCustomPushAlarmActivity(Map<String, Object> params);
}
