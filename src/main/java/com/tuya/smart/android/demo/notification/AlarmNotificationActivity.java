/*
 * Shows a paged list of report messages for one message source, lets the user pick messages and
 * delete them in bulk, and opens a device screen from a message. onResume, pull-to-refresh and an
 * RxBus RefreshListEvent all load page zero through getTypeMsg, while load-more passes the current
 * list size as the offset. Each reply is merged into mMessageList, deduplicated by id and sorted
 * newest first. Selection state lives in three places that must change together: each
 * MessageBean's choose flag, the mIds list sent to deleteMessages, and selectAll with its button
 * label. Homes, devices and the user's member role arrive asynchronously from the home SDK and are
 * read only when a message's detail is tapped; the device list is also handed to the adapter.
 */
package com.tuya.smart.android.demo.notification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.sdk.bean.message.MessageType;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.adapter.CustomClickListener;
import com.tuya.smart.android.demo.base.adapter.CustomItemLongClickListener;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertDialog;
import com.tuya.smart.android.demo.bluetooth.BlueToothSleepMonitorActivity;
import com.tuya.smart.android.demo.camera.CameraPanelActivity;
import com.tuya.smart.android.demo.camera.GrowTreePhotoActivity;
import com.tuya.smart.android.demo.device.common.CommonDeviceDebugPresenter;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.notification.adapter.MessageAlarmDetailAdapter;
import com.tuya.smart.android.demo.notification.event.EdidFinishEvent;
import com.tuya.smart.android.demo.notification.event.RefreshListEvent;
import com.tuya.smart.android.demo.socks.activity.SockActivity;
import com.tuya.smart.android.demo.utils.view.TitleBar;
import com.tuya.smart.android.demo.warmer.activity.WarmerActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * @tips 告警通知
 */

public class AlarmNotificationActivity extends BaseActivity {

