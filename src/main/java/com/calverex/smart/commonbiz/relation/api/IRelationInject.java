/*
 * Lets an implementer receive an IRelationInjector that supplies relation data and listener hooks.
 */
package com.calverex.smart.commonbiz.relation.api;

public interface IRelationInject {
    void inject(IRelationInjector injector);
}
