package com.calverex.smart.initializer.custompipeline;

import com.calverex.smart.framework.pipeline.AbsScenarioType;

/**
 * The scenario "the user agreed to the privacy terms": starting it runs the start-up pipelines
 * that were held back until then (see ComplianceSortUtil) and those configured under
 * "PIPE_LINE_BUSINESS_" + this class name.
 */
public class UserAgreeScenarioType extends AbsScenarioType {
}
