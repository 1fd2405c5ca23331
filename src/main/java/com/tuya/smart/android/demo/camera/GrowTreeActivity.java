/*
 * Shows a device's growth and smile snapshot messages as a selectable list, headed by the name,
 * avatar and age of the child with the latest birthday, and lets the user delete, share or save
 * the chosen images. Messages come from the camera SDK in pages of 100 and are posted through
 * mHandler to the main thread. There they are filtered by type text, sorted newest first and
 * wrapped into mSelectedMessageList, which the adapter renders and whose selection flags drive
 * every bulk action. Child data is fetched over HTTP on each resume and turned into year, month
 * and day fields that are passed to the adapter. Selection needs edit mode; delete (on success),
 * share and save each end it and trigger a reload from offset 0, which rebuilds the list with
 * nothing selected.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.calverex.imagepipeline.okhttp3.DecryptImageRequest;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingCameraMessage;
import com.calverex.smart.android.camera.sdk.api.IThingIPCTool;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.CommonUtil;
import com.tuya.smart.android.demo.base.utils.DialogUtil;
import com.tuya.smart.android.demo.base.utils.ProgressUtil;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.CircleImageView;
import com.tuya.smart.android.demo.camera.adapter.GrowTreeMsgAdapter;
import com.tuya.smart.android.demo.camera.bean.GrowTreeMsgBean;
import com.tuya.smart.android.demo.personal.BabyInfoActivity;
import com.tuya.smart.android.demo.personal.entity.ChildCareBean;
import com.tuya.smart.android.demo.utils.AlbumUtils;
import com.tuya.smart.android.demo.utils.HttpUtils;
import com.tuya.smart.android.demo.utils.IPCCameraUtils;
import com.tuya.smart.android.demo.utils.IntentUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.utils.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Keeps two parallel lists. mNewMessageList holds the filtered SDK messages gathered across pages.
 * mSelectedMessageList holds one selection wrapper per entry, in the same order, and is the list
 * the adapter shows.
 */
public class GrowTreeActivity extends BaseActivity {

    private ImageView mBack;
    private TextView mEdit;
    private ImageView mShare;
    private ImageView mVideo;
    private ImageView mDelete;
    private RelativeLayout mRlDeleteShare;
    private TwinklingRefreshLayout mRefresh;
    private String devId;
    private ListView mGrowTreeMsgListView;
    private IThingCameraMessage mTyCameraMessage;

    private List<CameraMessageBean> mNewMessageList = new ArrayList<>();//符合条件的报警信息列表
    /**
     * Backing list of msgAdapter; it is mutated in place and shown after notifyDataSetChanged.
     */
    private List<GrowTreeMsgBean> mSelectedMessageList = new ArrayList<>();
    /**
     * Offset for the next load-more page; it counts raw SDK items, not the filtered ones.
     */
    private int mLoadedCount = 0;
    private GrowTreeMsgAdapter msgAdapter;
    private boolean isEdit;
    private TextView mBabyName;
    private TextView mBabyDays;
    private Date babyDate;
    /**
     * All three stay 0 when no birthday is known, and changeBabyInfo treats that triple as unset.
     * The month is stored zero-based to match Calendar.
     */
    private int babyYear = 0;// 宝宝生日-年
    private int babyMonth = 0;// 宝宝生日-月
    private int babyDay = 0;// 宝宝生日-日

    /**
     * Message codes passed to the SDK query; the results are narrowed further by type text in
     * mHandler.
     */
    private String[] msgCode = {"ipc_dev_link"};
    /**
     * Message codes for mHandler: delete success, page loaded, and confirmed save of the selected
     * images.
     */
    private final int MSG_DELETE_SMILE_PICTURE = 0;
    private final int MSG_GET_SUCCESS = 1;
    private final int MSG_PICTURES_TO_VIDEO = 3;
    private final int MSG_DOWNLOAD_PICTURES = 4;
    private CircleImageView mIvBabyHeadSculpture;
    private String babyName;
    /**
     * Base URL for the child-info HTTP API, chosen once in onCreate.
     */
    String domain;

