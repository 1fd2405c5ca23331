/*
 * Shared lifecycle hook; each use case extending this must implement onDestroy.
 */
package com.calverex.smart.family.member.domain.usecase;

public interface BaseUseCase {

    /**
     * 生命周期
     */
    void onDestroy();
}
