/*
 * Shows the messages of one feedback ticket as a list and serves as the FeedbackView that
 * FeedbackPresenter reports back to. onCreate reads the ticket keys from the launching Intent,
 * attaches a CommonFeedbackMsgAdapter to the ListView and asks the presenter for the messages.
 * onResume asks again each time the screen comes back. Results arrive through updateNewFeedbackMsg
 * or updateFeedbackMsg, which either show the empty-list tip or hand the rows to the adapter. A
 * button opens AddFeedbackAgainActivity for the same ticket.
 */
package com.tuya.smart.android.demo.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.personal.presenter.FeedbackPresenter;
import com.tuya.smart.android.demo.personal.view.FeedbackView;
import com.calverex.smart.sdk.bean.feedback.FeedbackBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackTypeRespBean;

import java.util.List;

public class NewFeedbackMsgActivity extends BaseActivity implements FeedbackView {

    /**
     * code, hdId and hdType are set once from the launching Intent and passed unchanged to every
     * presenter request.
     */
    private String code;
    private String hdId;
    private int hdType;
    private Button btFeedbackAgain;

    CommonFeedbackMsgAdapter feedbackAdapter;
    FeedbackPresenter feedbackPresenter;

    private ListView mFeedbackMsgListView;
    private View mBackgroundView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_msg);

        // Order matters: initView runs first because it reads the Intent keys and finds the
        // ListView that initAdapter and initPresenter depend on.
        initView();
        initToolbar();
        initMenu();
        initAdapter();
        initPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so the first showing requests the messages twice. Later
        // runs, such as coming back from AddFeedbackAgainActivity, reload the list.
        feedbackPresenter.getFeedbackMsgByApiName(hdId, hdType, code);
    }

    private void initPresenter() {
        feedbackPresenter = new FeedbackPresenter(this);
        feedbackPresenter.getFeedbackMsgByApiName(hdId, hdType, code);
    }

    private void initAdapter() {
        feedbackAdapter = new CommonFeedbackMsgAdapter(this);
        mFeedbackMsgListView.setAdapter(feedbackAdapter);
        mFeedbackMsgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void initMenu() {
        setTitle(getString(R.string.feedback_details));
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        setLightStatusBarColor(this);
        hdId = getIntent().getStringExtra(FeedbackPresenter.HD_ID);
        // Falls back to 7 when the Intent lacks this extra.
        hdType = getIntent().getIntExtra(FeedbackPresenter.HD_TYPE, 7);
        // Read with a literal key, unlike the two presenter constants above. It is not forwarded
        // when the feedback-again button opens the next screen.
        code = getIntent().getStringExtra("code");

        Log.d("LWC", "initView: hdId=" + hdId + " hdType=" + hdType);
        mFeedbackMsgListView = (ListView) findViewById(R.id.lv_feedback_msg_list);
        mBackgroundView = findViewById(R.id.list_background_tip);

        btFeedbackAgain = findViewById(R.id.bt_question_feedback);

        btFeedbackAgain.setOnClickListener(v -> {
            Intent intent = new Intent(this, AddFeedbackAgainActivity.class);
            intent.putExtra(AddFeedbackActivity.HD_ID, hdId);
            intent.putExtra(AddFeedbackActivity.HD_TYPE, hdType);
            startActivity(intent);
        });
    }

    @Override
    public void updateFeedbackMsg(List<FeedbackMsgBean> list) {
        // An empty result shows the tip but leaves the adapter's earlier rows in place. A null
        // list throws here.
        if (list.isEmpty()) {
            mBackgroundView.setVisibility(View.VISIBLE);
        } else {
            mBackgroundView.setVisibility(View.GONE);
            feedbackAdapter.setData(list);
            feedbackAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This callback and the type callback below do nothing on this screen.
     */
    @Override
    public void updateFeedbackList(List<FeedbackBean> list) {

    }

    @Override
    public void updateNewFeedbackList(List<NewFeedbackListBean.DataListDTO> list) {

    }

    @Override
    public void updateNewFeedbackMsg(List<NewFeedbackMsgBean.DialogListDTO> resultList) {
        // Same rule as updateFeedbackMsg, but the rows reach the adapter through
        // setNewFeedbackMsgData.
        if (resultList.isEmpty()) {
            mBackgroundView.setVisibility(View.VISIBLE);
        } else {
            mBackgroundView.setVisibility(View.GONE);
            feedbackAdapter.setNewFeedbackMsgData(resultList);
            feedbackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateFeedbackType(List<FeedbackTypeRespBean> list) {

    }

    @Override
    public void showResult(String statusCode, String message) {
        // Shows only the message. statusCode is not checked, so success and failure reports look
        // the same.
        ToastUtil.shortToast(this, message);
    }

    @Override
    public void showResult(String statusCode, boolean result) {

    }
}
