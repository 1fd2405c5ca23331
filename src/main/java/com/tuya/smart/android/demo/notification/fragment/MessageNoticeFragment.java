/*
 * Shows notification-type messages from the home SDK's message service in a pull-to-refresh list,
 * ten per page, and supports multi-select with batch delete. The shared state is mMessageList, the
 * list shown by the adapter; mIds, the ids of chosen messages; and the selectAll flag. Selection
 * mode is entered from the toolbar's right text or the edit label. It is left through dialog
 * buttons or an EdidFinishEvent from RxBus. Delete runs from the bottom bar to showDialog, then
 * deleteMsg, which reloads page 0 and posts DeleteFinishEvent. One static instance is handed out
 * by newInstance and cleared in onDestroy.
 */
package com.tuya.smart.android.demo.notification.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.tuya.smart.android.demo.notification.adapter.MessageNoticeAdapter;
import com.tuya.smart.android.demo.notification.event.DeleteFinishEvent;
import com.tuya.smart.android.demo.notification.event.EdidFinishEvent;
import com.tuya.smart.android.demo.notification.event.EditMsgEvent;
import com.tuya.smart.android.demo.notification.event.ItemSelectEvent;
import com.tuya.smart.android.demo.notification.event.RefreshListEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MessageNoticeFragment extends BaseFragment {

    /**
     * Shared instance returned by newInstance; onDestroy resets it only when the destroyed
     * fragment is this same object.
     */
    private static MessageNoticeFragment messageFragment;
    private View mContentView;
    /**
     * List given to the adapter at construction; it is only cleared, filled and sorted in place,
     * never reassigned, and every change is followed by notifyDataSetChanged.
     */
    private List<MessageBean> mMessageList = new ArrayList<>();
    /**
     * Ids of the messages currently chosen, kept in step with each bean's choose flag; its size
     * drives the delete count text and whether the bottom bar is shown.
     */
    private List<String> mIds = new ArrayList<>();
    /**
     * Filled by getTuyaDeviceList with the home's devices; replaced only when the home reports at
     * least one device.
     */
    private List<DeviceBean> deviceList = new ArrayList<>();
    private Unbinder mBind;
    public Toolbar mToolBar;
    private RelativeLayout mRlBottom, mRLSelect;
    private TextView mTvEdit, mTvDelete, mTvChoose;
    private AlertDialog myDialog;
    private MessageNoticeAdapter messageAdapter;
    private RecyclerView mRvmessage;
    private LinearLayout mLinearNodata;
    private TwinklingRefreshLayout mRefresh;
    /**
     * True when every loaded message is chosen; getTypeMsg reads it to extend the selection over
     * newly loaded pages.
     */
    private boolean selectAll;

    /**
     * Tapping the family tab posts ItemSelectEvent(1) and the alarm tab posts ItemSelectEvent(0)
     * on RxBus for whoever switches pages.
     */
    @OnClick({R.id.tv_family, R.id.tv_alarm, R.id.tv_notice})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_family:
                RxBus.getIntanceBus().post(new ItemSelectEvent(1));
                break;
            case R.id.tv_alarm:
                RxBus.getIntanceBus().post(new ItemSelectEvent(0));
                break;
        }
    }

    /**
     * Synchronized on the class, like the reset in onDestroy, so concurrent callers get the same
     * instance.
     */
    public static synchronized Fragment newInstance() {
        if (messageFragment == null) {
            messageFragment = new MessageNoticeFragment();
        }
        return messageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContentView = inflater.inflate(R.layout.fragment_msg_notice_page, container, false);
        // Order matters: views are bound first, and initView must run before initMenu because
        // initMenu attaches listeners to mRlBottom and mRLSelect, which initView assigns.
        mBind = ButterKnife.bind(this, mContentView);
        initToolbar(mContentView);
        initView();
        initMenu();
        getTuyaDeviceList();
        // Because the instance is reused, mMessageList can still hold messages from an earlier
        // view; they are dropped here so the onResume reload starts from an empty list.
        if (mMessageList.size() > 0) {
            if (messageAdapter != null) {
                mMessageList.clear();
                messageAdapter.notifyDataSetChanged();
            }
        }
        return mContentView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the first page (offset 0) is fetched again, replacing
        // the list when results arrive.
        getTypeMsg(0);
    }

    private void initView() {
        mToolBar = mContentView.findViewById(R.id.toolbar_top_view);
        mRlBottom = mContentView.findViewById(R.id.rl_bottom);
        mRLSelect = mContentView.findViewById(R.id.rl_select);
        mTvChoose = mContentView.findViewById(R.id.tv_choose);
        mTvEdit = mContentView.findViewById(R.id.tv_edit);
        mTvDelete = mContentView.findViewById(R.id.tv_delete);
        // Dialog built once per view and reconfigured by showDialog each time it opens.
        myDialog = new AlertDialog(getContext()).builder();

        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enters selection mode: other listeners are told via EditMsgEvent, checkboxes
                // appear, any previous selection is discarded, and the select-all row shows only
                // when there is something to select.
                RxBus.getIntanceBus().post(new EditMsgEvent());
                mTvEdit.setText(getString(R.string.file_select_all));
                messageAdapter.setmShowChooseIv(true);
                mIds.clear();
                if (mMessageList.size() > 0) {
                    mRLSelect.setVisibility(View.VISIBLE);
                }
                messageAdapter.notifyDataSetChanged();
            }
        });
        mRvmessage = mContentView.findViewById(R.id.rv_message);
        messageAdapter = new MessageNoticeAdapter(getContext(), mMessageList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRvmessage.setLayoutManager(manager);
        mRvmessage.setAdapter(messageAdapter);
        messageAdapter.setClickListener(new CustomClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        messageAdapter.setLongClickListener(new CustomItemLongClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        // Position comes from a tag the adapter stores on the clicked view; a missing or
        // non-Integer tag ends the click. Example: with 3 messages, choosing two gives mIds size
        // 2, so the bottom bar shows count 2 and selectAll stays false; choosing the third makes 3
        // == 3, so selectAll turns true and the label changes to cancel.
        messageAdapter.setOnItemSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Object tag = v.getTag(R.id.tag_position_select);

                if (tag == null) {
                    return;
                }

                if (!(tag instanceof Integer)) {
                    return;
                }
                int position = (int) tag;

                // Toggle keeps mIds and the bean's choose flag consistent: unchoosing removes the
                // id, choosing adds it.
                if (mMessageList.get(position).isChoose()) {
                    mIds.remove(mMessageList.get(position).getId());
                    mMessageList.get(position).setChoose(false);
                } else {
                    mMessageList.get(position).setChoose(true);
                    mIds.add(mMessageList.get(position).getId());
                }
                messageAdapter.notifyDataSetChanged();
                if (mIds.size() > 0) {
                    mRlBottom.setVisibility(View.VISIBLE);
                    mTvDelete.setText(String.format(getString(R.string.tv_delete_count), mIds.size()));
                } else {
                    mRlBottom.setVisibility(View.GONE);
                }
                if (mIds.size() == mMessageList.size()){
                    selectAll = true;
                    mTvChoose.setText(getString(R.string.file_select_cancel));
                }else{
                    selectAll = false;
                    mTvChoose.setText(getString(R.string.file_select_all));
                }

            }
        });
        messageAdapter.setOnItemPicClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 图片预览

                // The message's attachPics string is previewed as a single LocalMedia, starting at
                // index 0; an empty or null value skips the preview.
                Object tag = v.getTag(R.id.tag_position_pic);

                if (tag == null) {
                    return;
                }

                if (!(tag instanceof Integer)) {
                    return;
                }

                int position = (int) tag;
                String picUrl = mMessageList.get(position).getAttachPics();
                if (!TextUtils.isEmpty(picUrl)) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(picUrl);
                    ArrayList<LocalMedia> selectList = new ArrayList<>();
                    selectList.add(media);
                    PictureSelector.create(getActivity())
                            .openPreview()
                            .setSelectorUIStyle(new PictureSelectorStyle())
                            .startActivityPreview(0, false, selectList);
                }

            }
        });
        mLinearNodata = mContentView.findViewById(R.id.linear_no_data);
        mRefresh = mContentView.findViewById(R.id.refreshLayout);
        // Header shows localized pull, refreshing and release texts; 0xff745D5C is an opaque ARGB
        // text color.
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setPullDownStr(getString(R.string.tv_pull_down));
        headerView.setRefreshingStr(getString(R.string.tv_refreshing));
        headerView.setReleaseRefreshStr(getString(R.string.tv_release_refresh));
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        mRefresh.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(getActivity());
        mRefresh.setBottomView(loadingView);
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {

                // Pull-down reloads devices and the first page; the spinner is stopped after a
                // fixed 2000 ms whether or not the requests have finished.
                getTuyaDeviceList();
                getTypeMsg(0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 必须要让refreshlayout调用finishXXing方法,不然refreshlayout的下拉、loading动画不会停
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The offset is the count already loaded, so with 20 messages shown the next
                // request asks for offset 20 with page size 10.
                getTypeMsg(mMessageList.size());
                //必须要让refreshlayout调用finishXXing方法,不然refreshlayout的下拉、loading动画不会停
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
            }
        });

        // Leaves selection mode from outside: clears every choose flag and mIds, hides the select
        // and bottom bars, and restores the edit and select-all labels.
        registerRxBus(EdidFinishEvent.class, new Consumer<EdidFinishEvent>() {
            @Override
            public void accept(EdidFinishEvent o) throws Exception {
                messageAdapter.setmShowChooseIv(false);
                mIds.clear();
                for (MessageBean bean : mMessageList) {
                    bean.setChoose(false);
                }
                mRLSelect.setVisibility(View.GONE);
                mTvEdit.setText(getString(R.string.select_more));
                mRlBottom.setVisibility(View.GONE);
                messageAdapter.notifyDataSetChanged();
                selectAll = false;
                mTvChoose.setText(getString(R.string.file_select_all));

            }
        });

        // External request to reload devices and the first page of messages.
        registerRxBus(RefreshListEvent.class, new Consumer<RefreshListEvent>() {
            @Override
            public void accept(RefreshListEvent o) throws Exception {
                getTuyaDeviceList();
                getTypeMsg(0);
            }
        });
    }

    private void initMenu() {
        // Title and right-hand text go through BaseFragment helpers; tvRight is the right-hand
        // toolbar text they set.
        setTitle(getString(R.string.message_center));
        setRightText(getString(R.string.operation_delete));

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right text doubles as a mode flag: while it contains the delete label, a tap
                // enters selection mode and shows cancel; otherwise the tap leaves selection mode.
                // Either way mIds is cleared and the bottom bar hidden.
                if (tvRight.getText().toString().contains(getString(R.string.operation_delete))) {
                    setRightText(getString(R.string.find_device_cancel));
                    messageAdapter.setmShowChooseIv(true);
                    mIds.clear();
                    if (mMessageList.size() > 0) {
                        mRLSelect.setVisibility(View.VISIBLE);
                    }

                } else {
                    setRightText(getString(R.string.operation_delete));
                    messageAdapter.setmShowChooseIv(false);
                    mIds.clear();
                    mRLSelect.setVisibility(View.GONE);
                }
                messageAdapter.notifyDataSetChanged();
                mRlBottom.setVisibility(View.GONE);
            }
        });
        // Bottom bar is visible only while mIds is non-empty; tapping it asks for confirmation
        // before deleting.
        mRlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        // Select-all toggle. mIds is cleared before being refilled so ids are never listed twice,
        // and the bottom bar and its count follow the new mIds size.
        mRLSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectAll) {
                    for (MessageBean bean : mMessageList) {
                        bean.setChoose(false);
                    }
                    selectAll = false;
                    mTvChoose.setText(getString(R.string.file_select_all));
                    mIds.clear();
                } else {
                    mIds.clear();
                    for (MessageBean bean : mMessageList) {
                        bean.setChoose(true);
                        mIds.add(bean.getId());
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

    private void deleteMsg() {

        // Sends the current mIds to the SDK. On success, the selection and list are cleared, page
        // 0 is reloaded, and DeleteFinishEvent is posted; on any error only a network toast is
        // shown.
        ThingHomeSdk.getMessageInstance().deleteMessages(mIds, new IBooleanCallback() {
            @Override
            public void onSuccess() {
                // Cleared after the SDK reports success, so the request is made with the full id
                // list.
                if (mIds.size() > 0) {
                    mIds.clear();
                }
                if (mMessageList.size() > 0) {
                    mMessageList.clear();
                    messageAdapter.notifyDataSetChanged();
                }
                // Reload from offset 0 so the list reflects the server after removal rather than
                // removing rows locally.
                getTypeMsg(0);
                RxBus.getIntanceBus().post(new DeleteFinishEvent());
            }

            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(getActivity(), getString(R.string.error_description_network));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void getTypeMsg(int offset) {

        // Requests up to 10 MSG_NOTIFY messages starting at offset; offset 0 means replace, any
        // other value means append.
        ThingHomeSdk.getMessageInstance().getMessageListByMsgType(offset, 10, MessageType.MSG_NOTIFY, new IThingDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean messageListBean) {

                // A null or empty page leaves the current list unchanged; only a page with data
                // updates the list and makes the list and edit label visible.
                if (messageListBean != null && messageListBean.getDatas().size() > 0) {
                    mRvmessage.setVisibility(View.VISIBLE);
                    mRefresh.setVisibility(View.VISIBLE);
                    mLinearNodata.setVisibility(View.GONE);
                    mTvEdit.setVisibility(View.VISIBLE);
                    // For the first page the old messages are dropped and any selection is
                    // discarded together with the delete count text.
                    if (offset == 0) {
                        if (mMessageList.size() > 0)
                            mMessageList.clear();
                        if (mIds.size() > 0) {
                            mIds.clear();
                            mTvDelete.setText("");
                        }
                    }
                    mMessageList.addAll(messageListBean.getDatas());
                    // Appended pages are merged and the whole list re-sorted newest first, so new
                    // items can land anywhere by time.
                    sortListByTime(mMessageList);
                    // While select-all is on, the selection is rebuilt over the merged list, so
                    // after loading a second page with 10 chosen items, mIds becomes 20 and the
                    // count shows 20.
                    if (selectAll){
                        mIds.clear();
                        for (MessageBean bean : mMessageList) {
                            bean.setChoose(true);
                            mIds.add(bean.getId());
                        }
                        mRlBottom.setVisibility(View.VISIBLE);
                        mTvDelete.setText(String.format(getString(R.string.tv_delete_count), mIds.size()));
                    }
                    messageAdapter.notifyDataSetChanged();

                }
                // Shows the empty view whenever nothing is loaded, including after an empty first
                // page on a list that was already empty.
                if (mMessageList.size() == 0) {
                    mRvmessage.setVisibility(View.GONE);
                    mLinearNodata.setVisibility(View.VISIBLE);
                    mTvEdit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On failure the empty view appears only if nothing was loaded before; existing
                // rows stay visible.
                if (mMessageList.size() == 0) {
                    mRvmessage.setVisibility(View.GONE);
                    mLinearNodata.setVisibility(View.VISIBLE);
                }


                // The toast is posted through a Handler rather than shown directly inside the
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
     * 按照时间排序
     *
     * @param list
     */
    private static void sortListByTime(List<MessageBean> list) {
        // Orders by getTime descending: a later time returns -1 and goes first. Equal times return
        // 0, and Collections.sort is stable, so they keep their current order; an exception while
        // comparing is logged and also treated as equal.
        Collections.sort(list, new Comparator<MessageBean>() {
            @Override
            public int compare(MessageBean o1, MessageBean o2) {
                try {
                    if (o1.getTime() > o2.getTime()) {
                        return -1;
                    } else if (o1.getTime() < o2.getTime()) {
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    private void getTuyaDeviceList() {
        // Loads the home given by Constant.HOME_ID; its device list replaces deviceList only when
        // non-empty, and errors are ignored, so the previous devices stay.
        ThingHomeSdk.newHomeInstance(Constant.HOME_ID).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                if (bean.getDeviceList() != null && bean.getDeviceList().size() > 0) {
                    deviceList.clear();
                    deviceList.addAll(bean.getDeviceList());

                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreateView.
        if (mBind != null) {
            mBind.unbind();
        }
        // Same class lock as newInstance; the identity check keeps a newer instance that replaced
        // this one from being cleared.
        synchronized (MessageNoticeFragment.class) {
            if (messageFragment == this) {
                messageFragment = null;
            }
        }
    }

    private void showDialog() {
        // Confirm deletes the chosen messages and leaves selection mode; cancel leaves selection
        // mode without deleting. Both post DeleteFinishEvent so the other side can reset too.
        myDialog.setGone()
                .setTitle(getString(R.string.point_out))
                .setMsg(getString(R.string.tv_sure_delete))
                .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.color_ff3681fb, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // selectAll is turned off before deleteMsg so the page-0 reload after
                        // deletion does not mark every remaining message as chosen again.
                        selectAll = false;
                        // Choose flags are reset after the call, but mIds is left as is until the
                        // SDK reports success.
                        deleteMsg();
                        for (MessageBean bean : mMessageList) {
                            bean.setChoose(false);
                        }
                        messageAdapter.setmShowChooseIv(false);
                        messageAdapter.notifyDataSetChanged();
                        mRlBottom.setVisibility(View.GONE);
                        mRLSelect.setVisibility(View.GONE);
                        mTvEdit.setText(getString(R.string.select_more));
                        RxBus.getIntanceBus().post(new DeleteFinishEvent());
                    }
                })
                .setNegativeButton(getString(R.string.ty_cancel), R.color.color_ff020202, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the flags and bars are reset here; mIds is cleared on the next
                        // selection-mode entry or first-page reload.
                        for (MessageBean bean : mMessageList) {
                            bean.setChoose(false);
                        }
                        messageAdapter.setmShowChooseIv(false);
                        messageAdapter.notifyDataSetChanged();
                        mRlBottom.setVisibility(View.GONE);
                        mRLSelect.setVisibility(View.GONE);
                        selectAll = false;
                        mTvEdit.setText(getString(R.string.select_more));
                        RxBus.getIntanceBus().post(new DeleteFinishEvent());
                    }
                }).show();
    }
}
