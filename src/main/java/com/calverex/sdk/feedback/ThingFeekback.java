/*
 * Exposes the feedback APIs as one shared object. The manager and each per-thread message object
 * only forward to a single FeedbackBusiness, so every caller goes through the same one.
 */
package com.calverex.sdk.feedback;

import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingFeedbackManager;
import com.calverex.smart.sdk.api.IThingFeedbackMsg;
import com.calverex.smart.sdk.api.IThingFeekback;
import com.calverex.smart.sdk.bean.feedback.FeedbackBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackTypeRespBean;

import java.util.List;

/**
 * The feedback module that ThingHomeSdk.getThingFeekback hands out; every call goes to the cloud
 * through {@link FeedbackBusiness}.
 */
public final class ThingFeekback implements IThingFeekback {

    /**
     * Built eagerly when the class loads. The private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final ThingFeekback INSTANCE = new ThingFeekback();

    private final FeedbackBusiness mBusiness = new FeedbackBusiness();

    /**
     * One manager for the life of the singleton, so getFeedbackManager always returns this same
     * object.
     */
    private final IThingFeedbackManager mManager = new IThingFeedbackManager() {
        @Override
        public void addFeedback(String content, String contact, String hdId, int hdType, IThingDataCallback<FeedbackMsgBean> callback) {
            mBusiness.addFeedback(content, contact, hdId, hdType, callback);
        }

        @Override
        public void getFeedbackList(IThingDataCallback<List<FeedbackBean>> callback) {
            mBusiness.getFeedbackList(callback);
        }

        @Override
        public void getFeedbackType(IThingDataCallback<List<FeedbackTypeRespBean>> callback) {
            mBusiness.getFeedbackType(callback);
        }
    };

    private ThingFeekback() {
    }

    public static ThingFeekback getInstance() {
        return INSTANCE;
    }

    @Override
    public IThingFeedbackManager getFeedbackManager() {
        return mManager;
    }

    @Override
    public IThingFeedbackMsg getFeedbackMsg(final String hdId, final int hdType) {
        // A new lambda is made on each call, with hdId and hdType fixed at creation. This compiles
        // only because IThingFeedbackMsg has a single abstract method, and that method takes the
        // callback.
        return callback -> mBusiness.getMsgList(hdId, hdType, callback);
    }
}
