/*
 * Receives the current gid and name, or an error that comes with a relation bean.
 */
package com.calverex.smart.commonbiz.relation.api.observer;

import com.calverex.smart.commonbiz.relation.api.bean.RelationBean;

public interface OnCurrentSpaceGetter {
    void onError(String errorCode, String errorMessage, RelationBean relation);

    void onCurrentFamilyInfoGet(long gid, String gName);
}
