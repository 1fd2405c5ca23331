/*
 * Screen where the user types a feedback message and optional contact details and submits them
 * through FeedbackPresenter, which reports back through the FeedbackView methods implemented here.
 * onCreate sets the layout, wires a live character counter, then builds the presenter and asks it
 * for feedback types and for the messages tied to the hardware id and type passed in the intent.
 * addFeedback checks the trimmed message before handing it to the presenter, and the screen closes
 * only when the presenter reports that the add-feedback call succeeded.
 */
package com.tuya.smart.android.demo.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.personal.presenter.FeedbackPresenter;
import com.tuya.smart.android.demo.personal.view.FeedbackView;
import com.calverex.smart.sdk.bean.feedback.FeedbackBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackTypeBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackTypeRespBean;

import java.util.ArrayList;
import java.util.List;

public class FeedbackMsgActivity extends BaseActivity implements FeedbackView {
    EditText et_msg;
    EditText et_contact;
    TextView msgCount;
    private String hdId;
    /**
     * Read from the intent with a default of 0 when the caller sends no type.
     */
    private int hdType;

    FeedbackPresenter feedbackPresenter;
    ArrayList<FeedbackTypeBean> typeBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_feedback);
        initView();
        initToolbar();
        initMenu();
        initPresenter();

    }

    private void initPresenter() {
        // Uses the presenter's own key constants, so the launching code must put its extras under
        // FeedbackPresenter.HD_ID and HD_TYPE; a missing id leaves hdId null.
        hdId = getIntent().getStringExtra(FeedbackPresenter.HD_ID);
        hdType = getIntent().getIntExtra(FeedbackPresenter.HD_TYPE,0);
        feedbackPresenter = new FeedbackPresenter(this);
        feedbackPresenter.getFeedbackType();
        feedbackPresenter.getFeedbackMsg(hdId, hdType);
    }

    private void initMenu() {
        setTitle(getString(R.string.unbind_feedback_title));
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        setLightStatusBarColor(this);
        et_msg = findViewById(R.id.et_unbind_feedback_msg);
        et_contact = findViewById(R.id.et_unbind_feedback_contact);
        msgCount = findViewById(R.id.tv_unbind_feedback_msg_count);
        // Sets the counter to zero before any typing, since afterTextChanged only fires once the
        // text changes.
        msgCount.setText(String.format(getString(R.string.unbind_feedback_msg_count), 0));
        et_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts raw characters, including spaces, while the submitted text is trimmed:
                // typing "  hi " shows 5 but sends "hi".
                msgCount.setText(String.format(getString(R.string.unbind_feedback_msg_count), s.length()));
            }
        });

    }


    public void addFeedback(View view) {
        // An empty or whitespace-only message only shows a toast and never reaches the presenter;
        // the contact field may be empty.
        if (TextUtils.isEmpty(et_msg.getText().toString().trim())) {
            ToastUtil.shortToast(this, getString(R.string.unbind_feedback_input_msg));
        } else {
            String msg = et_msg.getText().toString().trim();
            String contact = et_contact.getText().toString().trim();
            feedbackPresenter.addFeedback(msg, contact,hdId,hdType);
        }
    }


    /**
     * when calling the interface returns the result
     * @param apiName  method name
     * @param success  true or false
     */
    @Override
    public void showResult(String apiName, boolean success) {
        // Both conditions are required: a failed add, or any other call such as the type or
        // message fetch, leaves the screen open.
        if (TextUtils.equals(apiName, FeedbackPresenter.ADD_FEEDBACK_ID) && success) {
            finish();
        }
    }


    @Override
    public void showResult(String type, String apiName) {
        // Toasts the second argument as the message text and ignores the first.
        ToastUtil.shortToast(this,apiName);
    }

    @Override
    public void updateFeedbackType(List<FeedbackTypeRespBean> typeBeans) {

    }


    @Override
    public void updateFeedbackMsg(List<FeedbackMsgBean> feedbacks) {

    }

    @Override
    public void updateFeedbackList(List<FeedbackBean> feedbacks) {

    }

    @Override
    public void updateNewFeedbackList(List<NewFeedbackListBean.DataListDTO> list) {

    }

    @Override
    public void updateNewFeedbackMsg(List<NewFeedbackMsgBean.DialogListDTO> list) {

    }
}
