/*
 * Declares a microservice contract for reporting domains on a black or gray list. It has constant
 * codes for the list type and for a mini-program source, plus a generic report with a version.
 */
package com.calverex.smart.android.network.audit.api;

import com.calverex.smart.api.service.MicroService;

import java.util.List;
import java.util.Map;

/**
 * Report black gray domain, MicroService
 */
public abstract class AbsDomainReportEventService extends MicroService {

    /**
     * 来源：小程序
     */
    public static final int SOURCE_MINIAPP = 4;

    public static final int TYPE_BLACK = 1;
    public static final int TYPE_GRAY = 2;

    public abstract void report(String source, Map<String, Object> data, int type, int version);

    /**
     * 上报黑灰域名数据
     */
    public abstract void reportEvent(String domain, List<String> ips, String errorCode, int type);
}
