package com.tuya.scene.core.model

/**
 * conditions, preConditions and actions are non-null lists, while most scalar fields may be null.
 */
interface ILinkageRule {

    /**
     * 规则 id
     */
    fun id(): String?

    /**
     * 拥有者 id
     */
    fun ownerId(): String?

    /**
     * 拥有者 uid
     */
    fun uid(): String?

    /**
     * 规则名字
     */
    fun name(): String?

    /**
     * 流派， 是 自动化 还是 场景，详见 [com.tuya.scene.core.enumerate.RuleGenre]
     * 例如为 自动化的时候，需要 屏蔽相关的UI 和 逻辑，比如 定时任务可以执行但是定时没这个功能
     */
    fun ruleGenre(): Int?

    /**
     * 规则类型
     * 例如 安全联动、商家定义的规则等一系列的, 详见 [com.tuya.scene.core.enumerate.RuleType]
     */
    fun ruleType(): Int?

    /**
     * 匹配方式
     * [com.tuya.scene.core.enumerate.MatchType]
     */
    fun matchType(): Int

    /**
     * 是否启用，主要针对自动化，自动化需要这个开关，如果是 场景本来就没这个枚举字段
     */
    fun enabled(): Boolean

    /***
     * 匹配状态
     */
    fun matchStatus(): Int?

    /**
     * 审核状态，目前用于商家版开关的时候需要用到
     * [com.tuya.scene.core.enumerate.AuditStatus]
     */
    fun auditStatus(): Int

    /**
     * 规则属性
     */
    fun attribute(): Int?

    /**
     * 优先级
     */
    fun orderWeight(): Int?

    /**
     * 条件
     */
    fun conditions(): List<ICondition>?

    /**
     * 目前只有自动化需要这个字段，例如 天气此时晴天可以执行自动化，否则不可执行
     */
    fun preConditions(): List<IPreCondition>?

    /**
     * 实际执行的事件
     */
    fun actions(): List<IAction>?
}
