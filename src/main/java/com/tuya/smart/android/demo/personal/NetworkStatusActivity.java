/*
 * Screen that runs a network latency check when the start button is pressed and then shows a rated
 * result. onCreate inflates the layout, binds the views through ButterKnife and sets up the title
 * bar. The click handler swaps the start panel for the working panel, builds a NetPingManager
 * whose listener adds each reported delay to mPingTime, and starts it. On success or error, a
 * Runnable runs ten seconds later on the main thread and shows the result panel, with either the
 * error text or a rating taken from the summed delay. onDestroy unbinds the views and releases the
 * manager.
 */
package com.tuya.smart.android.demo.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cunoraz.gifview.library.GifView;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.utils.NetPingManager;
import com.tuya.smart.android.demo.utils.view.TitleBar;

public class NetworkStatusActivity extends BaseActivity {
    @BindView(R.id.action_bar_layout)
    TitleBar mTitleBar;
    @BindView(R.id.rl_start)
    RelativeLayout mRlStart;
    @BindView(R.id.rl_working)
    RelativeLayout mRlWorking;
    @BindView(R.id.imv_loging)
    GifView mIvLoading;
    @BindView(R.id.tv_realm_name)
    TextView mTvRealName;
    @BindView(R.id.tv_work)
    TextView mTvWork;
    @BindView(R.id.tv_result)
    TextView mTvResult;
    @BindView(R.id.rl_result)
    RelativeLayout mRlResult;
    /**
     * Created on each start click and null until the first one, which is why onDestroy checks it
     * before calling release.
     */
    private NetPingManager netPingManager;
    private Unbinder mBind;
    /**
     * Bound to the main Looper, so the delayed result Runnables change views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Running total of every delay the listener reports; onSuccess divides it by 10 to choose the
     * rating band.
     */
    private long mPingTime = 0;

    @OnClick({R.id.bt_start})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_start:
                // Only the working panel stays visible during a run; the result panel is hidden in
                // case an earlier run left it showing.
                mRlStart.setVisibility(View.GONE);
                mRlWorking.setVisibility(View.VISIBLE);
                mRlResult.setVisibility(View.GONE);
                netPingManager = new NetPingManager(this, "ping.example", new NetPingManager.IOnNetPingListener() {
                    @Override
                    public void ontDelay(long delay) {
                        // Adds to the total rather than replacing it, so the rating reflects the
                        // sum of all delays reported before onSuccess.
                        mPingTime += delay;
                    }

                    @Override
                    public void onError(final String error) {
                        // The error is shown 10000 ms after the callback. If the activity is
                        // destroyed in the meantime, unbind has set the bound views to null, and
                        // the check inside the Runnable skips the update instead of throwing a
                        // NullPointerException.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mRlStart != null && mRlWorking != null
                                        && mRlResult != null && mTvResult != null) {
                                    mRlStart.setVisibility(View.GONE);
                                    mRlWorking.setVisibility(View.GONE);
                                    mRlResult.setVisibility(View.VISIBLE);
                                    // The error string from the manager is shown as given, after
                                    // the same panel swap that onSuccess uses.
                                    mTvResult.setText(error);
                                }
                            }
                        }, 10000);
                    }

                    @Override
                    public void onSuccess() {
                        // Uses the same 10000 ms delay and the same null guard as onError, because
                        // the views may be unbound by the time this runs.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mRlStart != null && mRlWorking != null
                                        && mRlResult != null && mTvResult != null) {
                                    mRlStart.setVisibility(View.GONE);
                                    mRlWorking.setVisibility(View.GONE);
                                    mRlResult.setVisibility(View.VISIBLE);
                                    // Integer division truncates. A total of 420 gives 42, which
                                    // falls in the 31–50 band and shows the good rating. A total
                                    // of 9 gives 0, which matches no positive band and falls
                                    // through to poor.
                                    long aver = mPingTime / 10;
                                    // The bands are 1–30 fast, 31–50 good and 51–100 average;
                                    // zero, negative values and anything above 100 all reach the
                                    // else branch.
                                    if (aver > 0 && aver < 31) {
                                        mTvResult.setText(getString(R.string.tv_net_nor) + getString(R.string.tv_fast));
                                    } else if (aver > 30 && aver < 51) {
                                        mTvResult.setText(getString(R.string.tv_net_nor) + getString(R.string.tv_good));
                                    } else if (aver > 50 && aver < 101) {
                                        mTvResult.setText(getString(R.string.tv_net_nor) + getString(R.string.tv_average));
                                    } else {
                                        mTvResult.setText(getString(R.string.tv_net_nor) + getString(R.string.tv_poor));
                                    }
                                }
                            }
                        }, 10000);
                    }
                });
                netPingManager.startGetDelay();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_network);
        // Must come after setContentView so the views exist, and before initView, which reads
        // mTitleBar and the other bound fields.
        mBind = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTitleBar.setTitleBarTextView(getString(R.string.tv_network));
        mTitleBar.setTitleBackgroundColor(getResources().getColor(R.color.color_bg_login));
        mTitleBar.setTitleBarListener(new TitleBar.TitleBarBtnClickListener() {
            @Override
            public void leftClick() {
                // The left title-bar button closes the screen; the right one is left empty.
                finishActivity();
            }

            @Override
            public void rightClick() {
            }
        });
        mIvLoading.setGifResource(R.drawable.load_network);
        // Fills both placeholders of the tv_diagnostic format string with the literal "1".
        mTvRealName.setText(String.format(getString(R.string.tv_diagnostic),"1","1"));
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets every bound view field to null and detaches the start button's listener; a second
        // call would throw, as the binding's unbind shows.
        mBind.unbind();
        // The manager exists only if the start button was pressed at least once.
        if(null != netPingManager){
            netPingManager.release();
        }
    }
}
