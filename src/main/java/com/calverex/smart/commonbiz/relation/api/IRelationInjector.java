/*
 * Supplies the relation list through an asynchronous result callback and manages change listeners
 * in register and unregister pairs. Device status listeners are attached per gid through reInject
 * and detached through unInject.
 */
package com.calverex.smart.commonbiz.relation.api;

import com.calverex.smart.commonbiz.relation.api.bean.RelationBean;
import com.calverex.smart.commonbiz.relation.api.listener.IRelationChangeListener;
import com.calverex.smart.commonbiz.relation.api.listener.IRelationDeviceStatusChangeListener;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.List;

public interface IRelationInjector {

    void getRelationList(IThingResultCallback<List<RelationBean>> getRelationCallback);

    void registerRelationChangeListener(IRelationChangeListener listener);

    void unregisterRelationChangeListener(IRelationChangeListener listener);

    /**
     * Takes a relation gid together with the device status listener to bind to it.
     */
    void reInject(long gid, IRelationDeviceStatusChangeListener listener);

    void unInject(IRelationDeviceStatusChangeListener listener);

    void onDestroy();
}
