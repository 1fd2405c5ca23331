/*
 * Provides the message centre and the device do-not-disturb settings as a lazily created single
 * object, turning each call into one MessageApi request. Two nested adapters carry the answer
 * back: DataListener hands the typed result to a data callback, and BooleanListener reports plain
 * success to a boolean callback. A null callback is allowed; the request is still sent and its
 * outcome dropped. No message data is cached here.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingMessage;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.sdk.bean.message.MessageType;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre that ThingHomeSdk.getMessageInstance hands out; every call goes to the cloud
 * (MessageApi) and its answer to the callback.
 */
public class ThingMessage implements IThingMessage {

    /**
     * Volatile, so the double-checked getInstance never hands out a partly constructed object.
     */
    private static volatile ThingMessage instance;

    /**
     * Created together with the instance, and shared by every request it makes.
     */
    private final MessageApi api = new MessageApi();

    public static ThingMessage getInstance() {
        if (instance == null) {
            synchronized (ThingMessage.class) {
                if (instance == null) {
                    instance = new ThingMessage();
                }
            }
        }
        return instance;
    }

    @Override
    public void getMessageList(IThingDataCallback<List<MessageBean>> callback) {
        // The API answers with an ArrayList, which DataListener passes on as the List the callback
        // expects.
        api.getMessageList(new DataListener<ArrayList<MessageBean>, List<MessageBean>>(callback));
    }

    @Override
    public void getMessageListByMsgType(int offset, int limit, MessageType type, IThingDataCallback<MessageListBean> callback) {
        // Makes the same paged request as getMessageListByMsgSrcId, but with a null source id.
        // type must not be null, because getType is called on it here.
        api.getMessagePage(offset, limit, type.getType(), null, new DataListener<MessageListBean, MessageListBean>(callback));
    }

    @Override
    public void getMessageListByMsgSrcId(int offset, int limit, MessageType type, String msgSrcId, IThingDataCallback<MessageListBean> callback) {
        api.getMessagePage(offset, limit, type.getType(), msgSrcId, new DataListener<MessageListBean, MessageListBean>(callback));
    }

    @Override
    public void deleteMessages(List<String> msgIds, IBooleanCallback callback) {
        // Uses the same delete request as deleteMessageWithType, with no type and no source ids,
        // only message ids.
        api.deleteMessages(null, msgIds, null, new BooleanListener(callback));
    }

    @Override
    public void deleteMessageWithType(int msgType, List<String> msgIds, List<String> msgSrcIds, IBooleanCallback callback) {
        api.deleteMessages(msgType, msgIds, msgSrcIds, new BooleanListener(callback));
    }

    @Override
    public void getDeviceDNDSetting(IThingDataCallback<Boolean> callback) {
        // The cloud's Boolean is passed through as is, so a null answer reaches onSuccess as null.
        api.getDndSwitch(new DataListener<Boolean, Boolean>(callback));
    }

    @Override
    public void setDeviceDNDSetting(boolean open, IThingDataCallback<Boolean> callback) {
        api.setDndSwitch(open, new DataListener<Boolean, Boolean>(callback));
    }

    @Override
    public void getDNDList(IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>> callback) {
        api.getDndList(new DataListener<ArrayList<DeviceAlarmNotDisturbVO>, ArrayList<DeviceAlarmNotDisturbVO>>(callback));
    }

    @Override
    public void addDNDWithStartTime(String startTime, String endTime, String devIds, String loops, IThingDataCallback<Long> callback) {
        // The Long answer goes to the callback unchanged; nothing here checks the time strings,
        // device ids or loops.
        api.addDnd(startTime, endTime, devIds, loops, new DataListener<Long, Long>(callback));
    }

    @Override
    public void modifyDNDWithTimerId(long id, String startTime, String endTime, String devIds, String loops, IThingDataCallback<Boolean> callback) {
        api.updateDnd(id, startTime, endTime, devIds, loops, new DataListener<Boolean, Boolean>(callback));
    }

    @Override
    public void removeDNDWithTimerId(long id, IThingDataCallback<Boolean> callback) {
        api.removeDnd(id, new DataListener<Boolean, Boolean>(callback));
    }

    /** Hands the cloud's answer (R, a T) or its error to a data callback, if there is one. */
    private static final class DataListener<R extends T, T> implements Business.ResultListener<R> {
        /**
         * R extends T lets the listener be typed on what the API returns while the callback is
         * typed on what callers expect. For example, R is ArrayList<MessageBean> and T is
         * List<MessageBean>.
         */
        private final IThingDataCallback<T> callback;

        DataListener(IThingDataCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(BusinessResponse bizResponse, R result, String apiName) {
            if (callback != null) {
                // The error code and message come straight from bizResponse.
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, R result, String apiName) {
            if (callback != null) {
                // The result is passed on even when it is null.
                callback.onSuccess(result);
            }
        }
    }

    /**
     * Used for the delete calls: the Boolean answer is dropped and onSuccess fires whatever its
     * value; only onFailure reports an error.
     */
    private static final class BooleanListener implements Business.ResultListener<Boolean> {
        private final IBooleanCallback callback;

        BooleanListener(IBooleanCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
            if (callback != null) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }
}
