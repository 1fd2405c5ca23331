package com.calverex.smart.android.network.audit.api;

import com.calverex.smart.api.service.MicroService;

import java.util.List;

/**
 * 黑白域名校验服务
 */
public abstract class AbsCheckDomainService extends MicroService {
    /**
     * 按黑白灰名单过滤域名，返回过滤结果类型
     */
    public abstract int domainFilter(String domain, List<String> ips);

    /**
     * 验证是否是合法域名
     */
    public abstract int checkDomain(String domain);
}
