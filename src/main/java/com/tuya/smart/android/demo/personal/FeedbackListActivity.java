/*
 * Lists the user's feedback threads and opens one on tap. onCreate sets up the views, toolbar
 * title and adapter, then creates the presenter, which fetches the list at once; onResume fetches
 * again, so the list also refreshes when returning from a thread. The presenter reports back
 * through the FeedbackView callbacks: a new list fills the adapter or shows the empty tip, and
 * errors show as toasts. The callbacks for messages, types and the older bean list do nothing or
 * update rows that the adapter does not show.
 */
package com.tuya.smart.android.demo.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calverex.smart.sdk.bean.feedback.FeedbackBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackTypeRespBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.personal.presenter.FeedbackPresenter;
import com.tuya.smart.android.demo.personal.view.FeedbackView;

import java.util.List;

public class FeedbackListActivity extends BaseActivity implements FeedbackView {

    private ListView mFeedbackListView;
    private View mBackgroundView;
    /**
     * Built in initAdapter and filled by the presenter's updateNewFeedbackList callback.
     */
    CommonFeedbackAdapter feedbackAdapter;
    FeedbackPresenter feedbackPresenter;
    private View mAddFeedbackView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbacks);
        initView();
        initToolbar();
        initMenu();
        initAdapter();
        // The presenter comes last, as its first fetch can call back into the adapter and views,
        // which must exist by then.
        initPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch this follows the fetch in initPresenter, so the list is requested twice.
        feedbackPresenter.getFeedbackListByApiName();
    }

    private void initPresenter() {
        feedbackPresenter = new FeedbackPresenter(this);
        feedbackPresenter.getFeedbackListByApiName();
    }

    private void initAdapter() {
        feedbackAdapter = new CommonFeedbackAdapter(this);
        mFeedbackListView.setAdapter(feedbackAdapter);
        // A tap passes the thread's hdId, hdType and code to the message screen under the
        // presenter's extra keys and "code".
        mFeedbackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FeedbackListActivity.this, NewFeedbackMsgActivity.class);
                intent.putExtra(FeedbackPresenter.HD_ID, feedbackAdapter.getItem(position).getHdId());
                Log.d("LWC", "onItemClick: HD_ID " + feedbackAdapter.getItem(position).getHdId());
                intent.putExtra(FeedbackPresenter.HD_TYPE, feedbackAdapter.getItem(position).getHdType());
                Log.d("LWC", "onItemClick: HD_ID " + feedbackAdapter.getItem(position).getHdType());
                intent.putExtra("code", feedbackAdapter.getItem(position).getCode());
                startActivity(intent);
            }
        });
    }

    private void initMenu() {
        setTitle(getString(R.string.feedback_list));
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        setLightStatusBarColor(this);
        mBackgroundView = findViewById(R.id.list_background_tip);
        mFeedbackListView = findViewById(R.id.lv_feedback_list);
        mAddFeedbackView = findViewById(R.id.tv_empty_func);
        mAddFeedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    @Override
    public void updateNewFeedbackList(List<NewFeedbackListBean.DataListDTO> mFeedbackList) {
        // An empty result only shows the tip; the adapter keeps its earlier rows.
        if (mFeedbackList.isEmpty()) {
            mBackgroundView.setVisibility(View.VISIBLE);
        } else {
            mBackgroundView.setVisibility(View.GONE);
            feedbackAdapter.setNewFeedbackListData(mFeedbackList);
            feedbackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateFeedbackList(List<FeedbackBean> mFeedbackList) {
        if (mFeedbackList.isEmpty()) {
            mBackgroundView.setVisibility(View.VISIBLE);
        } else {
            mBackgroundView.setVisibility(View.GONE);
            feedbackAdapter.setData(mFeedbackList);
            feedbackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateFeedbackMsg(List<FeedbackMsgBean> mFeedbackMsgList) {

    }

    @Override
    public void updateNewFeedbackMsg(List<NewFeedbackMsgBean.DialogListDTO> newmfeedbackmsglist) {

    }

    @Override
    public void updateFeedbackType(List<FeedbackTypeRespBean> mFeedbackTypeRespBeanList) {

    }

    @Override
    public void showResult(String apiName, boolean success) {
        // Closes the screen only when adding feedback succeeds, and ignores any other api name or
        // failure.
        if (TextUtils.equals(apiName, FeedbackPresenter.ADD_FEEDBACK_ID) && success) {
            finish();
        }
    }

    @Override
    public void showResult(String apiName, String errorMsg) {

        ToastUtil.shortToast(this, errorMsg);
    }
}
