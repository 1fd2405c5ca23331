/*
 * Collects a free-text message and an optional contact and submits them through FeedbackPresenter,
 * together with the hdId and hdType read from the launching intent. A live counter under the
 * message box tracks its length. The presenter reports back through the FeedbackView callbacks: a
 * successful add closes the screen and any error shows as a toast. The views and the presenter are
 * set up in onCreate, so addFeedback relies on it having run first.
 */
package com.tuya.smart.android.demo.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calverex.smart.sdk.bean.feedback.FeedbackBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackTypeBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackTypeRespBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.personal.presenter.FeedbackPresenter;
import com.tuya.smart.android.demo.personal.view.FeedbackView;

import java.util.ArrayList;
import java.util.List;

public class UnbindFeedbackActivity extends BaseActivity implements FeedbackView {
    EditText et_msg;
    EditText et_contact;
    TextView msgCount;
    FeedbackPresenter feedbackPresenter;
    ArrayList<FeedbackTypeBean> typeBeans;
    private String hdId;
    private int hdType;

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
        // Both values come from intent extras; hdId stays null when its extra is absent and hdType
        // falls back to 0.
        hdId = getIntent().getStringExtra(FeedbackPresenter.HD_ID);
        hdType = getIntent().getIntExtra(FeedbackPresenter.HD_TYPE,0);
        feedbackPresenter = new FeedbackPresenter(this);
    }

    private void initMenu() {
        setTitle(getString(R.string.unbind_feedback_title));
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        et_msg = (EditText) findViewById(R.id.et_unbind_feedback_msg);
        et_contact = (EditText) findViewById(R.id.et_unbind_feedback_contact);
        msgCount = (TextView) findViewById(R.id.tv_unbind_feedback_msg_count);
        // The counter starts at 0 because afterTextChanged only fires on edits, not on first
        // display.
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
                // This counts the raw, untrimmed length, so typing "hi " shows 3 even though only
                // "hi" is sent.
                msgCount.setText(String.format(getString(R.string.unbind_feedback_msg_count), s.length()));

            }
        });
    }

    public void addFeedback(View view) {
        // Whitespace-only input such as "   " trims to empty and is rejected with a toast, so the
        // presenter is never called with an empty message.
        if (TextUtils.isEmpty(et_msg.getText().toString().trim())) {
            ToastUtil.shortToast(this, getString(R.string.unbind_feedback_input_msg));
        } else {
            String msg = et_msg.getText().toString().trim();
            // The contact may be empty; it is sent trimmed, with no further check.
            String contact = et_contact.getText().toString().trim();
            feedbackPresenter.addFeedback(msg, contact,hdId,hdType);
        }

    }

    /**
     * No-op; this screen only acts on the showResult callbacks.
     */
    @Override
    public void updateFeedbackType(List<FeedbackTypeRespBean> typeBeanList) {

    }

    @Override
    public void updateFeedbackList(List<FeedbackBean> feedbackBeans) {

    }

    @Override
    public void updateFeedbackMsg(List<FeedbackMsgBean> msgBeans) {

    }

    @Override
    public void updateNewFeedbackList(List<NewFeedbackListBean.DataListDTO> dataList) {

    }

    @Override
    public void updateNewFeedbackMsg(List<NewFeedbackMsgBean.DialogListDTO> newFeedbackMsgUpdateBean) {

    }

    @Override
    public void showResult(String tag, boolean success) {
        // The screen closes only when the add-feedback request succeeds; another tag or a false
        // result leaves it open.
        if (TextUtils.equals(tag, FeedbackPresenter.ADD_FEEDBACK_ID) && success) {
            finish();
        }
    }

    @Override
    public void showResult(String tag, String error) {
        // Shows the error text for any tag, including a failed add.
        ToastUtil.shortToast(this, error);
    }
}
