/*
 * Declares the feedback calls of the account: posting a message into a feedback thread, and
 * reading the user's thread list and the available feedback types. Each call answers
 * asynchronously through an IThingDataCallback.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.feedback.FeedbackBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackTypeRespBean;

import java.util.List;

/** Sends feedback and lists the user's feedback threads and the types feedback can have. */
public interface IThingFeedbackManager {
    /**
     * Adds a message to the thread about hdId (of type hdType), with the contact (phone or e-mail)
     * the user left for the answer; the callback gets the message.
     */
    void addFeedback(String content, String contact, String hdId, int hdType, IThingDataCallback<FeedbackMsgBean> callback);

    /**
     * Lists the threads only, without their messages; the messages of one thread come from
     * IThingFeedbackMsg.
     */
    void getFeedbackList(IThingDataCallback<List<FeedbackBean>> callback);

    void getFeedbackType(IThingDataCallback<List<FeedbackTypeRespBean>> callback);
}
