/*
 * Sends feedback requests through the SDK and passes every result to the FeedbackView supplied at
 * construction. Each public method starts one asynchronous call and returns at once. Its callback
 * later pushes data into an update method of the view, or pushes an error message into showResult
 * tagged with one of the ID constants. Two kinds of call are used: some go through the SDK
 * feedback manager, and others are named API requests whose JSON text is parsed here with Gson and
 * JsonUtils. The presenter keeps no state beyond the view reference, so the calls may be made in
 * any order.
 */
package com.tuya.smart.android.demo.personal.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.feedback.FeedbackBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackTypeRespBean;
import com.tuya.smart.android.demo.personal.NewFeedbackListBean;
import com.tuya.smart.android.demo.personal.NewFeedbackMsgBean;
import com.tuya.smart.android.demo.personal.view.FeedbackView;
import com.tuya.smart.android.demo.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackPresenter {
    /**
     * Receives every result; callbacks dereference it, so it must be non-null whenever a response
     * arrives.
     */
    FeedbackView feedbackView;
    /**
     * These tags go in the first argument of showResult so the view can tell which request a
     * result or error belongs to.
     */
    public static String ADD_FEEDBACK_ID = "1001";
    public static String GET_FEEDBACK_LIST_ID = "1002";
    public static String GET_FEEDBACK_MSG_ID = "1003";
    public static String GET_FEEDBACK_TYPE_ID = "1004";
    public static String HD_ID = "HdId";
    public static String HD_TYPE = "HdType";

    public FeedbackPresenter(FeedbackView feedbackView) {
        this.feedbackView = feedbackView;
    }

    /**
     * add feedback
     *
     * @param hdId
     * @param imgUrl
     * @param feedback
     * @param hdType
     */
    public void addFeedback(String hdId, String imgUrl, String feedback,int hdType) {
        // Success uses the boolean showResult overload with true. Failure uses the String overload
        // with the second error argument as the reason, so the view gets exactly one call either
        // way.
        ThingHomeSdk.getThingFeekback().getFeedbackManager()
                .addFeedback(hdId, imgUrl, feedback, hdType, new IThingDataCallback<FeedbackMsgBean>() {
                    @Override
                    public void onSuccess(FeedbackMsgBean feedbackMsgBean) {
                        Log.d("addFeedback:", feedbackMsgBean.getContent());
                        feedbackView.showResult(ADD_FEEDBACK_ID, true);
                    }

                    @Override
                    public void onError(String s, String s1) {
                        Log.d("addFeedback:", s1 + " " + s + " FeedbackMsgBean.getHdId=");
                        feedbackView.showResult(ADD_FEEDBACK_ID, s1);
                    }
                });
    }

   /**
     * 获取反馈记录列表
*/
    public void getFeedbackList() {
        // The SDK list goes to the view unchanged; on failure only the second error argument
        // reaches the view.
        ThingHomeSdk.getThingFeekback().getFeedbackManager().getFeedbackList(new IThingDataCallback<List<FeedbackBean>>() {
            @Override
            public void onSuccess(List<FeedbackBean> feedbackBeans) {
                feedbackView.updateFeedbackList(feedbackBeans);
            }

            @Override
            public void onError(String s, String s1) {
                feedbackView.showResult(GET_FEEDBACK_LIST_ID, s1);

            }
        });
    }

    public void getFeedbackListByApiName(){
        Map<String, Object> map = new HashMap<>();
        // queryJson carries the JSON text {"pageIndex":1} as one string value, so only the first
        // page is asked for.
        map.put("queryJson","{\"pageIndex\":1}");
        Log.d("LWC", "getFeedbackListByApiName: ");

        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.council.feedback.paging.list", "1.0", map, String.class, new IThingDataCallback<String>() {

            @Override
            public void onSuccess(String s) {
                // The reply must be a JSON object holding a dataList array. If the key is absent,
                // get returns null and getAsJsonArray throws inside the callback, so the view is
                // never updated.
                JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                List<NewFeedbackListBean.DataListDTO> dataList = new ArrayList<>();

                // JsonUtils turns the array into DTOs, which are copied into a fresh list before
                // being handed to the view.
                com.tuya.smart.android.demo.personal.NewFeedbackListBean.DataListDTO[] nfl = JsonUtils.fromJson(
                        jsonObject.get("dataList").getAsJsonArray(), NewFeedbackListBean.DataListDTO[].class);
                if (dataList.size() > 0) dataList.clear();
                dataList.addAll(Arrays.asList(nfl));
                Log.d("LWC", "onSuccess: nfl.getDataList" +dataList.size());
                Log.d("LWC", "onSuccess: nfl.getDataList" +Arrays.toString(nfl));
                feedbackView.updateNewFeedbackList(dataList);
                Log.d("LWC", "getFeedbackListByApiName onSuccess:= " +s);
            }

            // Failure is only logged here; unlike the feedback-manager calls, no showResult
            // reaches the view.
            @Override
            public void onError(String s, String s1) {
                Log.d("LWC", "getFeedbackListByApiName onError:"+s + " errorMessage+"+s1);
            }

        });

    }

     /**
      * 通过反馈记录ID查询反馈记录消息
*/
    public void getFeedbackMsg(String id, int type) {
        // The id and type pick which feedback thread's messages are fetched. The list is logged as
        // JSON through fastjson before it goes to the view.
        ThingHomeSdk.getThingFeekback().getFeedbackMsg(id, type).getMsgList(new IThingDataCallback<List<FeedbackMsgBean>>() {
            @Override
            public void onSuccess(List<FeedbackMsgBean> feedbackMsgBeans) {
                Log.d("Feedback getMsgList: ", "onSuccess: " + JSON.toJSONString(feedbackMsgBeans));
                feedbackView.updateFeedbackMsg(feedbackMsgBeans);
            }

            @Override
            public void onError(String s, String s1) {
                Log.d("Feedback getMsgList: ", "onError: " + s + ":" + s1);
                feedbackView.showResult(GET_FEEDBACK_MSG_ID, s1);
            }
        });
    }

    public void getFeedbackMsgByApiName(String hiderId,int hiderType,String id){
        Map<String, Object> map = new HashMap<>();
        // The request parameter is a JSON string with a single code field; for example, id "42"
        // gives jsonInput {"code":"42"}.
        JsonObject o1 = new JsonObject();
        o1.addProperty("code",id);
        map.put("jsonInput",o1.toString());
        Log.d("jsonInput", "getFeedbackMsgByApiName: ");


        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.council.feedback.info", "1.0", map, String.class, new IThingDataCallback<String>() {

            @Override
            public void onSuccess(String s) {
                Log.d("LWC", "getFeedbackMsgByApiName onSuccess:= " +s);
                // Parsing matches the list call, but the array is read from dialogList; a missing
                // key throws here and the view gets nothing.
                JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                List<NewFeedbackMsgBean.DialogListDTO> dialogList = new ArrayList<>();

                NewFeedbackMsgBean.DialogListDTO[] dll = JsonUtils.fromJson(
                        jsonObject.get("dialogList").getAsJsonArray(), NewFeedbackMsgBean.DialogListDTO[].class);
                if (dialogList.size() > 0) dialogList.clear();
                dialogList.addAll(Arrays.asList(dll));
                feedbackView.updateNewFeedbackMsg(dialogList);
            }

            @Override
            public void onError(String s, String s1) {
                Log.d("LWC", "getFeedbackMsgByApiName onError:"+s + " errorMessage+"+s1);
            }

        });
    }

  /**
     * 获取反馈类型
*/
    public void getFeedbackType() {
        // Types go straight to updateFeedbackType; errors are tagged GET_FEEDBACK_TYPE_ID so the
        // view can tell them apart from other failures.
        ThingHomeSdk.getThingFeekback().getFeedbackManager().getFeedbackType(new IThingDataCallback<List<FeedbackTypeRespBean>>() {
            @Override
            public void onSuccess(List<FeedbackTypeRespBean> feedbackTypeRespBeans) {
                Log.d("getFeedbackType:", feedbackTypeRespBeans.toString());
                feedbackView.updateFeedbackType(feedbackTypeRespBeans);
            }

            @Override
            public void onError(String s, String s1) {
                Log.d("getFeedbackType:", s1);
                feedbackView.showResult(GET_FEEDBACK_TYPE_ID, s1);
            }
        });
    }
}
