/*
 * Callbacks a feedback screen implements so FeedbackPresenter can deliver request outcomes and the
 * lists it fetches.
 */
package com.tuya.smart.android.demo.personal.view;

import com.calverex.smart.sdk.bean.feedback.FeedbackBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackTypeRespBean;
import com.tuya.smart.android.demo.personal.NewFeedbackListBean;
import com.tuya.smart.android.demo.personal.NewFeedbackMsgBean;

import java.util.List;

public interface FeedbackView {
    /**
     * The ID names the request; the boolean form reports success, and the String form carries a
     * failure reason.
     */
    void showResult(String ID, boolean isChange);

    void showResult(String ID, String Reason);

    void updateFeedbackList(List<FeedbackBean> list);

    void updateNewFeedbackList(List<NewFeedbackListBean.DataListDTO> list);

    void updateNewFeedbackMsg(List<NewFeedbackMsgBean.DialogListDTO> list);

    void updateFeedbackMsg(List<FeedbackMsgBean> list);

    void updateFeedbackType(List<FeedbackTypeRespBean> list);
}
