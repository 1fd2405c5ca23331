/*
 * Callback contract with no state of its own. A space arrives either as a gid and name pair or as
 * a RelationBean. onNotifyAvailableRelationsChanged hands over the full list with the current
 * space alongside it.
 */
package com.calverex.smart.commonbiz.relation.api.observer;

import com.calverex.smart.commonbiz.relation.api.bean.RelationBean;

import java.util.List;

/**
 * Told when the current space is switched, renamed or removed, or the list of spaces changes.
 */
public interface OnRelationChangeObserver {
    void onRelationShift(long gid, String name);

    void onCurrentRelationNameChanged(String name);

    void onCurrentRelationRemoved(long gid, String name, boolean kicked);

    void onNotifyNoneRelation(boolean removed);

    void onNotifyAvailableRelationsChanged(List<RelationBean> relations, RelationBean current);
}
