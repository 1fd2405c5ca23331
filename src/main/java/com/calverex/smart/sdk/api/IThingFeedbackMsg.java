/*
 * Reads one thread's messages; getMsgList takes no thread arguments because the instance is
 * already bound to the hdId and hdType given to IThingFeekback.getFeedbackMsg.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.feedback.FeedbackMsgBean;

import java.util.List;

/** The messages of one feedback thread. */
public interface IThingFeedbackMsg {
    void getMsgList(IThingDataCallback<List<FeedbackMsgBean>> callback);
}
