package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.feedback.FeedbackBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackTypeRespBean;

import java.util.List;

/** Sends feedback and lists the user's feedback threads and the types feedback can have. */
public interface IThingFeedbackManager {
    /** Adds a message (with an optional picture address) to the thread about hdId; the callback gets the message. */
    void addFeedback(String hdId, String imgUrl, String content, int hdType, IThingDataCallback<FeedbackMsgBean> callback);

    void getFeedbackList(IThingDataCallback<List<FeedbackBean>> callback);

    void getFeedbackType(IThingDataCallback<List<FeedbackTypeRespBean>> callback);
}
