/*
 * Abstract base service that joins the microservice base with the relation query, lifecycle and
 * injection contracts, and holds 0 as the empty gid.
 */
package com.calverex.smart.commonbiz.relation.api;

import com.calverex.smart.api.service.MicroService;

/**
 * 空间模型接口
 */
public abstract class AbsRelationService extends MicroService implements IRelationService, IRelationLifecycle, IRelationInject {

    public static final String NAME = "com.calverex.smart.commonbiz.relation.api.AbsRelationService";

    public static final long NONE_GID = 0;
}
