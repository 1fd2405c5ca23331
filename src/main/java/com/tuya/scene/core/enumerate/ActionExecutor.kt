/*
 * Lists the kinds of executor a scene action can carry, and pairs each one with the camel-case
 * string in actualName. The builders write some of these strings as literals ("delay", "dpIssue",
 * "deviceGroupDpIssue"), so changing an actualName here does not change what they emit. Keep both
 * places in step.
 */
package com.tuya.scene.core.enumerate

enum class ActionExecutor(val actualName: String) {
    DP_ISSUE("dpIssue"),
    IR_ISSUE("irIssue"),
    IR_ISSUE_VII("irIssueVii"),
    DEVICE_GROUP_DP_ISSUE("deviceGroupDpIssue"),
    DELAY("delay"),
    RULE_TRIGGER("ruleTrigger"),
    RULE_ENABLE("ruleEnable"),
    RULE_DISABLE("ruleDisable"),
    ALARM_ISSUE("alarmIssue"),
    APP_PUSH_TRIGGER("appPushTrigger"),
    MOBILE_VOICE_SEND("mobileVoiceSend"),
    SMS_SEND("smsSend"),
    MULTI_CONTRIL_GROUP("multiContrilGroup"),
    TOGGLE("toggle"),
    ROOM_DP_ISSUE("roomDpIssue"),
    CUSTOMER_RULE_TRANSPOND("customerRuleTranspond"),
    SECURITY_ALARM("securityAlarm"),
    LINKAGE_TRIGGER_NOTICE("linkageTriggerNotice"),
    DEVICE_TRIGGER_BIND("deviceTriggerBind"),
    DEVICE_GROUP_TRIGGER_BIND("deviceGroupTriggerBind"),
    SMS_SEND_BUSINESS("smsSendBusiness"),
    DP_STEP("dpStep"),
    ARMED_STATE("armedState"),
    ARM_REMINDER("armReminder"),
    LIGHT_DEVICE("lightDevice"),
    LIGHT_GROUP("lightGroup"),
    CUSTOMIZE_BIZ("customizeBiz"),
    DP_FORWARD("dpForward")
}
