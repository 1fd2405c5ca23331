/*
 * Shows report-type messages fetched from the home SDK in a pull-to-refresh list, and from each
 * row opens a detail screen or a preview of the attached picture. Through a multi-select mode the
 * user picks messages and deletes them after confirming in a dialog. The mutable state is
 * mMessageList, the row data in display order, together with mIds and selectAll, which the
 * selection handlers keep in step with each bean's choose flag and with the bottom delete bar.
 * getTypeMsg loads a page and sorts it newest first, deleteMsg removes the chosen ids and reloads
 * from offset 0. RxBus events are posted to and received from other screens to start and end
 * editing or to force a reload.
 */
package com.tuya.smart.android.demo.notification.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.sdk.bean.message.MessageType;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.adapter.CustomClickListener;
import com.tuya.smart.android.demo.base.adapter.CustomItemLongClickListener;
import com.tuya.smart.android.demo.base.app.Constant;
import com.tuya.smart.android.demo.base.fragment.BaseFragment;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertDialog;
import com.tuya.smart.android.demo.notification.AlarmNotificationActivity;
import com.tuya.smart.android.demo.notification.adapter.MessageAlarmListAdapter;
import com.tuya.smart.android.demo.notification.event.DeleteFinishEvent;
import com.tuya.smart.android.demo.notification.event.EdidFinishEvent;
import com.tuya.smart.android.demo.notification.event.EditMsgEvent;
import com.tuya.smart.android.demo.notification.event.ItemSelectEvent;
import com.tuya.smart.android.demo.notification.event.RefreshListEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageAlarmFragment extends BaseFragment {
    private View mContentView;
    public Toolbar mToolBar;
    private RecyclerView mRvmessage;
    private LinearLayout mLinearNodata;
    private RelativeLayout mRlBottom;
    private TextView mTvDelete;
    private Unbinder mBind;
    /**
     * Holds the instance handed out by newInstance, and onDestroy clears it only when it still
     * points at the instance being destroyed.
     */
    private static MessageAlarmFragment messageAlarmFragment;
    /**
     * Holds the rows in display order; the adapter handlers below index it by the position the
     * adapter reports, so it is changed in place and never reassigned.
     */
    private List<MessageBean> mMessageList = new ArrayList<>();
    private MessageAlarmListAdapter messageAdapter;
    /**
     * Holds the msgSrcId of each selected row; this list is what deleteMsg sends, and its size
     * drives the count on the delete bar.
     */
    private List<String> mIds = new ArrayList<>();
    private RelativeLayout mRLSelect;
    private TextView mTvEdit;
    /**
     * Is true while every loaded row is selected; getTypeMsg reads it so that rows arriving on
     * load-more are selected as well.
     */
    private boolean selectAll;
    private TextView mTvChoose;
    private TwinklingRefreshLayout mRefresh;
    private AlertDialog myDialog;
    /**
     * Holds the home's devices, refilled only when the home detail returns a non-empty device
     * list, and handed to the adapter.
     */
    private List<DeviceBean> deviceList = new ArrayList<>();

    /**
     * tv_family posts ItemSelectEvent with index 1 and tv_notice posts index 2 to whoever listens
     * on the bus.
     */
    @OnClick({R.id.tv_family, R.id.tv_device, R.id.tv_notice})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_family:
                RxBus.getIntanceBus().post(new ItemSelectEvent(1));
                break;
            case R.id.tv_notice:
                RxBus.getIntanceBus().post(new ItemSelectEvent(2));
                break;
        }
    }

    /**
     * This returns one shared instance until that instance is destroyed, so mMessageList, mIds and
     * selectAll outlive each view that is created for it.
     */
    public static synchronized Fragment newInstance() {
        if (null == messageAlarmFragment) {
            messageAlarmFragment = new MessageAlarmFragment();
        }
        return messageAlarmFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // initView must run before initMenu, because initMenu attaches listeners to mRlBottom and
         // mRLSelect, which initView looks up.
         mContentView = inflater.inflate(R.layout.fragment_msg_page, container, false);
        mBind = ButterKnife.bind(this, mContentView);
        super.initToolbar(mContentView);
        initView();
        initMenu();
        // Starts an asynchronous fetch; the adapter gets the devices later, in the callback.
        getTuyaDeviceList();
        // The shared instance can still hold rows from an earlier view, so they are dropped here
        // and onResume reloads the list from offset 0.
        if (mMessageList.size() > 0 && messageAdapter != null) {
            mMessageList.clear();
            messageAdapter.notifyDataSetChanged();
        }
        return mContentView;
    }
    public void onResume() {
        super.onResume();
        // Each resume reloads the first page, so the list reflects deletions or new messages from
        // other screens.
        getTypeMsg(0);

    }
    public void onDestroy() {
        super.onDestroy();
        if (mBind != null) {
            mBind.unbind();
        }
        // Locks the same class monitor as the static synchronized newInstance, and the identity
        // check keeps a newer instance from being dropped.
        synchronized (MessageAlarmFragment.class) {
            if (messageAlarmFragment == this) {
                messageAlarmFragment = null;
            }
        }
    }
    /**
     * Looks up the views, builds the dialog and the adapter, wires the row, refresh and bus
     * listeners, and leaves mRLSelect and mRlBottom for initMenu.
     */
    private void initView() {
        mToolBar = mContentView.findViewById(R.id.toolbar_top_view);
        mRlBottom = mContentView.findViewById(R.id.rl_bottom);
        mRLSelect = mContentView.findViewById(R.id.rl_select);
        mTvChoose = mContentView.findViewById(R.id.tv_choose);
        mTvEdit = mContentView.findViewById(R.id.tv_edit);
        mTvDelete = mContentView.findViewById(R.id.tv_delete);
        myDialog = new AlertDialog(getContext()).builder();
        // Enters choose mode: tells other screens through EditMsgEvent, shows the row checkboxes
        // and starts from an empty selection.
        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getIntanceBus().post(new EditMsgEvent());
                mTvEdit.setText(getString(R.string.file_select_all));
                messageAdapter.setmShowChooseIv(true);
                mIds.clear();
                // With no rows the select bar stays hidden and the edit button stays visible, so
                // an empty list never shows a select-all control.
                if (mMessageList.size() > 0) {
                    mRLSelect.setVisibility(View.VISIBLE);
                    mTvEdit.setVisibility(View.GONE);
                }
                messageAdapter.notifyDataSetChanged();
            }
        });
        mRvmessage = mContentView.findViewById(R.id.rv_message);
        messageAdapter = new MessageAlarmListAdapter(getContext(), mMessageList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRvmessage.setLayoutManager(manager);
        mRvmessage.setAdapter(messageAdapter);
        messageAdapter.setClickListener(new CustomClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // A tap opens the detail screen only outside choose mode; in choose mode, taps
                // reach the selection handler instead.
                if (!messageAdapter.ismShowChooseIv()) {
                    Intent intent = new Intent(getActivity(), AlarmNotificationActivity.class);
                    intent.putExtra("srcId", mMessageList.get(position).getMsgSrcId());
                    // The extra named deviceId carries the message's getId(), not a device id.
                    intent.putExtra("deviceId", mMessageList.get(position).getId());
                    intent.putExtra("homeId", mMessageList.get(position).getHomeId());
                    getActivity().startActivity(intent);
                }

            }
        });
        messageAdapter.setLongClickListener(new CustomItemLongClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
            }
        });
        messageAdapter.setOnItemSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row position travels in the view tag, and a missing or non-Integer tag makes
                // the click a no-op instead of a cast failure.
                Object tag = v.getTag(R.id.tag_position_select);
                if (tag == null) {
                    return;
                }
                if (!(tag instanceof Integer)) {
                    return;
                }
                int tagParent = (int) tag;
                // Toggles the row: the chosen flag and the presence of its msgSrcId in mIds flip
                // together, and remove(Object) drops the first matching id.
                if (mMessageList.get(tagParent).isChoose()) {
                    mIds.remove(mMessageList.get(tagParent).getMsgSrcId());
                    mMessageList.get(tagParent).setChoose(false);
                } else {
                    mMessageList.get(tagParent).setChoose(true);
                    mIds.add(mMessageList.get(tagParent).getMsgSrcId());
                }
                messageAdapter.notifyDataSetChanged();
                //底部显示
                if (mIds.size() > 0) {
                    mRlBottom.setVisibility(View.VISIBLE);
                    mTvDelete.setText(String.format(getString(R.string.tv_delete_count), mIds.size()));
                } else {
                    mRlBottom.setVisibility(View.GONE);
                }
                // With three rows, picking two leaves selectAll false and the bar reads count 2,
                // while picking the third makes mIds.size() equal 3, so selectAll turns true and
                // the label switches to cancel.
                if (mIds.size() == mMessageList.size()) {
                    selectAll = true;
                    mTvChoose.setText(getString(R.string.file_select_cancel));
                } else {
                    selectAll = false;
                    mTvChoose.setText(getString(R.string.file_select_all));
                }

            }
        });
        messageAdapter.setOnItemPicClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag(R.id.tag_position_pic);
                if (tag == null) {
                    return;
                }
                if (!(tag instanceof Integer)) {
                    return;
                }
                int tagParent = (int) tag;
                // TextUtils.isEmpty treats null and empty alike, so rows without an attached
                // picture ignore the tap.
                if (!TextUtils.isEmpty(mMessageList.get(tagParent).getAttachPics())) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(mMessageList.get(tagParent).getAttachPics());
                    ArrayList<LocalMedia> selectList = new ArrayList<>();
                    selectList.add(media);
                    // Previews a single-item list starting at index 0 with the default selector
                    // style.
                    PictureSelector.create(getActivity()).openPreview()
                            .setSelectorUIStyle(new PictureSelectorStyle())
                            .startActivityPreview(0, false, selectList);
                }
            }
        });
        mLinearNodata = mContentView.findViewById(R.id.linear_no_data);
        mRefresh = mContentView.findViewById(R.id.refreshLayout);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setPullDownStr(getString(R.string.tv_pull_down));
        headerView.setRefreshingStr(getString(R.string.tv_refreshing));
        headerView.setReleaseRefreshStr(getString(R.string.tv_release_refresh));
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745d5c);
        mRefresh.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(getActivity());
        mRefresh.setBottomView(loadingView);
        // Both directions close their spinner after a fixed 2000 ms delay, whether or not the SDK
        // callback has arrived by then.
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Pull-down refreshes the devices as well and reloads messages from offset 0,
                // which replaces the list in getTypeMsg.
                getTuyaDeviceList();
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
                // Load-more passes the current row count as the offset, so with 20 rows shown it
                // asks from 20 and getTypeMsg appends the result.
                getTypeMsg(mMessageList.size());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
            }
        });
        // Fully leaves choose mode when another screen posts EdidFinishEvent: every flag is
        // cleared, the selection and select bar are reset and the edit button comes back.
        registerRxBus(EdidFinishEvent.class, new Consumer<EdidFinishEvent>() {
            @Override
            public void accept(EdidFinishEvent event) throws Exception {
                messageAdapter.setmShowChooseIv(false);
                mIds.clear();
                for (MessageBean bean : mMessageList) {
                    bean.setChoose(false);
                }
                selectAll = false;
                mTvChoose.setText(getString(R.string.file_select_all));
                mRLSelect.setVisibility(View.GONE);
                mTvEdit.setVisibility(View.VISIBLE);
                mTvEdit.setText(getString(R.string.select_more));
                mRlBottom.setVisibility(View.GONE);
                messageAdapter.notifyDataSetChanged();
            }
        });
        // Lets another screen force the same reload that a pull-down performs.
        registerRxBus(RefreshListEvent.class, new Consumer<RefreshListEvent>() {
            @Override
            public void accept(RefreshListEvent event) throws Exception {
                Log.d("meggie", "MessageAlarmFragment accept RefreshListEvent");
                getTuyaDeviceList();
                getTypeMsg(0);
            }
        });
    }

    private void initMenu() {
        // Tapping the bottom bar opens the delete confirmation; the bar is visible only while mIds
        // is non-empty.
        mRlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除点击事件
                showDialog();
            }
        });
        // Toggles between selecting every row and selecting none, keeping mIds, each bean's flag,
        // selectAll and the label in step.
        mRLSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAll) {
                    for (MessageBean bean : mMessageList) {
                        bean.setChoose(false);
                    }
                    selectAll = false;
                    mTvChoose.setText(getString(R.string.file_select_all));
                    mIds.clear();
                } else {
                    // mIds is cleared before the refill, so rows already picked one at a time are
                    // not added twice.
                    mIds.clear();
                    for (MessageBean bean : mMessageList) {
                        bean.setChoose(true);
                        mIds.add(bean.getMsgSrcId());
                    }
                    selectAll = true;
                    mTvChoose.setText(getString(R.string.file_select_cancel));
                }
                if (mIds.size() > 0) {
                    mRlBottom.setVisibility(View.VISIBLE);
                    mTvDelete.setText(String.format(getString(R.string.tv_delete_count), mIds.size()));
                } else {
                    mRlBottom.setVisibility(View.GONE);
                }
                messageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Both buttons leave choose mode and post DeleteFinishEvent; only the positive button calls
     * deleteMsg, and it does so before the flags are reset.
     */
    private void showDialog() {
        myDialog.setGone()
                .setTitle(getString(R.string.point_out))
                .setMsg(getString(R.string.tv_sure_delete))
                .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.color_ff3681fb, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectAll is reset before deleteMsg, so the page reloaded after a
                        // successful delete is not selected again.
                        selectAll = false;
                        deleteMsg();
                        for (MessageBean bean : mMessageList) {
                            bean.setChoose(false);
                        }
                        messageAdapter.setmShowChooseIv(false);
                        messageAdapter.notifyDataSetChanged();
                        mRlBottom.setVisibility(View.GONE);
                        mRLSelect.setVisibility(View.GONE);
                        mTvEdit.setVisibility(View.VISIBLE);
                        mTvEdit.setText(getString(R.string.select_more));
                        RxBus.getIntanceBus().post(new DeleteFinishEvent());
                    }
                })
                .setNegativeButton(getString(R.string.ty_cancel), R.color.color_ff020202, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (MessageBean bean : mMessageList) {
                            bean.setChoose(false);
                        }
                        messageAdapter.setmShowChooseIv(false);
                        messageAdapter.notifyDataSetChanged();
                        mRlBottom.setVisibility(View.GONE);
                        mRLSelect.setVisibility(View.GONE);
                        mTvEdit.setVisibility(View.VISIBLE);
                        selectAll = false;
                        mTvEdit.setText(getString(R.string.select_more));
                        RxBus.getIntanceBus().post(new DeleteFinishEvent());
                    }
                })
                .show();
    }

    private void deleteMsg() {
        // Sends the ids collected in mIds with type 1 and null as the second argument; mIds is
        // cleared only in onSuccess, after the SDK reports the result.
        ThingHomeSdk.getMessageInstance().deleteMessageWithType(1, null, mIds,
                new IBooleanCallback() {
                    @Override
                    public void onSuccess() {
                        if (mIds.size() > 0) {
                            mIds.clear();
                        }
                        // The list is emptied and redrawn before the reload, so the deleted rows
                        // disappear while the first page is fetched again.
                        if (mMessageList.size() > 0) {
                            mMessageList.clear();
                            messageAdapter.notifyDataSetChanged();
                        }
                        getTypeMsg(0);
                        // A successful delete posts DeleteFinishEvent again, in addition to the
                        // post made when the dialog button was pressed.
                        RxBus.getIntanceBus().post(new DeleteFinishEvent());
                    }

                    @Override
                    public void onError(String code, String error) {
                        // On failure the rows and mIds stay as they are and only a network error
                        // toast appears.
                        ToastUtil.shortToast(getActivity(), getString(R.string.error_description_network));
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void getTypeMsg(int msgId) {
        // msgId is an offset, 0 for a full reload and the current row count for load-more, and 10
        // and MSG_REPORT go along with it on each call.
        ThingHomeSdk.getMessageInstance().getMessageListByMsgType(msgId, 10, MessageType.MSG_REPORT, new IThingDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean bean) {
                // A null bean short-circuits before getDatas, and an empty page changes nothing,
                // so an empty reply at offset 0 leaves the old rows in place.
                if (bean != null && bean.getDatas().size() > 0) {
                    mRvmessage.setVisibility(View.VISIBLE);
                    mRefresh.setVisibility(View.VISIBLE);
                    mLinearNodata.setVisibility(View.GONE);
                    mTvEdit.setVisibility(View.VISIBLE);
                    // Only a reload from offset 0 replaces the rows and drops the selection; a
                    // load-more page is appended to what is already there.
                    if (msgId == 0) {
                        if (mMessageList.size() > 0) {
                            mMessageList.clear();
                        }
                        if (mIds.size() > 0) {
                            mIds.clear();
                            mTvDelete.setText("");
                        }
                    }
                    mMessageList.addAll(bean.getDatas());
                    // Sorting after the append keeps the newest message on top even when a later
                    // page holds newer items.
                    sortListByTime(mMessageList);
                    // When selectAll is set, the selection is rebuilt over the merged list: with
                    // 10 rows all chosen and 10 more loaded, all 20 end up chosen and the count
                    // reads 20.
                    if (selectAll) {
                        mIds.clear();
                        for (MessageBean bean1 : mMessageList) {
                            bean1.setChoose(true);
                            mIds.add(bean1.getMsgSrcId());
                        }
                        mRlBottom.setVisibility(View.VISIBLE);
                        mTvDelete.setText(String.format(getString(R.string.tv_delete_count), mIds.size()));
                    }
                    messageAdapter.notifyDataSetChanged();
                }
                // Runs after both branches, so the empty state appears only when nothing has been
                // loaded at all.
                if (mMessageList.size() == 0) {
                    mRvmessage.setVisibility(View.GONE);
                    mLinearNodata.setVisibility(View.VISIBLE);
                    mTvEdit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Existing rows stay visible on error, and the empty state shows only when the
                // list was already empty.
                if (mMessageList.size() == 0) {
                    mRvmessage.setVisibility(View.GONE);
                    mLinearNodata.setVisibility(View.VISIBLE);
                }
                // The toast is queued through a Handler instead of being shown inline in the
                // callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.shortToast(getActivity(), R.string.error_description_network);
                    }
                });
            }
        });
    }

    /**
     * Sorts newest first by getTime: times 5, 9 and 7 become 9, 7, 5. Collections.sort is stable,
     * so rows with equal times keep their order.
     */
    private static void sortListByTime(List<MessageBean> listSort) {
        Collections.sort(listSort, new Comparator<MessageBean>() {
            @Override
            public int compare(MessageBean lhs, MessageBean rhs) {
                try {
                    if (lhs.getTime() > rhs.getTime()) {
                        return -1;
                    } else if (lhs.getTime() < rhs.getTime()) {
                        return 1;
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        });
    }
    private void getTuyaDeviceList() {
        long HomeId = Constant.HOME_ID;
        // Fetches the detail of the home with id Constant.HOME_ID to get its devices for the
        // adapter.
        ThingHomeSdk.newHomeInstance(HomeId).getHomeDetail(new IThingHomeResultCallback() {

            @Override
            public void onSuccess(HomeBean bean) {
                // A home with no devices leaves the previous deviceList and the adapter unchanged,
                // and errors are ignored in the same way.
                if (bean.getDeviceList() != null && bean.getDeviceList().size() > 0){
                    deviceList.clear();
                    deviceList.addAll(bean.getDeviceList());
                    messageAdapter.setDeviceList(deviceList);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });

    }
}
