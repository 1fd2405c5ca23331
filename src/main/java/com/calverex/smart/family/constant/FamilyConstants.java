package com.calverex.smart.family.constant;

/**
 * 常量类
 */
public class FamilyConstants {
    /**
     * 家庭创建引导是否已跳过
     */
    public static final String FAMILY_CREATION_GUIDE_HAS_SKIP = "family_creation_guide_has_skip";
}
