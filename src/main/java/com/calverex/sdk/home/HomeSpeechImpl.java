/*
 * Provides speech features for a home: converting recorded audio to text, running a spoken
 * command, and fetching voice guide tips, phrase tips and voice info. Each method hands its
 * arguments to one SpeechBusiness request and wraps the caller's callback in a
 * Business.ResultListener that passes on the result or error. Callers reach a shared instance
 * through getInstance, so they also share its SpeechBusiness. Audio conversion adds fixed request
 * values held in the constants at the end of the class.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.common.utils.SHA256Util;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.api.IThingHomeSpeech;
import com.calverex.smart.home.sdk.bean.SpeechGuideBean;
import com.calverex.smart.home.sdk.bean.SpeechPhraseBean;
import com.calverex.smart.home.sdk.bean.VoiceCommandBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;

public class HomeSpeechImpl implements IThingHomeSpeech {
    public static volatile HomeSpeechImpl instance;
    /**
     * Created once per instance; every request method goes through it.
     */
    public final SpeechBusiness business = new SpeechBusiness();

    /**
     * The instance is created on the first call. The null check and the assignment both run while
     * holding the class lock, so concurrent first calls still create only one instance.
     */
    public static HomeSpeechImpl getInstance() {
        synchronized (HomeSpeechImpl.class) {
            if (instance == null) {
                synchronized (HomeSpeechImpl.class) {
                    if (instance == null) {
                        instance = new HomeSpeechImpl();
                    }
                }
            }
            return instance;
        }
    }

    @Override
    public void convertToTextWithAudioData(byte[] data, String audioKey, String countryCode, long homeId, IThingResultCallback<String> callback) {
        // Besides the caller's values, the request carries the fixed channelCount, sourceType,
        // businessType and appName constants and a SHA-256 digest of the audio bytes computed
        // here. On failure the error code and message come from the BusinessResponse. On success
        // the text passed on is getResult() of the response, not the listener's own result
        // argument.
        business.convertAudioToText(homeId, countryCode, audioKey, channelCount, sourceType, data, businessType, appName, SHA256Util.sha256(data), new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String errorMsg) {
                callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String errorMsg) {
                callback.onSuccess(businessResponse.getResult());
            }
        });
    }

    @Override
    public void executeCommandWithSpeechText(String speechText, long homeId, IThingDataCallback<VoiceCommandBean> callback) {
        // The listener's parsed VoiceCommandBean is passed on as the result; with a null callback
        // both outcomes are dropped.
        business.executeCommand(homeId, speechText, new Business.ResultListener<VoiceCommandBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, VoiceCommandBean voiceCommandBean, String s) {
                if(callback!=null){
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, VoiceCommandBean voiceCommandBean, String s) {
                if(callback!=null){
                    callback.onSuccess(voiceCommandBean);
                }
            }
        });
    }

    @Override
    public void getVoiceGuideTipList(IThingDataCallback<SpeechGuideBean> callback) {
        // Same shape as executeCommandWithSpeechText: the response's error code and message on
        // failure, the parsed SpeechGuideBean on success.
        business.getVoiceGuideTips(new Business.ResultListener<SpeechGuideBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SpeechGuideBean speechGuideBean, String s) {
                if(callback!=null){
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SpeechGuideBean speechGuideBean, String s) {
                if(callback!=null){
                    callback.onSuccess(speechGuideBean);
                }
            }
        });
    }

    @Override
    public void getVoicePhraseTipList(IThingDataCallback<ArrayList<SpeechPhraseBean>> callback) {
        // The parsed phrase list from the listener is forwarded as is, not read from the response.
        business.getVoicePhraseTips(new Business.ResultListener<ArrayList<SpeechPhraseBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<SpeechPhraseBean> speechPhraseBeans, String s) {
                if(callback!=null){
                    callback.onError(businessResponse.getErrorCode(),businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<SpeechPhraseBean> speechPhraseBeans, String s) {
                if(callback!=null){
                    callback.onSuccess(speechPhraseBeans);
                }
            }
        });
    }

    /**
     * Unlike the other request methods, failure reports the listener's second and third arguments
     * as error code and message instead of reading them from the BusinessResponse. Success
     * forwards the second argument.
     */
    public void queryVoiceInfo(String asrId,  IThingDataCallback<String> callback) {
        business.queryVoiceInfo(asrId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String s1) {
                if(callback!=null){
                    callback.onError(s,s1);
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String s1) {
                if(callback!=null){
                    callback.onSuccess(s);
                }
            }
        });
    }

    /**
     * Fixed request values; channelCount, sourceType, businessType and appName are sent with each
     * audio-to-text request.
     */
    public static final String audioFormat = "wav";
    public static final String sampleRate = "16000";
    public static final String channelCount = "1";
    public static final String businessType = "asr";
    public static final String sourceType = "2";
    public static final String appName = "appHelper";
}
