/*
 * Wraps four feedback cloud APIs, all at version 1.0, behind IThingDataCallback. Each method fills
 * ApiParams and sends them with asyncRequest for one object or asyncArrayList for a list. listener
 * and listListener turn the Business.ResultListener answer into the callback, so callers only ever
 * see onSuccess or onError.
 */
package com.calverex.sdk.feedback;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.feedback.FeedbackBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackTypeRespBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback cloud calls, made with the session of the signed-in user: add a message to a
 * thread, list the threads, list a thread's messages and list the feedback types.
 */
class FeedbackBusiness extends Business {

    static final String API_ADD = "thing.m.feedback.add";
    static final String API_LIST = "thing.m.feedback.list";
    static final String API_MSG_LIST = "thing.m.feedback.msg.list";
    static final String API_TYPE_LIST = "thing.m.feedback.type.list";

    /**
     * Posts content to the thread named by hdId and hdType, with contact sent as given. The answer
     * is parsed as one FeedbackMsgBean.
     */
    void addFeedback(String content, String contact, String hdId, int hdType, IThingDataCallback<FeedbackMsgBean> callback) {
        ApiParams params = new ApiParams(API_ADD, "1.0");
        params.putPostData("content", content);
        params.putPostData("contact", contact);
        params.putPostData("hdId", hdId);
        params.putPostData("hdType", hdType);
        asyncRequest(params, FeedbackMsgBean.class, listener(callback));
    }

    /**
     * Sends no post data, and the answer is parsed as a list of FeedbackBean.
     */
    void getFeedbackList(IThingDataCallback<List<FeedbackBean>> callback) {
        asyncArrayList(new ApiParams(API_LIST, "1.0"), FeedbackBean.class, listListener(callback));
    }

    /**
     * hdId and hdType together name the thread, the same pair that addFeedback posts to.
     */
    void getMsgList(String hdId, int hdType, IThingDataCallback<List<FeedbackMsgBean>> callback) {
        ApiParams params = new ApiParams(API_MSG_LIST, "1.0");
        params.putPostData("hdId", hdId);
        params.putPostData("hdType", hdType);
        asyncArrayList(params, FeedbackMsgBean.class, listListener(callback));
    }

    void getFeedbackType(IThingDataCallback<List<FeedbackTypeRespBean>> callback) {
        asyncArrayList(new ApiParams(API_TYPE_LIST, "1.0"), FeedbackTypeRespBean.class, listListener(callback));
    }

    /**
     * A null callback makes both branches do nothing, so a caller may pass none. Errors carry the
     * response's code and message unchanged.
     */
    private static <T> ResultListener<T> listener(final IThingDataCallback<T> callback) {
        return new ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, T result, String api) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, T result, String api) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        };
    }

    /**
     * Works like listener, except that a null list on success is replaced by an empty ArrayList.
     * For example, a null result reaches the callback as a list of size 0, so callers can iterate
     * without a null check.
     */
    private static <T> ResultListener<ArrayList<T>> listListener(final IThingDataCallback<List<T>> callback) {
        return new ResultListener<ArrayList<T>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<T> result, String api) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<T> result, String api) {
                if (callback != null) {
                    callback.onSuccess(result == null ? new ArrayList<T>() : result);
                }
            }
        };
    }
}
