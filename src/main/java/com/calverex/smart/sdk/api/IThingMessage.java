/*
 * Reads and manages the user's message centre: the full list, paged lists by type or by type and
 * source, and deletion by id. It also covers the do-not-disturb switch for device alarms and its
 * timed periods. Pages are chosen by offset and limit, so the next page starts at the previous
 * offset plus the limit; for example offset 0 with limit 20 gives the first page, then offset 20
 * with limit 20 gives the second.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.sdk.bean.message.MessageType;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre of the home SDK (ThingHomeSdk.getMessageInstance): the user's alarm, home and
 * notice messages, newest first, and the do-not-disturb settings of device alarms.
 */
public interface IThingMessage {
    void getMessageList(IThingDataCallback<List<MessageBean>> callback);

    /** One page (offset, limit) of the messages of one type. */
    void getMessageListByMsgType(int offset, int limit, MessageType type, IThingDataCallback<MessageListBean> callback);

    /** One page of the messages of one type from one source (device). */
    void getMessageListByMsgSrcId(int offset, int limit, MessageType type, String msgSrcId, IThingDataCallback<MessageListBean> callback);

    void deleteMessages(List<String> msgIds, IBooleanCallback callback);

    /** Deletes the messages of the type with the given ids and those from the given sources. */
    void deleteMessageWithType(int msgType, List<String> msgIds, List<String> msgSrcIds, IBooleanCallback callback);

    /** Whether device alarms are held back during the do-not-disturb periods. */
    void getDeviceDNDSetting(IThingDataCallback<Boolean> callback);

    /**
     * open turns the hold-back of device alarms during the do-not-disturb periods on or off; the
     * callback reports the result.
     */
    void setDeviceDNDSetting(boolean open, IThingDataCallback<Boolean> callback);

    void getDNDList(IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>> callback);

    /** Adds a do-not-disturb period ("HH:mm" times; devIds and loops as JSON/day-mask text); gives its id. */
    void addDNDWithStartTime(String startTime, String endTime, String devIds, String loops, IThingDataCallback<Long> callback);

    /**
     * id is the one that addDNDWithStartTime returned; the times and the devIds and loops text use
     * the same formats as for adding.
     */
    void modifyDNDWithTimerId(long id, String startTime, String endTime, String devIds, String loops, IThingDataCallback<Boolean> callback);

    void removeDNDWithTimerId(long id, IThingDataCallback<Boolean> callback);
}