    /**
     * initView must build msgAdapter, mEdit and mRefresh before the first getMsgByDevice, because
     * the handler case for its result touches all three.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grow_tree);
        // The user's phone code picks one of two API hosts.
        if (ThingHomeSdk.getUserInstance().getUser().getPhoneCode().equals("86")) {
            domain = "https://203.0.113.1:8080/app/";
        } else {
            domain = "https://203.0.113.2:8080/app/";
        }
        initToolbar();
        initTitle();
        initView();
        initMenu();
        getMsgByDevice(0, null);
    }

    /**
     * Runs on every return to the screen, including from BabyInfoActivity, so edits to the child
     * show up. The adapter first gets the current, possibly zero, birthday fields, then gets them
     * again once getMode's response arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMode();
        msgAdapter.setDate(babyYear, babyMonth, babyDay);
        msgAdapter.notifyDataSetChanged();

    }

    /**
     * Fetches the user's child records and picks one for the header.
     */
    private void getMode() {
        // Cleared first so the selection loop starts fresh; a response with no children leaves it
        // null.
        babyEntityListBean = null;

        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                // The request body is a JSON object carrying the uid saved in preferences.
                jsonObject.put("tuyaUid", PreferenceUtils.getString(getApplicationContext(), "tuyaUid"));
                String json = jsonObject.toString();
                HttpUtils.post(domain + "useMode/getUseMode", json, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ToastUtil.shortToast(GrowTreeActivity.this, getString(R.string.fail));

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Skips parsing and UI work once the activity is gone.
                        if (isDestroyed()) {
                            return;
                        }
                        String result = response.body().string();
                        Gson gson = new Gson();
                        // Kept in the bean field, then read on the UI thread below.
                        bean = gson.fromJson(result, ChildCareBean.class);
                        GrowTreeActivity.this.runOnUiThread(() -> {
                            if (bean.getResult() != null) {
                                // Keeps the entry with the latest birthday. The current pick is
                                // replaced unless its birthday is after the candidate's, so
                                // entries with equal birthdays resolve to the later one in the
                                // list.
                                for (ChildCareBean.ResultBean.BabyEntityListBean babyEntityListBean : bean.getResult().getBabyEntityList()) {
                                    if (GrowTreeActivity.this.babyEntityListBean == null) {
                                        GrowTreeActivity.this.babyEntityListBean = babyEntityListBean;
                                    } else {
                                        if (!TimeUtil.parse(GrowTreeActivity.this.babyEntityListBean.getBrithday()).after(TimeUtil.parse(babyEntityListBean.getBrithday()))) {
                                            GrowTreeActivity.this.babyEntityListBean = babyEntityListBean;
                                        }
                                    }
                                }
                            }
                            // Runs after selection so the header and the adapter use the chosen
                            // child.
                            changeBabyInfo();
                            msgAdapter.setDate(babyYear, babyMonth, babyDay);
                            msgAdapter.notifyDataSetChanged();
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Copies the chosen child into the name, birthday fields, avatar and age text; does nothing
     * when no child was chosen.
     */
    private void changeBabyInfo() {
        if (babyEntityListBean != null) {
            babyName = babyEntityListBean.getBabyName();
            if (!TextUtils.isEmpty(babyEntityListBean.getBrithday())) {
                // Reads fixed positions: the year from characters 0-3, the month from 5-6 and the
                // day from 8-9. A shorter or non-numeric string throws. The month is made
                // zero-based for Calendar, and the day is kept as written.
                babyYear = Integer.parseInt(babyEntityListBean.getBrithday().substring(0, 4));
                babyMonth = Integer.parseInt(babyEntityListBean.getBrithday().substring(5, 7)) - 1;
                babyDay = Integer.parseInt(babyEntityListBean.getBrithday().substring(8, 10)) - 0;
            } else {
                babyYear = 0;
                babyMonth = 0;
                babyDay = 0;
            }
            // Any value other than 1 gets the second avatar.
            if (babyEntityListBean.getGender() == 1) {//1:男 2：女
                mIvBabyHeadSculpture.setBackgroundDrawable(getDrawable(R.drawable.ic_infomation_boy_selected));
            } else {
                mIvBabyHeadSculpture.setBackgroundDrawable(getDrawable(R.drawable.ic_infomation_girl_selected));
            }
            if (babyName != null) {
                mBabyName.setText(babyName);
            }


            // Calendar.set keeps the current time of day; differentDays compares calendar days
            // only, so the clock time does not affect the day count.
            Calendar calendar = Calendar.getInstance();
            calendar.set(babyYear, babyMonth, babyDay);
            babyDate = calendar.getTime();
            // All-zero fields mean no birthday was set, so a prompt replaces the age.
            boolean isNoSetBaby = (babyYear == 0) & (babyMonth == 0) & (babyDay == 0);
            if (isNoSetBaby) {
                mBabyDays.setText(getString(R.string.grow_tree_baby_birthday));
            } else {
                int days = differentDays(babyDate, Calendar.getInstance().getTime());
                // Adds 1 so the birthday itself counts as day 1: a child born today shows 1 day.
                days += 1;
                // Below 1 (a future birthday) shows dashes and 1-99 shows a plain day count. From
                // 100 on, calculateDateDeltaYMD supplies months and days, and in this branch years
                // are added from 365 on.
                if (CommonUtil.isChina(GrowTreeActivity.this)) {
                    if (days < 1) {
                        mBabyDays.setText("--" + getString(R.string.grow_tree_day));
                    } else if (days < 100) {
                        mBabyDays.setText(days + getString(R.string.grow_tree_day));
                    } else if (days >= 365) {
                        DateComponents dc = calculateDateDeltaYMD(babyDate, Calendar.getInstance().getTime());
                        mBabyDays.setText(dc.year + getString(R.string.grow_tree_year) + dc.month + getString(R.string.grow_tree_month) + dc.day + getString(R.string.grow_tree_day));
                    } else if (days >= 100) {
                        DateComponents dc = calculateDateDeltaYMD(babyDate, Calendar.getInstance().getTime());
                        mBabyDays.setText(dc.month + getString(R.string.grow_tree_month) + dc.day + getString(R.string.grow_tree_day));
                    }
                } else {
                    // Same tiers with fixed English units; here the form with years starts above
                    // 365.
                    if (days < 1) {
                        mBabyDays.setText("--" + "days");
                    } else if (days < 100) {
                        mBabyDays.setText(days + "days");
                    } else if (days > 365) {
                        DateComponents dc = calculateDateDeltaYMD(babyDate, Calendar.getInstance().getTime());
                        mBabyDays.setText(dc.year + "Year" + dc.month + "Months" + dc.day + "Days");
                    } else if (days >= 100) {
                        DateComponents dc = calculateDateDeltaYMD(babyDate, Calendar.getInstance().getTime());
                        mBabyDays.setText(dc.month + "Months" + dc.day + "Days");
                    }
                }
            }
        }

    }

    /**
     * Binds views and listeners and creates the adapter; it must run before any message load.
     */
    private void initView() {
        setLightStatusBarColor(this);
        devId = getIntent().getStringExtra("devId");
        // Message client used by getMsgByDevice.
        mTyCameraMessage = ThingIPCSdk.getMessage().createCameraMessage();
        mRlDeleteShare = findViewById(R.id.rl_grow_tree_delete_share);
        mBack = findViewById(R.id.iv_grow_tree_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        isEdit = false;
        mEdit = findViewById(R.id.tv_grow_tree_edit);
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode disables pull-to-refresh and load-more, so no reload replaces
                // mSelectedMessageList and its selection flags mid-edit. Leaving edit mode reloads
                // from offset 0, which rebuilds the list unselected.
                if (!isEdit) {
                    mEdit.setText(getString(R.string.grow_tree_baby_save));
                    mRlDeleteShare.setVisibility(View.VISIBLE);
                    isEdit = true;
                    msgAdapter.setIsEdit(true);
                    msgAdapter.notifyDataSetChanged();
                    mRefresh.setEnableRefresh(false);
                    mRefresh.setEnableLoadmore(false);
                } else {
                    mEdit.setText(getString(R.string.grow_tree_baby_select));
                    mRlDeleteShare.setVisibility(View.GONE);
                    isEdit = false;
                    msgAdapter.setIsEdit(false);
                    getMsgByDevice(0, null);
                    msgAdapter.notifyDataSetChanged();
                    mRefresh.setEnableRefresh(true);
                    mRefresh.setEnableLoadmore(true);
                }
            }
        });

        mShare = findViewById(R.id.iv_grow_tree_share);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClickShare reads the selections before this reload clears them; the image
                // fetches it starts keep running on their own.
                onClickShare();
                getMsgByDevice(0, null);
                msgAdapter.notifyDataSetChanged();
            }
        });

