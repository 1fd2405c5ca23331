/*
 * Scenario type for the login pipeline; NAME holds this class's fully qualified name as its
 * identifier.
 */
package com.calverex.smart.commonbiz.api.login;

import com.calverex.smart.framework.pipeline.AbsScenarioType;

/**
 * login scenario type
 */
public class LoginPipelineScenarioType extends AbsScenarioType {
    public static final String NAME = "com.calverex.smart.commonbiz.api.login.LoginPipelineScenarioType";
}
