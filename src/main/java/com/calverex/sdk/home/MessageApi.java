/*
 * Wraps the message-centre calls. Each method builds an ApiParams from one of the name constants
 * with version "1.0", adds post fields and hands it to the inherited async helpers. Results arrive
 * on the given ResultListener. Single objects go through asyncRequest with a result class, and
 * lists go through asyncArrayList with the element class. Do-not-disturb add and update share
 * putPeriod, so both send the same four period fields.
 */
package com.calverex.sdk.home;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre endpoints: message lists and deletion, and the do-not-disturb settings of
 * device alarms.
 */
public class MessageApi extends Business {
    /**
     * Request names used as the first ApiParams argument; every call in this class pairs them with
     * version "1.0".
     */
    public static final String MSG_LIST = "thing.m.msg.list";
    public static final String MSG_PAGE = "thing.m.msg.list.page";
    public static final String MSG_REMOVE = "thing.m.msg.remove";
    public static final String DND_SWITCH_GET = "thing.m.msg.dnd.switch.get";
    public static final String DND_SWITCH_SET = "thing.m.msg.dnd.switch.set";
    public static final String DND_LIST = "thing.m.msg.dnd.list";
    public static final String DND_ADD = "thing.m.msg.dnd.add";
    public static final String DND_UPDATE = "thing.m.msg.dnd.update";
    public static final String DND_REMOVE = "thing.m.msg.dnd.remove";

    /**
     * No post data is sent; the listener gets an ArrayList parsed with MessageBean as the element
     * class.
     */
    public void getMessageList(ResultListener<ArrayList<MessageBean>> listener) {
        asyncArrayList(new ApiParams(MSG_LIST, "1.0"), MessageBean.class, listener);
    }

    /** One page of the messages of a type; srcId null for every source. */
    public void getMessagePage(int offset, int limit, int msgType, String srcId, ResultListener<MessageListBean> listener) {
        // offset, limit and msgType are posted as given, with no range check; for example offset
        // 20, limit 10 asks for the window after the first twenty entries.
        ApiParams params = new ApiParams(MSG_PAGE, "1.0");
        params.putPostData("offset", offset);
        params.putPostData("limit", limit);
        params.putPostData("msgType", msgType);
        // Without a srcId the msgSrcId key is left out entirely rather than sent empty.
        if (srcId != null) {
            params.putPostData("msgSrcId", srcId);
        }
        asyncRequest(params, MessageListBean.class, listener);
    }

    /** Deletes by ids and by sources; msgType null for every type. */
    public void deleteMessages(Integer msgType, List<String> ids, List<String> srcIds, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(MSG_REMOVE, "1.0");
        // Leaving msgType out, rather than posting null, is how a null argument becomes every
        // type.
        if (msgType != null) {
            params.putPostData("msgType", msgType);
        }
        // Both lists are always posted as JSON text, with null replaced by an empty list: ids
        // ["a","b"] and srcIds null send ids as ["a","b"] and srcIds as [].
        params.putPostData("ids", JSON.toJSONString(ids == null ? new ArrayList<String>() : ids));
        params.putPostData("srcIds", JSON.toJSONString(srcIds == null ? new ArrayList<String>() : srcIds));
        asyncRequest(params, Boolean.class, listener);
    }

    public void getDndSwitch(ResultListener<Boolean> listener) {
        asyncRequest(new ApiParams(DND_SWITCH_GET, "1.0"), Boolean.class, listener);
    }

    public void setDndSwitch(boolean open, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(DND_SWITCH_SET, "1.0");
        params.putPostData("open", open);
        asyncRequest(params, Boolean.class, listener);
    }

    public void getDndList(ResultListener<ArrayList<DeviceAlarmNotDisturbVO>> listener) {
        asyncArrayList(new ApiParams(DND_LIST, "1.0"), DeviceAlarmNotDisturbVO.class, listener);
    }

    /**
     * The listener receives a Long; updateDnd and removeDnd identify a period by a long id.
     */
    public void addDnd(String startTime, String endTime, String devIds, String loops, ResultListener<Long> listener) {
        ApiParams params = new ApiParams(DND_ADD, "1.0");
        putPeriod(params, startTime, endTime, devIds, loops);
        asyncRequest(params, Long.class, listener);
    }

    public void updateDnd(long id, String startTime, String endTime, String devIds, String loops, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(DND_UPDATE, "1.0");
        // The id is posted before the shared period fields; otherwise the update sends the same
        // fields as addDnd.
        params.putPostData("id", id);
        putPeriod(params, startTime, endTime, devIds, loops);
        asyncRequest(params, Boolean.class, listener);
    }

    public void removeDnd(long id, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(DND_REMOVE, "1.0");
        params.putPostData("id", id);
        asyncRequest(params, Boolean.class, listener);
    }

    /**
     * Posts all four values unchanged, with no null check, unlike the optional fields in
     * getMessagePage and deleteMessages.
     */
    private static void putPeriod(ApiParams params, String startTime, String endTime, String devIds, String loops) {
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        params.putPostData("devIds", devIds);
        params.putPostData("loops", loops);
    }
}