        mVideo = findViewById(R.id.iv_grow_tree_video);
        // Confirmation posts MSG_DOWNLOAD_PICTURES, and mHandler then runs downloadPictures to
        // save the selected images on the device.
        mVideo.setOnClickListener(view -> {
            List<String> id = new ArrayList<>();
            for (GrowTreeMsgBean data : mSelectedMessageList) {
                if (data.getIsSelected()) {
                    id.add(data.getMessageBean().getId());
                }
            }
            // An empty selection only shows a toast.
            if (id.size() > 0) {
                DialogUtil.simpleConfirmDialog(this, getString(R.string.device_confirm_video_grow_tree), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            showLoadingDialog();
                            Message msg = new Message();
                            msg.what = MSG_DOWNLOAD_PICTURES;
                            mHandler.sendMessage(msg);
                        }
                    }
                });
            } else {
                ToastUtil.shortToast(this, R.string.image_no_select);
            }
        });
        mDelete = findViewById(R.id.iv_grow_tree_delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the message ids of the selected entries; the dialog and SDK callbacks
                // capture this list.
                List<String> id = new ArrayList<>();
                for (GrowTreeMsgBean data : mSelectedMessageList) {
                    if (data.getIsSelected()) {
                        id.add(data.getMessageBean().getId());
                    }
                }
                if (id.size() > 0) {
                    DialogUtil.simpleConfirmDialog(GrowTreeActivity.this, getString(R.string.device_confirm_remove_grow_tree), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Edit mode ends before the SDK call returns; the list itself is
                            // rebuilt only after success, through MSG_DELETE_SMILE_PICTURE.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                mEdit.setText(getString(R.string.grow_tree_baby_select));
                                mRlDeleteShare.setVisibility(View.GONE);
                                isEdit = false;
                                msgAdapter.setIsEdit(false);
                                msgAdapter.notifyDataSetChanged();
                                mRefresh.setEnableRefresh(true);
                                mRefresh.setEnableLoadmore(true);
                                ProgressUtil.showLoading(GrowTreeActivity.this, R.string.loading);
                                Log.d("GrowTree", "onClick: id.size" + id.size());
                                ThingHomeSdk.getMessageInstance().deleteMessages(id, new IBooleanCallback() {
                                    @Override
                                    public void onSuccess() {
                                        ProgressUtil.hideLoading();
                                        Log.d("GrowTree", "onSuccess: delete");
                                        // Clearing drops the wrappers of deleted messages; the
                                        // reload triggered by the handler message rebuilds them
                                        // from the server.
                                        if (mSelectedMessageList.size() > 0) {
                                            mSelectedMessageList.clear();
                                        }
                                        if (id.size() > 0) {
                                            id.clear();
                                        }
                                        Message msg = new Message();
                                        msg.what = MSG_DELETE_SMILE_PICTURE;
                                        mHandler.sendMessage(msg);
                                    }

                                    @Override
                                    public void onError(String s, String s1) {
                                        Log.d("GrowTree", "onError: delete " + s1);
                                        ProgressUtil.hideLoading();
                                        ToastUtil.shortToast(GrowTreeActivity.this, getString(R.string.error_description_operation_failure));
                                    }
                                });
                            }
                        }
                    });
                } else {
                    ToastUtil.shortToast(GrowTreeActivity.this, R.string.image_no_select);
                }
            }
        });

        mRefresh = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        SinaRefreshView sinaRefresh = new SinaRefreshView(this);
        sinaRefresh.setPullDownStr(getString(R.string.tv_pull_down));
        sinaRefresh.setRefreshingStr(getString(R.string.tv_refreshing));
        sinaRefresh.setReleaseRefreshStr(getString(R.string.tv_release_refresh));
        sinaRefresh.setArrowResource(R.drawable.arrow);
        sinaRefresh.setTextColor(Color.rgb(0x74, 0x5D, 0x5C));
        mRefresh.setHeaderView(sinaRefresh);
        LoadingView loadingView = new LoadingView(this);
        mRefresh.setBottomView(loadingView);

        // Pull-down restarts at offset 0; load-more continues from mLoadedCount, the raw count
        // fetched so far.
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                getMsgByDevice(0, refreshLayout);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                getMsgByDevice(mLoadedCount, refreshLayout);
                // The load-more footer closes after a fixed 2000 ms whether or not the page has
                // arrived; only pull-down waits for the callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
            }
        });

        mIvBabyHeadSculpture = findViewById(R.id.grow_tree_iv);
        mBabyName = findViewById(R.id.grow_tree_baby_name);
        mBabyDays = findViewById(R.id.grow_tree_baby_days);

        // Passes the current child with the edit flag when one is known; otherwise opens the
        // screen without extras. onResume fetches again on return.
        findViewById(R.id.ll_grow_tree_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GrowTreeActivity.this, BabyInfoActivity.class);
                if (babyEntityListBean != null) {
                    intent.putExtra("edit", true);
                    intent.putExtra("babyEnteity", babyEntityListBean);
                    startActivity(intent);
                } else {
                    startActivity(intent);
                }
            }
        });
        mGrowTreeMsgListView = findViewById(R.id.list_view_grow_tree);
        // The adapter is handed mSelectedMessageList itself, so the handler's in-place changes
        // appear after notifyDataSetChanged. The birthday fields are still zero here until getMode
        // answers.
        msgAdapter = new GrowTreeMsgAdapter(this, mSelectedMessageList, babyYear, babyMonth, babyDay);
        mGrowTreeMsgListView.setAdapter(msgAdapter);
        msgAdapter.notifyDataSetChanged();
    }

    private void initTitle() {
        setTitleColor(Color.parseColor("#6A8BF7"));
        setDisplayHomeAsUpEnabled(R.drawable.btn_back_white, null);
    }


    /**
     * Requests up to 100 messages starting at offset, in a window from a fixed start day to now,
     * in seconds. Results go to mHandler tagged with the offset, so page 0 can reset the lists.
     * refreshLayout may be null for silent reloads; when given, refreshing is finished on both
     * success and failure. Errors leave the list unchanged.
     */
    private void getMsgByDevice(int offset, TwinklingRefreshLayout refreshLayout) {
        Calendar calendar = Calendar.getInstance();
        // Only the day is fixed; Calendar.set leaves the current time of day in place.
        calendar.set(2020, Calendar.JANUARY, 1);
        int start = getSecondTimestamp(calendar.getTime());
        int end = getSecondTimestamp(Calendar.getInstance().getTime());
        mTyCameraMessage.getAlarmDetectionMessageList(devId, start, end, msgCode, offset, 100, new IThingResultCallback<List<CameraMessageBean>>() {
            @Override
            public void onSuccess(List<CameraMessageBean> videoMsgList) {
                if (refreshLayout != null) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefreshing();
                        }
                    });
                }
                // Handing the result through mHandler moves list changes onto the main thread,
                // where the adapter reads them.
                Message msg = new Message();
                msg.what = MSG_GET_SUCCESS;
                msg.obj = videoMsgList;
                Bundle data = new Bundle();
                data.putInt("offset", offset);
                msg.setData(data);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String s, String s1) {
                if (refreshLayout != null) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefreshing();
                        }
                    });
                }
            }
        });
    }

    /**
     * Created during construction on the main thread, so every case runs there and may touch views
     * and both lists.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DELETE_SMILE_PICTURE:
                    getMsgByDevice(0, null);
                    msgAdapter.notifyDataSetChanged();
                    break;
                case MSG_GET_SUCCESS: {
                    @SuppressWarnings("unchecked")
                    List<CameraMessageBean> videoMsgList = (List<CameraMessageBean>) msg.obj;
                    // A null or empty page changes nothing: the lists, mLoadedCount and the edit
                    // button keep their state.
                    if (videoMsgList != null) {
                        if (videoMsgList.size() > 0) {
                            // Offset 0 means a fresh load, so earlier pages are dropped; other
                            // offsets append.
                            if (msg.getData().getInt("offset") == 0) {
                                if (mNewMessageList.size() > 0) {
                                    mNewMessageList.clear();
                                }
                                if (mSelectedMessageList.size() > 0) {
                                    mSelectedMessageList.clear();
                                }
                            }
                            // Counts unfiltered items, so the next page starts after everything
                            // the server returned: offset 0 with 100 items gives 100 even if only
                            // 7 matched.
                            mLoadedCount = msg.getData().getInt("offset") + videoMsgList.size();
                            for (CameraMessageBean data : videoMsgList) {
                                // Keeps messages whose type text contains any of the listed
                                // snapshot keywords, in Chinese or English.
                                if (data.getMsgTypeContent().contains("微笑抓拍")
                                        || data.getMsgTypeContent().contains("成长抓拍")
                                        || data.getMsgTypeContent().contains("微笑抓拍")
                                        || data.getMsgTypeContent().contains("成長抓拍")
                                        || data.getMsgTypeContent().contains("Growth")
                                        || data.getMsgTypeContent().contains("Smile")
                                ) {
                                    mNewMessageList.add(data);
                                }
                            }
                            // Sorting the whole accumulated list keeps the newest first across
                            // pages.
                            newSortListByTime(mNewMessageList);
                            // Wrappers are rebuilt from scratch on every page, so the two lists
                            // stay index-aligned and any earlier selection is reset.
                            mSelectedMessageList.clear();
                            for (CameraMessageBean data : mNewMessageList) {
                                GrowTreeMsgBean msgBean = new GrowTreeMsgBean();
                                msgBean.setIsSelected(false);
                                msgBean.setMessageBean(data);
                                mSelectedMessageList.add(msgBean);
                            }
                            // The edit toggle is shown only when there is something to select.
                            if (mSelectedMessageList.size() > 0) {
                                mEdit.setVisibility(View.VISIBLE);
                            } else {
                                mEdit.setVisibility(View.GONE);
                            }
                            msgAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
                // downloadPictures only starts the async chain, so the loading dialog closes and
                // the reload begins right away. The reload clears the selections, but the chain
                // already holds its own list of paths.
                case MSG_DOWNLOAD_PICTURES:
                    downloadPictures();
                    dismissLoadingDialog();
                    getMsgByDevice(0, null);
                    msgAdapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Last parsed child-info response, written in the network callback and read on the UI thread.
     */
    ChildCareBean bean;

    /**
     * Sorts in place by getTime, descending. Equal times compare as 0, and Collections.sort is
     * stable, so ties keep their order.
     */
    private static void newSortListByTime(List<CameraMessageBean> list) {
        Collections.sort(list, new Comparator<CameraMessageBean>() {
            @Override
            public int compare(CameraMessageBean o1, CameraMessageBean o2) {
                try {
                    if (o1.getTime() > o2.getTime()) {
                        return -1;
                    } else if (o1.getTime() < o2.getTime()) {
                        return 1;
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    /**
     * Returns the number of whole calendar days from date1 to date2, ignoring the time of day; the
     * result is negative when date2 is earlier.
     */
    public static int differentDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2)   //不同年
        {
            int timeDistance = 0;
            // Adds the length of each full year from the earlier year up to, but not including,
            // the later one, using the Gregorian leap rule.
            for (int i = Math.min(year1, year2); i < Math.max(year1, year2); i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    timeDistance += 366;
                } else {
                    timeDistance += 365;
                }
            }
            // Example: year1 is a non-leap year Y with day1 = 360, and year2 is Y+1 with day2 = 5.
            // That gives 365 + (5 - 360) = 10. With the dates swapped it gives -365 + 355 = -10.
            timeDistance = (year1 < year2 ? timeDistance : -timeDistance) + (day2 - day1);
            return timeDistance;
        } else    //同一年
        {
            System.out.println("判断day2 - day1 : " + (day2 - day1));
            return day2 - day1;
        }
    }

    /**
     * Plain result holder; all zeros is what calculateDateDeltaYMD returns for an end before the
     * start.
     */
    public static class DateComponents {
        public int day = 0;
        public int month = 0;
        public int year = 0;
    }

    /**
     * Splits the span from startDate to endDate into years, months and days, counting both end
     * days. When the day difference is negative, it borrows from the previous month by recursing
     * with the end moved to that month's last day.
     */
    public static DateComponents calculateDateDeltaYMD(Date startDate, Date endDate) {
        DateComponents dc = new DateComponents();
        int compare = startDate.compareTo(endDate);
        if (startDate == null || endDate == null || compare > 0) {
            return dc;
        } else {
            Calendar startCalendar = Calendar.getInstance(Locale.CHINA);
            startCalendar.setTime(startDate);
            Calendar endCalendar = Calendar.getInstance(Locale.CHINA);
            endCalendar.setTime(endDate);
            int startYear = startCalendar.get(Calendar.YEAR);
            int startMonth = startCalendar.get(Calendar.MONTH);
            int startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
            int endYear = endCalendar.get(Calendar.YEAR);
            int endMonth = endCalendar.get(Calendar.MONTH);
            int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
            int endMonthMaxDay = endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Year and month differences are taken separately and normalized below.
            int totalMonth = (endMonth - startMonth);
            int resultYear = endYear - startYear;
            int resultMonth = totalMonth;
            // The +1 makes the count inclusive: start day 10 to end day 25 of the same month gives
            // 16 days.
            int resultDay = (endDay - startDay) + 1;
            // end date falls on one of the last two days of its month
            if (resultDay <= 0 && (endDay >= endMonthMaxDay - 1)) {
                // Example: start day 31 and end day 30 of a 30-day month gives 0 from the line
                // above; here it becomes 30 - 30 + 1 = 1.
                resultDay = (endDay - endMonthMaxDay) + 1;
            }
            // Example: start day 20, end day 5 of the next month, where the previous month has 31
            // days. The day count is 5 - 20 + 1 = -14. Recursing to day 31 of the start month
            // gives 0 months and 31 - 20 + 1 = 12 days, so the result is 0 months and 12 + 5 = 17
            // days.
            if (resultDay < 0) {
                // borrow days from the last day of the previous month
                Calendar c = Calendar.getInstance(Locale.CHINA);
                c.setTime(endDate);
                c.add(Calendar.MONTH, -1);
                c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));

                DateComponents dc2 = calculateDateDeltaYMD(startDate, c.getTime());
                resultYear = dc2.year;
                resultMonth = dc2.month;
                resultDay = dc2.day + endDay;
            } else if (resultDay >= endMonthMaxDay) {
                resultDay = resultDay - endMonthMaxDay;
                resultMonth += 1;
            }
            // Example: start month index 10 and end month index 2 a year later give -8 months and
            // 1 year. That becomes 4 months and 0 years.
            if (resultMonth < 0) {
                resultMonth = resultMonth + 12;
                resultYear -= 1;
            } else if (resultMonth > 12) {
                resultMonth = resultMonth - 12;
                resultYear += 1;
            }
            dc.year = resultYear;
            dc.month = resultMonth;
            dc.day = resultDay;
            return dc;
        }
    }

    /**
     * Converts milliseconds to seconds by dropping the last three decimal digits: 12345678 ms
     * becomes 12345. It returns 0 for null or for values under 1000 ms.
     */
    public static int getSecondTimestamp(Date date) {
        if (null == date) {
            return 0;
        }
        String timestamp = String.valueOf(date.getTime());
        int length = timestamp.length();
        if (length > 3) {
            return Integer.valueOf(timestamp.substring(0, length - 3));
        } else {
            return 0;
        }
    }

    /**
     * Collects the encrypted image strings of the selected entries, leaves edit mode, fetches and
     * saves each image, and shares all the saved files once every fetch has finished. It does
     * nothing when the list is empty.
     */
    public void onClickShare() {
        if (mSelectedMessageList.size() > 0) {
            List<String> pictureList = new ArrayList<>();
            ArrayList<File> shareFiles = new ArrayList<>();
            for (GrowTreeMsgBean data : mSelectedMessageList) {
                if (data.getIsSelected()) {
                    pictureList.add(data.getMessageBean().getAttachPics());
                }
            }
            if (pictureList.size() > 0) {
                mEdit.setText(getString(R.string.grow_tree_baby_select));
                mRlDeleteShare.setVisibility(View.GONE);
                isEdit = false;
                msgAdapter.setIsEdit(false);
                msgAdapter.notifyDataSetChanged();
                mRefresh.setEnableRefresh(true);
                mRefresh.setEnableLoadmore(true);
                // Shared countdown of outstanding fetches; each success or failure callback
                // decrements it once through onShareImageDone.
                final int[] remaining = {pictureList.size()};
                for (String url : pictureList) {
                    DecryptImageRequest imageRequest = getImageRequest(url);
                    ImagePipeline imagePipeline = Fresco.getImagePipeline();
                    // Each image is decoded through Fresco using the decrypting request; because
                    // of CallerThreadExecutor, the subscriber runs on whichever thread delivers
                    // the result.
                    DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
                    dataSource.subscribe(new BaseBitmapDataSubscriber() {
                        @Override
                        protected void onNewResultImpl(Bitmap bitmap) {
                            // Saves into a Camera subfolder of IPCCameraUtils.getDir; mkdir
                            // creates only that last level.
                            String mPhotoFilepath = IPCCameraUtils.getDir(GrowTreeActivity.this) + File.separator + "Camera" + File.separator;
                            File dir = new File(mPhotoFilepath);
                            if (!dir.exists()) {
                                dir.mkdir();
                            }
                            // File names come from the current time in milliseconds.
                            String filename = System.currentTimeMillis() + ".jpg";
                            File file = new File(dir, filename);
                            try {
                                FileOutputStream fOut = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                fOut.flush();
                                fOut.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Counts down whether or not the write succeeded.
                            onShareImageDone(remaining, shareFiles, file);
                        }

                        @Override
                        protected void onFailureImpl(DataSource dataSource) {
                            // A failed fetch counts down with no file, so sharing still goes ahead
                            // with the rest.
                            onShareImageDone(remaining, shareFiles, null);
                        }
                    }, CallerThreadExecutor.getInstance());
                }
            } else {
                ToastUtil.shortToast(this, R.string.image_no_select);
            }
        }
    }

    /**
     * Collects one finished fetch under a lock on the shared counter and launches the share when
     * none are left.
     */
    private void onShareImageDone(int[] remaining, ArrayList<File> shareFiles, File file) {
        synchronized (remaining) {
            if (file != null) {
                shareFiles.add(file);
            }
            // Only the callback that brings the count to 0 continues: with 3 pictures, the first
            // two return here and the third launches the share.
            if (--remaining[0] > 0) {
                return;
            }
        }
        // Posted to the UI thread because the callbacks may arrive on background threads.
        runOnUiThread(() -> IntentUtils.shareFiles(GrowTreeActivity.this, shareFiles, getString(R.string.file_share_title)));
    }

    /**
     * Opens a chooser that sends all the given files as images.
     */
    public static void originalShareImage(Context context, ArrayList<File> files) {
        Intent shareIntent = new Intent();
        ArrayList<Uri> fileUris = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            for (File file : files) {
                fileUris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file));
            }
        } else {
            for (File file : files) {
                fileUris.add(Uri.fromFile(file));
            }
        }
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");
        // Lets the receiving app open the content URIs.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
        context.startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * Splits a picture string of the form imageUrl@key at the last @. The left part is loaded, and
     * the bytes of the right part become the AES/CBC/PKCS5Padding key for DecryptImageRequest.
     * Without an @, substring(0, -1) throws.
     */
    public DecryptImageRequest getImageRequest(String url) {
        int lastIndex = url.lastIndexOf("@");
        String key = url.substring(lastIndex + 1);
        String imageUrl = url.substring(0, lastIndex);
        ImageRequestBuilder builder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .setRotationOptions(RotationOptions.autoRotateAtRenderTime())
                .disableDiskCache();
        DecryptImageRequest request = new DecryptImageRequest(builder, "AES",
                "AES/CBC/PKCS5Padding", key.getBytes());
        return request;
    }

    public static final String PACKAGE_NAME = "com.luxshare.luxhome";

    /**
     * Collects the selected picture strings, leaves edit mode and starts the save chain; with
     * nothing selected it only shows a toast.
     */
    private void downloadPictures() {
        if (mSelectedMessageList.size() > 0) {
            List<String> pictureList = new ArrayList<>();
            List<File> shareFiles = new ArrayList<>();
            for (GrowTreeMsgBean data : mSelectedMessageList) {
                if (data.getIsSelected()) {
                    pictureList.add(data.getMessageBean().getAttachPics());
                }
            }
            if (pictureList.size() > 0) {
                mEdit.setText(getString(R.string.grow_tree_baby_select));
                mRlDeleteShare.setVisibility(View.GONE);
                isEdit = false;
                msgAdapter.setIsEdit(false);
                msgAdapter.notifyDataSetChanged();
                mRefresh.setEnableRefresh(true);
                mRefresh.setEnableLoadmore(true);
                // Hands over the path list; the chain works through it one item at a time and
                // empties it as it goes.
                downloadPictures(pictureList);

            } else {
                ToastUtil.shortToast(this, R.string.image_no_select);
            }
        }
    }

    /**
     * Downloads, decrypts and saves the first entry. It then removes that entry and calls itself
     * on the rest, so images are saved strictly one after another.
     */
    private void downloadPictures(List<String> pictures) {
        if (pictures.size() > 0) {
            // Each entry is imageUrl@key, split the same way as in getImageRequest.
            String path = pictures.get(0);
            int lastIndex = path.lastIndexOf("@");
            String key = path.substring(lastIndex + 1);
            String imagePath = path.substring(0, lastIndex);
            IThingIPCTool tool = ThingIPCSdk.getTool();
            if (tool != null) {
                tool.downloadEncryptedImg(imagePath, key, new IThingResultCallback<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        String mPhotoFilepath = IPCCameraUtils.getDir(GrowTreeActivity.this) + File.separator + "Camera" + File.separator;
                        File dir = new File(mPhotoFilepath);
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        String filename = System.currentTimeMillis() + ".jpg";
                        File file = new File(dir, filename);
                        try {
                            FileOutputStream fOut = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                            fOut.flush();
                            fOut.close();

                            // On Android R and later, AlbumUtils registers the file; earlier
                            // versions ask the media scanner by broadcast.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                AlbumUtils.notifyAlbum(GrowTreeActivity.this, file.getPath(), "image/jpeg", true);
                            } else {
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
                            }
                            // The next image is requested only after this one is saved; once the
                            // list is empty, the success toast ends the chain.
                            pictures.remove(0);
                            downloadPictures(pictures);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtil.shortToast(GrowTreeActivity.this, R.string.save_failed);
                        }
                    }

                    @Override
                    public void onError(String s, String s1) {
                        // A failed download stops the chain, and the later pictures are not
                        // attempted.
                        ToastUtil.shortToast(GrowTreeActivity.this, R.string.save_failed);
                    }
                });
            } else {
                ToastUtil.shortToast(this, R.string.save_failed);
            }
        } else {
            // Reached only after every picture has been saved, or when the list was empty from the
            // start.
            ToastUtil.shortToast(this, R.string.save_success);
        }
    }

    private void initMenu() {
    }

    ChildCareBean.ResultBean.BabyEntityListBean babyEntityListBean = null;


}
