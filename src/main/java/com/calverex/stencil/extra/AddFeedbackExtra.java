/*
 * Extra keys for a feedback screen, plus two string values, FROM_CHOOSE and FROM_FEEDBACK_LIST,
 * defined beside the EXTRA_FROM key.
 */
package com.calverex.stencil.extra;

public class AddFeedbackExtra {
    public static final String EXTRA_HDID = "hdId";
    public static final String EXTRA_HDTYPE = "hdType";
    public static final String EXTRA_FROM = "extra_from";
    public static final String FROM_CHOOSE = "choose_feedback";
    public static final String FROM_FEEDBACK_LIST = "from_feedback_list";
}
