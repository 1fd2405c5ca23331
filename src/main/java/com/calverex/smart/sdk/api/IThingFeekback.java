/*
 * Entry point of the feedback module: one accessor gives the thread-level manager, and the other
 * builds a message reader bound to one thread by hdId and hdType.
 */
package com.calverex.smart.sdk.api;

/**
 * The feedback module of the home SDK (ThingHomeSdk.getThingFeekback): the user's feedback
 * threads and the messages of one thread.
 */
public interface IThingFeekback {
    IThingFeedbackManager getFeedbackManager();

    /** The messages of the thread about hdId (of type hdType). */
    IThingFeedbackMsg getFeedbackMsg(String hdId, int hdType);
}
