/*
 * Submits a feedback message for the device id and type passed in through the intent, reusing the
 * same presenter and view interface as AddFeedbackActivity. initView reads the HD_ID and HD_TYPE
 * extras, wires up the character counter and the submit button, and initPresenter only creates the
 * presenter, with no request made. addFeedback checks the trimmed message, hands it to the
 * presenter with the contact, and closes the screen straight away. A later successful add result
 * also calls finish, and any error string is shown as a toast.
 */
package com.tuya.smart.android.demo.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calverex.smart.sdk.bean.feedback.FeedbackBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackTypeRespBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.personal.presenter.FeedbackPresenter;
import com.tuya.smart.android.demo.personal.view.FeedbackView;

import java.util.List;

public class AddFeedbackAgainActivity extends BaseActivity implements FeedbackView {
    private FeedbackPresenter feedbackPresenter;

    private EditText et_msg, et_contact;
    private TextView msgCount;
    private Button submit;
    /**
     * msg is updated by the text watcher on every edit and read again from the field in
     * addFeedback.
     */
    private String hdId, msg;
    private int hdType;
    public static String ADD_FEEDBACK_ID = "1001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_feedback_again);
        initView();
        initToolbar();
        initMenu();
        initPresenter();
    }

    @Override
    public void updateFeedbackList(List<FeedbackBean> feedbackBeans) {

    }

    @Override
    public void updateFeedbackType(List<FeedbackTypeRespBean> feedbackTypeRespBeans) {

    }

    @Override
    public void updateFeedbackMsg(List<FeedbackMsgBean> feedbackMsgBeans) {

    }

    @Override
    public void updateNewFeedbackList(List<NewFeedbackListBean.DataListDTO> feedbackListDTO) {

    }

    @Override
    public void updateNewFeedbackMsg(List<NewFeedbackMsgBean.DialogListDTO> dialogListDTO) {

    }

    @Override
    public void showResult(String apiName, boolean success) {
        // Only a successful add-feedback result finishes the screen; other results and failures
        // are ignored here.
        if (TextUtils.equals(apiName, FeedbackPresenter.ADD_FEEDBACK_ID) && success) {
            AddFeedbackAgainActivity.this.finish();
        }
    }

    private void initPresenter() {
        feedbackPresenter = new FeedbackPresenter(this);
    }

    private void initMenu() {
        setTitle(getString(R.string.unbind_feedback_title));
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        setLightStatusBarColor(this);
        hdId = getIntent().getStringExtra(AddFeedbackActivity.HD_ID);
        // Falls back to 0x07 when the caller sets no HD_TYPE extra.
        hdType = getIntent().getIntExtra(AddFeedbackActivity.HD_TYPE, 0x07);
        et_msg = (EditText) findViewById(R.id.et_unbind_feedback_msg);
        et_contact = (EditText) findViewById(R.id.et_unbind_feedback_contact);
        msgCount = (TextView) findViewById(R.id.tv_unbind_feedback_msg_count);
        msgCount.setText(getString(R.string.unbind_feedback_msg_count, 0));
        et_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                msg = s.toString().trim();
                // Counts the trimmed text, so leading and trailing spaces are not counted; for
                // example, "  hi " shows 2.
                msgCount.setText(getString(R.string.unbind_feedback_msg_count, msg.length()));
            }
        });
        submit = (Button) findViewById(R.id.bt_next);
        submit.setOnClickListener(v -> {
            addFeedback();
        });
    }

    public void addFeedback() {
        // Input made only of spaces counts as empty and stops the submit with a toast.
        if (TextUtils.isEmpty(et_msg.getText().toString().trim())) {
            ToastUtil.shortToast(this, getString(R.string.unbind_feedback_input_msg));
            return;
        }
        msg = et_msg.getText().toString().trim();
        String contact = et_contact.getText().toString().trim();
        feedbackPresenter.addFeedback(msg, contact, hdId, hdType);
        // Closes the screen right after handing the request to the presenter, without waiting for
        // showResult.
        onBackPressed();
    }

    @Override
    public void showResult(String apiName, String e) {
        // Every error message is shown as a toast, whatever the API name.
        ToastUtil.shortToast(this, e);
    }

}
