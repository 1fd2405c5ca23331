/*
 * Contract for getting the handler for family member operations.
 */
package com.calverex.smart.family.member;

public interface IFamilyMemberManager {
    /**
     * 获取当前成员信息处理类
     */
    IMemberUseCase getMemberUseCase();
}
