/*
 * Switches and reports the current relation, which is identified by a gid and a name, and keeps
 * observers that are told about shifts.
 */
package com.calverex.smart.commonbiz.relation.api;

import com.calverex.smart.commonbiz.relation.api.observer.OnCurrentSpaceGetter;
import com.calverex.smart.commonbiz.relation.api.observer.OnRelationChangeObserver;

public interface IRelationService {

    void shiftCurrentRelation(long gid, String name);

    /**
     * The result or error arrives through the getter, and the same getter can later be passed to
     * cancelRequestCurrentRelationInfo.
     */
    void requestCurrentRelationInfo(OnCurrentSpaceGetter listener, boolean forceClearMemory);

    void cancelRequestCurrentRelationInfo(OnCurrentSpaceGetter listener);

    void registerRelationShiftObserver(OnRelationChangeObserver observer);

    void unregisterRelationShiftObserver(OnRelationChangeObserver observer);

    long getCurrentGid();

    String getCurrentName();
}