    /**
     * Confirmation dialog built once in initView; showDialog reconfigures this same instance each
     * time the delete bar is tapped.
     */
    private AlertDialog myDialog;
    /**
     * @tips 页面Ui
     */
    private TextView mTvEdit, mTvTitle, mTvChoose, mTvDelete;
    private RecyclerView mRvmessage;
    private TwinklingRefreshLayout mRefresh;
    /**
     * Built over mMessageList in initView. The code changes that list in place and then calls
     * notifyDataSetChanged, and never assigns a new list to the field.
     */
    private MessageAlarmDetailAdapter messageAdapter;
    /**
     * @tips 数据存放
     */
    private List<MessageBean> mMessageList = new ArrayList<>();
    private TitleBar mTitleBar;
    private LinearLayout mLinearNodata;
    private RelativeLayout mRlBottom;
    private RelativeLayout mRLSelect;
    /**
     * Ids of the chosen messages, passed as they are to deleteMessages. Every handler that flips a
     * MessageBean's choose flag also adds or removes its id here, so the delete count matches the
     * ticks.
     */
    private List<String> mIds = new ArrayList<>();
    /**
     * Message source id from the intent; getTypeMsg fetches report messages only for this source.
     */
    private String mSrcId;
    private String mDeviceId;
    /**
     * Home id string from the intent. getRole and the detail handler parse it as a long, so it
     * must hold a number.
     */
    private String mHomeId;
    /**
     * True while every loaded message is chosen. getTypeMsg reads it so that rows arriving by
     * load-more are ticked as well.
     */
    private boolean selectAll;
    /**
     * Intent extra key for the home id, read in onCreate.
     */
    public static final String HOME_ID = "homeId";
    /**
     * Extra key that tells the camera panel whether the device counts as shared.
     */
    public static final String IS_SHARE = "isShared";
    /**
     * Devices from every home of the user, filled by the per-home detail callbacks and searched by
     * devId when a message's detail is tapped.
     */
    private List<DeviceBean> deviceList = new ArrayList<>();
    private FamilySpHelper helper;
    /**
     * Current user's member role in mHomeId. It stays -1 until the member list returns, or if the
     * user is not in it; the camera branch treats any value of 0 or above as not shared.
     */
    private int role = -1;
    /**
     * One-shot flag, set just before posting and read and cleared by the RefreshListEvent consumer
     * in initView.
     */
    private boolean mSelfPostedRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_alarm_notification);
        // The extras are read before initView and before the first loads, which depend on them.
        mSrcId = getIntent().getStringExtra("srcId");
        mDeviceId = getIntent().getStringExtra("deviceId");
        mHomeId = getIntent().getStringExtra(HOME_ID);
        initView();
        // Queries the member list asynchronously; role keeps -1 until it answers.
        getRole();
        initMenu();
        // Fetches homes and their devices in the background. Until that finishes, tapping a
        // message detail matches no device and shows the removed-device toast.
        getTuyaDeviceList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page zero every time the screen comes to the front, including right after
        // onCreate, so the first page is loaded here rather than in onCreate.
        getTypeMsg(0);
    }

    private void initView() {
        helper = new FamilySpHelper();
        mRlBottom = findViewById(R.id.rl_bottom);
        mRLSelect = findViewById(R.id.rl_select);
        mTvChoose = findViewById(R.id.tv_choose);
        mTvEdit = findViewById(R.id.tv_edit);
        mTvTitle = findViewById(R.id.tv_left);
        mTvDelete = findViewById(R.id.tv_delete);
        mTvTitle.setText(getString(R.string.report));
        mTitleBar = findViewById(R.id.action_bar_layout);
        mLinearNodata = findViewById(R.id.linear_no_data);
        // builder() returns the dialog that later calls reuse.
        myDialog = new AlertDialog(this).builder();

        // Enters edit mode: the title bar's right text becomes the finish button, the adapter
        // shows tick boxes, and earlier selection ids are dropped.
        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTitleBar.setRightTextViewVisible(View.VISIBLE);
                mTitleBar.setRightTextView(getString(R.string.family_add_finish));
                mTitleBar.setRightTextViewColor("#ff46d5dd");
                mTvEdit.setVisibility(View.GONE);
                messageAdapter.setmShowChooseIv(true);
                mIds.clear();
                // The select-all bar appears only when there is at least one message to select.
                if (mMessageList.size() > 0) {
                    mRLSelect.setVisibility(View.VISIBLE);
                }
                messageAdapter.notifyDataSetChanged();
            }
        });

        mRvmessage = findViewById(R.id.rv_message);
        messageAdapter = new MessageAlarmDetailAdapter(this, mMessageList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvmessage.setLayoutManager(linearLayoutManager);
        mRvmessage.setAdapter(messageAdapter);
        messageAdapter.setClickListener(new CustomClickListener() {

            @Override
            public void onItemClick(View child, final int position) {

            }
        });
        messageAdapter.setLongClickListener(new CustomItemLongClickListener() {

            @Override
            public void onItemClick(View view, int position) {

            }
        });
        /**
         * 点击选中删除
         */
        messageAdapter.setOnItemSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The adapter stores the row position on the tapped view under this tag. A missing
                // or non-Integer tag is ignored.
                final Object tag = v.getTag(R.id.tag_position_select);
                if (tag == null) {
                    return;
                }
                if (!(tag instanceof Integer)) {
                    return;
                }
                int position = (Integer) tag;
                // Toggles one message and keeps mIds in step: unticking removes its id and ticking
                // appends it.
                if (mMessageList.get(position).isChoose()) {
                    mIds.remove(mMessageList.get(position).getId());
                    mMessageList.get(position).setChoose(false);
                } else {
                    mMessageList.get(position).setChoose(true);
                    mIds.add(mMessageList.get(position).getId());
                }

                //刷新列表
                messageAdapter.notifyDataSetChanged();
                // The delete bar and its count follow the number of chosen ids. For example, 2
                // chosen shows the count string formatted with 2, and 0 chosen hides the bar.
                if (mIds.size() > 0) {
                    mRlBottom.setVisibility(View.VISIBLE);
                    mTvDelete.setText(String.format(getString(R.string.tv_delete_count), mIds.size()));
                } else {
                    mRlBottom.setVisibility(View.GONE);
                }
                // The label switches to cancel once every loaded message is chosen. With 3
                // messages, the third tick sets selectAll to true and any later untick sets it
                // back to false.
                if (mIds.size() == mMessageList.size()) {
                    selectAll = true;
                    mTvChoose.setText(getString(R.string.file_select_cancel));
                } else {
                    selectAll = false;
                    mTvChoose.setText(getString(R.string.file_select_all));
                }
            }
        });

        /**
         * 图片点击事件
         */
        messageAdapter.setOnItemPicClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Same position-tag guard as the selection handler, under the picture tag.
                final Object tag = v.getTag(R.id.tag_position_pic);
                if (tag == null) {
                    return;
                }
                if (!(tag instanceof Integer)) {
                    return;
                }
                int position = (Integer) tag;
                // Opens the photo viewer only when the message has attachment pictures. The
                // attachPics string is passed on unchanged, with isEncrypt set to false.
                if (!TextUtils.isEmpty(mMessageList.get(position).getAttachPics())) {
                    Intent intent = new Intent(AlarmNotificationActivity.this, GrowTreePhotoActivity.class);
                    intent.putExtra("attachPics", mMessageList.get(position).getAttachPics());
                    intent.putExtra("isEncrypt", false);
                    startActivity(intent);

                }
            }
        });


        mRefresh = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);

        // Pull-down header with its own texts, arrow and text colour. The footer below shows a
        // loading view during load-more.
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setPullDownStr(getString(R.string.tv_pull_down));
        headerView.setRefreshingStr(getString(R.string.tv_refreshing));
        headerView.setReleaseRefreshStr(getString(R.string.tv_release_refresh));
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        mRefresh.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(this);
        mRefresh.setBottomView(loadingView);

        // Both handlers stop the spinner after a fixed 2000 ms, whether or not the request has
        // answered.
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                getTypeMsg(0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The offset is the number of rows already held. With 20 loaded, this asks for
                // rows starting at 20, ten per page as set in getTypeMsg.
                getTypeMsg(mMessageList.size());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
            }
        });

        registerRxBus(RefreshListEvent.class, new Consumer<RefreshListEvent>() {
            @Override
            public void accept(RefreshListEvent refreshListEvent) throws Exception {
                // Clearing the flag here means only the single event that follows a self-post is
                // skipped; any later event reloads page zero.
                if (mSelfPostedRefresh) {
                    mSelfPostedRefresh = false;
                    return;
                }
                getTypeMsg(0);
                Log.d("AlarmNotify", "AlarmNotificationFragment accept RefreshListEvent");
            }
        });

        mTitleBar.setTitleBarListener(new TitleBar.TitleBarBtnClickListener() {
            @Override
            public void leftClick() {
                AlarmNotificationActivity.this.finish();
            }

            @Override
            public void rightClick() {
                // Leaving edit mode posts EdidFinishEvent for other RxBus listeners, then clears
                // every tick, mIds and selectAll and hides both bars.
                RxBus.getIntanceBus().post(new EdidFinishEvent());
                mTitleBar.setRightTextViewVisible(View.GONE);
                messageAdapter.setmShowChooseIv(false);
                for (MessageBean mMessageBean : mMessageList) {
                    mMessageBean.setChoose(false);
                }
                mIds.clear();
                selectAll = false;
                mTvChoose.setText(getString(R.string.file_select_all));
                mRLSelect.setVisibility(View.GONE);
                mTvEdit.setVisibility(View.VISIBLE);
                mRlBottom.setVisibility(View.GONE);
                messageAdapter.notifyDataSetChanged();
            }
        });

        /**
         * 详情页面跳转
         */
        messageAdapter.setOnItemDetailListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same position-tag guard as the other row handlers, under the detail tag.
                final Object tag = v.getTag(R.id.tag_position_detail);
                if (tag == null) {
                    return;
                }
                if (!(tag instanceof Integer)) {
                    return;
                }
                // flag records whether the message's source id matched any loaded device. If none
                // did, a toast says the device has been removed.
                boolean flag = false;
                int position = (Integer) tag;
                MessageBean messageBean = mMessageList.get(position);
                if (deviceList != null) {
                    if (deviceList.size() > 0) {
                        for (DeviceBean deviceBean : deviceList) {
                            // A message belongs to the device whose devId equals its msgSrcId. The
                            // screen is then chosen by product category, then by one fixed product
                            // id, with the camera panel as the fallback.
                            if (deviceBean.getDevId().equals(messageBean.getMsgSrcId())) {
                                flag = true;
                                if (deviceBean.getProductBean().getCategory().equals("hps")) {
                                    Intent intent = new Intent(AlarmNotificationActivity.this, BlueToothSleepMonitorActivity.class);
                                    intent.putExtra("intent_devId", deviceBean.getDevId());
                                    // Long.valueOf throws if mHomeId is null or not numeric.
                                    intent.putExtra("homeId", Long.valueOf(mHomeId));
                                    // Name and icon are stored per devId in a fresh FamilySpHelper
                                    // before the screen starts.
                                    FamilySpHelper familySpHelper = new FamilySpHelper();
                                    familySpHelper.putCurrentDevName(deviceBean.getDevId(), deviceBean.getName());
                                    familySpHelper.putCurrentDevIconUrl(deviceBean.getDevId(), deviceBean.getIconUrl());
                                    startActivity(intent);
                                } else if (deviceBean.getProductBean().getCategory().equals("smnk") || deviceBean.getProductBean().getCategory().equals("sb")) {
                                    Intent intent = new Intent(AlarmNotificationActivity.this, SockActivity.class);
                                    intent.putExtra("intent_devId", deviceBean.getDevId());
                                    intent.putExtra("homeId", Long.valueOf(mHomeId));
                                    intent.putExtra("uuid", deviceBean.getUuid());
                                    FamilySpHelper familySpHelper = new FamilySpHelper();
                                    familySpHelper.putCurrentDevName(deviceBean.getDevId(), deviceBean.getName());
                                    familySpHelper.putCurrentDevIconUrl(deviceBean.getDevId(), deviceBean.getIconUrl());
                                    startActivity(intent);

                                } else if (deviceBean.getProductId().equals("z6aeepjg")) {
                                    Intent intent = new Intent(AlarmNotificationActivity.this, WarmerActivity.class);
                                    intent.putExtra("intent_devId", deviceBean.getDevId());
                                    intent.putExtra("homeId", Long.valueOf(mHomeId));
                                    intent.putExtra("pid", deviceBean.getProductId());
                                    intent.putExtra("uuid", deviceBean.getUuid());
                                    FamilySpHelper familySpHelper = new FamilySpHelper();
                                    familySpHelper.putCurrentDevName(deviceBean.getDevId(), deviceBean.getName());
                                    familySpHelper.putCurrentDevIconUrl(deviceBean.getDevId(), deviceBean.getIconUrl());
                                    familySpHelper.putCurrentDevPid(deviceBean.getDevId(), deviceBean.getProductId());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(AlarmNotificationActivity.this, CameraPanelActivity.class);
                                    intent.putExtra("intent_devId", deviceBean.getDevId());
                                    intent.putExtra("intent_localkey", deviceBean.getLocalKey());
                                    intent.putExtra("intent_is_online", deviceBean.getIsOnline());
                                    intent.putExtra("fwVersion", deviceBean.verSw);
                                    // Uses the helper field, storing name, IP and time zone keyed
                                    // by devId.
                                    helper.putCurrentDevName(deviceBean.getDevId(), deviceBean.getName());
                                    helper.putCurrentDevIP(deviceBean.getDevId(), deviceBean.getIp());
                                    helper.putCurrentDevTimeZone(deviceBean.getDevId(), deviceBean.getTimezoneId());
                                    // device_type comes from the first product-id list that
                                    // contains this id, checked in this order. An id in none of
                                    // the lists gets AC_DEVICE.
                                    String productId = deviceBean.productId;
                                    if (CommonDeviceDebugPresenter.BATTERY_PRODUCT_ID_LIST.contains(productId)) {
                                        intent.putExtra("device_type", CommonDeviceDebugPresenter.BATTERY_DEVICE);
                                    } else if (CommonDeviceDebugPresenter.BABY_PRODUCT_ID_LIST.contains(productId)) {
                                        intent.putExtra("device_type", CommonDeviceDebugPresenter.BABY_DEVICE);
                                    } else if (CommonDeviceDebugPresenter.BABY_PRO_PRODUCT_ID_LIST.contains(productId)) {
                                        intent.putExtra("device_type", CommonDeviceDebugPresenter.BABY_PRO_DEVICE);
                                    } else if (CommonDeviceDebugPresenter.PTZ_PRODUCT_ID_LIST.contains(productId)) {
                                        intent.putExtra("device_type", CommonDeviceDebugPresenter.PTZ_DEVICE);
                                    } else if (CommonDeviceDebugPresenter.DOORBELL_PRODUCT_ID_LIST.contains(productId)) {
                                        intent.putExtra("device_type", CommonDeviceDebugPresenter.DOORBELL_DEVICE);
                                    } else {
                                        intent.putExtra("device_type", CommonDeviceDebugPresenter.AC_DEVICE);
                                    }
                                    // isJZ is decided separately from device_type and is only put
                                    // when true.
                                    if (CommonDeviceDebugPresenter.JZ_PRODUCT_ID_LIST.contains(productId)) {
                                        intent.putExtra("isJZ", true);
                                    }
                                    int cameraType = -1;
                                    Map<String, Object> skills = deviceBean.getSkills();
                                    if (skills != null && skills.get("p2pType") instanceof Integer) {
                                        // cameraType stays -1 when skills is null or has no
                                        // Integer "p2pType".
                                        cameraType = (int) skills.get("p2pType");
                                    }
                                    // A user found in the home's member list (role 0 or above)
                                    // gets false. Otherwise the device's own isShare flag is
                                    // passed, and that is also the case while the role query has
                                    // not answered.
                                    if(role >= 0){
                                        intent.putExtra(IS_SHARE, false);
                                    }else{
                                        intent.putExtra(IS_SHARE, deviceBean.isShare);
                                    }
                                    intent.putExtra("homeId", Long.parseLong(mHomeId));
                                    // cameraType is -1 or the p2pType skill value, and is sent as
                                    // the SDK provider.
                                    intent.putExtra("intent_sdk_provider", cameraType);
                                    startActivity(intent);
                                    // only the first matching camera is opened
                                    break;
                                }
                            }
                        }
                    }
                }

                if (!flag) {
                    ToastUtil.shortToast(AlarmNotificationActivity.this, getString(R.string.device_remove));
                }


            }
        });


    }


    /**
     * 删除或者全选
     */
    private void initMenu() {
        // Tapping the delete bar asks for confirmation before anything is removed.
        mRlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        // Toggles between ticking every loaded message and clearing all ticks. mIds is rebuilt
        // from scratch either way, so it holds each loaded id once when all are chosen and nothing
        // when none are.
        mRLSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAll) {
                    for (MessageBean mMessageBean : mMessageList) {
                        mMessageBean.setChoose(false);
                    }
                    selectAll = false;
                    mTvChoose.setText(getString(R.string.file_select_all));
                    mIds.clear();
                } else {
                    mIds.clear();
                    for (MessageBean mMessageBean : mMessageList) {
                        mMessageBean.setChoose(true);
                        mIds.add(mMessageBean.getId());
                    }
                    selectAll = true;
                    mTvChoose.setText(getString(R.string.file_select_cancel));
                }

                // Same bar and count rule as the single-row handler; selecting all of 4 rows shows
                // the count formatted with 4.
                if (mIds.size() > 0) {
                    mRlBottom.setVisibility(View.VISIBLE);
                    mTvDelete.setText(String.format(getString(R.string.tv_delete_count), mIds.size()));
                } else {
                    mRlBottom.setVisibility(View.GONE);
                }

                //刷新列表
                messageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 删除
     */
    private void deleteMsg() {
        // Sends all chosen ids in one request. Local rows and selection change only after the SDK
        // reports success.
        ThingHomeSdk.getMessageInstance().deleteMessages(mIds, new IBooleanCallback() {
            @Override
            public void onSuccess() {
                // Local rows are cleared before the reload is requested, so deleted messages
                // vanish even before page zero answers.
                if (mMessageList.size() > 0) {
                    mMessageList.clear();
                }
                getTypeMsg(0);
                messageAdapter.setmShowChooseIv(false);
                mIds.clear();
                mRLSelect.setVisibility(View.GONE);
                mTvEdit.setVisibility(View.VISIBLE);
                mRlBottom.setVisibility(View.GONE);
                mTitleBar.setRightTextViewVisible(View.GONE);
                mTvChoose.setText(getString(R.string.file_select_all));
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String error) {
                // On failure, rows, ticks and mIds keep their earlier values; only a toast is
                // shown.
                ToastUtil.shortToast(AlarmNotificationActivity.this, getString(R.string.error_description_network));
            }
        });
    }

    /**
     * 获取列表
     *
     * @param offset
     */
    private void getTypeMsg(int offset) {
        // Requests up to 10 report messages for mSrcId starting at offset. Offset 0 replaces the
        // list, and any other offset appends to it.
        ThingHomeSdk.getMessageInstance().getMessageListByMsgSrcId(offset, 10, MessageType.MSG_REPORT, mSrcId, new IThingDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean messageListBean) {
                // A null or empty reply skips the merge entirely, so rows already shown stay when
                // load-more reaches the end.
                if (null != messageListBean && messageListBean.getDatas().size() > 0) {
                    mRvmessage.setVisibility(View.VISIBLE);
                    mRefresh.setVisibility(View.VISIBLE);
                    mLinearNodata.setVisibility(View.GONE);
                    // A first-page reply discards the existing rows and any pending selection ids
                    // before merging.
                    if (offset == 0) {
                        if (mMessageList.size() > 0) {
                            mMessageList.clear();
                        }
                        if (mIds.size() > 0) {
                            mIds.clear();
                            mTvDelete.setText("");
                        }
                    }
                    // New rows are appended after the old ones, so when an id appears twice the
                    // TreeSet below keeps the older copy. For example, old A with id 5 plus new A'
                    // with id 5 leaves A.
                    mMessageList.addAll(messageListBean.getDatas());
                    // remove duplicates by id, keeping the list instance shared with the adapter
                    List<MessageBean> uniqueList = mMessageList.stream()
                            .collect(Collectors
                                    .collectingAndThen(
                                            Collectors
                                                    .toCollection(() -> new TreeSet<>(Comparator
                                                            .comparing(MessageBean::getId))),
                                            ArrayList::new));
                    // The list is cleared and refilled in place, and the TreeSet output is in id
                    // order.
                    mMessageList.clear();
                    mMessageList.addAll(uniqueList);
                    // Sorting by time after deduplication gives the final newest-first order.
                    sortListByTime(mMessageList);
                    // With select-all on, rows brought in by load-more are ticked too, and mIds is
                    // rebuilt to cover the whole list.
                    if (selectAll) {
                        mIds.clear();
                        for (MessageBean msg : mMessageList) {
                            msg.setChoose(true);
                            mIds.add(msg.getId());
                        }
                        mRlBottom.setVisibility(View.VISIBLE);
                        mTvDelete.setText(String.format(getString(R.string.tv_delete_count), mIds.size()));
                    }
                    messageAdapter.notifyDataSetChanged();
                }
                // This also runs when the reply is null or empty and the list is already empty, so
                // it posts a RefreshListEvent. This activity registers for that event and answers
                // it with getTypeMsg(0), but skips the event it posted itself, so an empty result
                // does not reload again.
                if (mMessageList.size() == 0) {
                    mRvmessage.setVisibility(View.GONE);
                    mLinearNodata.setVisibility(View.VISIBLE);
                    mSelfPostedRefresh = true;
                    RxBus.getIntanceBus().post(new RefreshListEvent());
                }
            }

            @Override
            public void onError(String code, final String error) {
                // A failed load hides the list only when no rows are held; rows already shown stay
                // visible.
                if (mMessageList.size() == 0) {
                    mRvmessage.setVisibility(View.GONE);
                    mLinearNodata.setVisibility(View.VISIBLE);
                }
                // The toast is queued on the calling thread's looper instead of being shown inside
                // the callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.shortToast(AlarmNotificationActivity.this, R.string.error_description_network);
                    }
                });

            }
        });
    }

    /**
     * Orders newest first: times 100, 300 and 200 become 300, 200, 100. Equal times compare as 0,
     * and Collections.sort is stable, so their relative order stays.
     */
    private static void sortListByTime(List<MessageBean> list) {
        Collections.sort(list, new Comparator<MessageBean>() {
            @Override
            public int compare(MessageBean l1, MessageBean l2) {
                // An exception from getTime is printed and the pair is treated as equal.
                try {
                    if (l1.getTime() > l2.getTime()) {
                        return -1;
                    }
                    if (l1.getTime() < l2.getTime()) {
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    /**
     * Clears deviceList, then loads every home. Each home's details are fetched separately and
     * appended as they arrive, in no fixed order.
     */
    private void getTuyaDeviceList() {
        deviceList.clear();
        FamilyManager.getInstance().getHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> list) {
                for (HomeBean homeBean : list) {
                    getTuyaDevices((int) homeBean.getHomeId());
                }
            }

            @Override
            public void onError(String s, String s1) {

            }
        });
    }

    private void getTuyaDevices(int homeId) {
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // Owned and shared devices of this home both go into the one deviceList.
                if (bean.getDeviceList() != null) {
                    if (bean.getDeviceList().size() > 0) {
                        deviceList.addAll(bean.getDeviceList());
                    }
                }
                if (bean.getSharedDeviceList() != null) {
                    if (bean.getSharedDeviceList().size() > 0) {
                        deviceList.addAll(bean.getSharedDeviceList());
                    }
                }

                // Deduplication runs after each home's reply, because every reply appends to the
                // same list. The adapter then receives that list.
                if (deviceList != null && deviceList.size() > 0) {
                    removeDuplicateWithOrder(deviceList);
                    messageAdapter.setDeviceList(deviceList);
                }
            }

            @Override
            public void onError(String s, String s1) {

            }
        });
    }

    /**
     * Keeps the first copy of each element in order, judged by equals and hashCode, so [A, B, A]
     * becomes [A, B]. The passed list is changed in place.
     */
    public static void removeDuplicateWithOrder(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
    }

    /**
     * Configures the dialog made in initView: title, message, and a confirm and a cancel button
     * with their colours.
     */
    private void showDialog() {
        myDialog.setGone()
                .setTitle(getString(R.string.point_out))
                .setMsg(getString(R.string.tv_sure_delete))
                .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.color_ff3681fb, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The UI leaves edit mode straight away. deleteMsg's success callback
                        // later clears mIds and reloads, while a failure only shows a toast.
                        deleteMsg();
                        messageAdapter.setmShowChooseIv(false);

                        messageAdapter.notifyDataSetChanged();
                        mRlBottom.setVisibility(View.GONE);
                        mRLSelect.setVisibility(View.GONE);
                        selectAll = false;
                        mTitleBar.setRightTextViewVisible(View.GONE);
                        mTvEdit.setVisibility(View.VISIBLE);
                    }
                })
                .setNegativeButton(getString(R.string.ty_cancel), R.color.color_ff020202, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel drops the whole selection as well as closing the dialog, and
                        // leaves edit mode.
                        for (MessageBean mMessageBean : mMessageList) {
                            mMessageBean.setChoose(false);
                        }
                        selectAll = false;
                        mTvChoose.setText(getString(R.string.file_select_all));
                        mIds.clear();

                        messageAdapter.setmShowChooseIv(false);
                        messageAdapter.notifyDataSetChanged();
                        mRlBottom.setVisibility(View.GONE);
                        mRLSelect.setVisibility(View.GONE);
                        mTitleBar.setRightTextViewVisible(View.GONE);
                        mTvEdit.setVisibility(View.VISIBLE);
                    }
                }).show();
    }

    private List<MessageBean> removeDuplicateCase(List<MessageBean> list) {
        Set<MessageBean> set = new TreeSet<>(new Comparator<MessageBean>() {
            @Override
            public int compare(MessageBean o1, MessageBean o2) {
                return o1.getId().compareTo(o2.getId());
            }
        });
        set.addAll(list);
        return new ArrayList<>(set);
    }

    private void getRole() {
        // Parses mHomeId as a long. The member whose uid equals the signed-in user's uid sets
        // role.
        ThingHomeSdk.getMemberInstance().queryMemberList(Long.parseLong(mHomeId), new IThingGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> list) {
                for (MemberBean bean : list) {
                    if (ThingHomeSdk.getUserInstance().getUser().getUid().equals(bean.getUid())) {
                        role = bean.getRole();
                    }
                }
            }

            @Override
            public void onError(String code, String error) {

            }
        });
    }
}
