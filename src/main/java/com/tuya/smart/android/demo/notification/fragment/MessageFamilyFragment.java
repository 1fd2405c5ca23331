/*
 * Shows the family-type message list in a pull-to-refresh RecyclerView, loading it in pages of 10
 * and sorting it newest first. mMessageList is shared with MessageAdapter, and the set of chosen
 * messages is kept twice: as each bean's choose flag and as message ids in mIds. The toolbar's
 * right text, the edit button and RxBus events switch a multi-select mode on and off. The bottom
 * bar opens a confirm dialog that deletes the chosen ids and reloads from offset 0. The fragment
 * is a static singleton that onDestroy releases.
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
import com.tuya.smart.android.demo.base.adapter.MessageAdapter;
import com.tuya.smart.android.demo.base.app.Constant;
import com.tuya.smart.android.demo.base.fragment.BaseFragment;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertDialog;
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

/**
 * Builds the view from the fragment_msg_family_page layout and then wires the adapter and refresh
 * callbacks. Every SDK result updates views directly, so those views must already be bound.
 */
public class MessageFamilyFragment extends BaseFragment {

    public Toolbar mToolBar;
    private View mContentView;
    private Unbinder mBind;
    private RecyclerView mRvmessage;

    /**
     * The same list instance is handed to MessageAdapter, so it must be changed in place (clear
     * and addAll), then followed by notifyDataSetChanged.
     */
    private List<MessageBean> mMessageList = new ArrayList<>();
    private LinearLayout mLinearNodata;
    /**
     * Ids of the messages chosen for deletion, kept in step with each bean's isChoose flag. Its
     * size drives the delete count label and the select-all state.
     */
    private List<String> mIds = new ArrayList<>();
    private MessageAdapter messageAdapter;
    private RelativeLayout mRlBottom;
    private TextView mTvDelete;
    private AlertDialog myDialog;
    private TextView mTvEdit;
    private RelativeLayout mRLSelect;
    /**
     * True when every loaded message is chosen. The select-all row reads it to decide between
     * choosing all and clearing all, and getTypeMsg reads it to mark newly loaded pages as chosen.
     */
    private boolean selectAll;
    private TextView mTvChoose;
    private TwinklingRefreshLayout mRefresh;
    /**
     * Filled from the home detail of Constant.HOME_ID by getTuyaDeviceList.
     */
    private List<DeviceBean> deviceList = new ArrayList<>();
    /**
     * Shared instance returned by newInstance. onDestroy resets it to null, so the next call
     * builds a fresh fragment.
     */
    private static MessageFamilyFragment messageFamilyFragment;

    /**
     * Lazily creates the single instance, holding the class lock so two callers cannot each create
     * one. The same lock guards the reset in onDestroy.
     */
    public static synchronized Fragment newInstance() {

        if (messageFamilyFragment == null) {
            messageFamilyFragment = new MessageFamilyFragment();
        }
        return messageFamilyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_msg_family_page, container, false);
        mBind = ButterKnife.bind(this, mContentView);
        initToolbar(mContentView);
        initView();
        initMenu();
        getTuyaDeviceList();
        // The singleton can outlive its view, so old messages may still be in the list when the
        // view is rebuilt. They are dropped here, and onResume then loads the first page again.
        if (mMessageList.size() > 0 && messageAdapter != null) {
            mMessageList.clear();
            messageAdapter.notifyDataSetChanged();
        }
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from offset 0 each time the fragment resumes. This replaces the list instead of
        // appending to it.
        getTypeMsg(0);
    }

    private void initView() {

        mToolBar = mContentView.findViewById(R.id.toolbar_top_view);
        mRlBottom = mContentView.findViewById(R.id.rl_bottom);
        mRLSelect = mContentView.findViewById(R.id.rl_select);
        mTvChoose = mContentView.findViewById(R.id.tv_choose);
        mTvEdit = mContentView.findViewById(R.id.tv_edit);
        mTvDelete = mContentView.findViewById(R.id.tv_delete);
        myDialog = new AlertDialog(getContext()).builder();
        // Enters selection mode: broadcasts EditMsgEvent, shows the choose icons and starts with
        // no ids chosen. The select row appears only when there is something to select.
        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        messageAdapter = new MessageAdapter(getContext(), mMessageList);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        mRvmessage.setLayoutManager(linearLayoutManager1);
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
        // Toggles one message's choice. The adapter stores the row position as an Integer tag, and
        // clicks without that tag are ignored.
        messageAdapter.setOnItemSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag(R.id.tag_position_select);
                if (obj == null) return;
                if (!(obj instanceof Integer)) return;

                int position = (int) obj;

                // Flag and id are flipped together so mIds stays equal to the set of chosen beans.
                // For example, choosing rows 0 and 2 gives mIds the ids of those two beans and
                // shows a delete count of 2.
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
                // With 3 loaded messages, choosing the third one makes the sizes match, 3 == 3.
                // selectAll then becomes true and the row offers cancel instead of select all.
                if (mIds.size() == mMessageList.size()) {
                    selectAll = true;
                    mTvChoose.setText(getString(R.string.file_select_cancel));
                } else {
                    selectAll = false;
                    mTvChoose.setText(getString(R.string.file_select_all));
                }

            }
        });
        // Opens a full-screen preview of the message's attached picture as a one-item list
        // starting at index 0. Messages with an empty picture path do nothing.
        messageAdapter.setOnItemPicClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object obj = view.getTag(R.id.tag_position_pic);
                if (obj == null) return;
                if (!(obj instanceof Integer)) return;
                int position = (int) obj;
                if (!TextUtils.isEmpty(mMessageList.get(position).getAttachPics())) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(mMessageList.get(position).getAttachPics());
                    ArrayList<LocalMedia> arrayList = new ArrayList<>();
                    arrayList.add(localMedia);
                    PictureSelector.create(getActivity()).
                            openPreview().setSelectorUIStyle(new PictureSelectorStyle())
                            .startActivityPreview(0, false, arrayList);
                }

            }
        });

        mLinearNodata = mContentView.findViewById(R.id.linear_no_data);

        //刷新
        mRefresh = mContentView.findViewById(R.id.refreshLayout);
        //设置Header
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setPullDownStr(getString(R.string.tv_pull_down));
        headerView.setRefreshingStr(getString(R.string.tv_refreshing));
        headerView.setReleaseRefreshStr(getString(R.string.tv_release_refresh));
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        mRefresh.setHeaderView(headerView);
        //设置底部
        final LoadingView loadingView = new LoadingView(getActivity());
        mRefresh.setBottomView(loadingView);
        // A pull-down reloads the device list and the first page. The spinner stops after a fixed
        // 2000 ms, not when the request finishes.
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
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
                // Uses the current list size as the offset, so the next page is appended. For
                // example, 10 loaded messages fetch offset 10 with a page size of 10.
                getTypeMsg(mMessageList.size());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
            }
        });


        // Leaves selection mode when another part of the app posts EdidFinishEvent. It clears
        // every flag, mIds, selectAll and the bottom bar, and restores the edit label.
        registerRxBus(EdidFinishEvent.class, new Consumer<EdidFinishEvent>() {
            @Override
            public void accept(EdidFinishEvent eventBean) throws Exception {
                messageAdapter.setmShowChooseIv(false);
                mIds.clear();
                for (MessageBean bean : mMessageList) {
                    bean.setChoose(false);
                }
                selectAll = false;
                mRLSelect.setVisibility(View.GONE);
                mTvEdit.setText(getString(R.string.select_more));
                mRlBottom.setVisibility(View.GONE);
                mTvChoose.setText(getString(R.string.file_select_all));
                messageAdapter.notifyDataSetChanged();

            }
        });

        // Lets other screens force a reload of the device list and the first page.
        registerRxBus(RefreshListEvent.class, new Consumer<RefreshListEvent>() {
            @Override
            public void accept(RefreshListEvent eventBean) throws Exception {
                getTuyaDeviceList();
                getTypeMsg(0);
            }
        });
    }

    /**
     * setTitle, setRightText and tvRight come from BaseFragment. initView must run first, because
     * the listeners below use the views it finds.
     */
    private void initMenu() {
        setTitle(getString(R.string.message_center));
        setRightText(getString(R.string.operation_delete));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right text doubles as the mode flag. When it contains the delete string,
                // selection mode is off and is turned on; otherwise selection mode is left and
                // every choice is cleared.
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
                    for (MessageBean bean : mMessageList) {
                        bean.setChoose(false);
                    }
                    selectAll = false;
                    mTvChoose.setText(getString(R.string.file_select_all));
                    mRLSelect.setVisibility(View.GONE);
                }
                messageAdapter.notifyDataSetChanged();
                // Hidden in both branches because mIds has just been emptied, so there is nothing
                // to delete.
                mRlBottom.setVisibility(View.GONE);
            }
        });
        // Deletion always goes through the confirm dialog and is never started directly.
        mRlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        mRLSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between choosing every loaded message and clearing all choices. mIds is
                // rebuilt from scratch so it cannot hold duplicates or stale ids.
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

    /**
     * ButterKnife binds this handler to three tab views. The alarm tab posts ItemSelectEvent(0)
     * and the notice tab posts ItemSelectEvent(2) through RxBus.
     */
    @OnClick({R.id.tv_alarm, R.id.tv_device, R.id.tv_notice})
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_alarm) {
            RxBus.getIntanceBus().post(new ItemSelectEvent(0));

        } else if (id == R.id.tv_notice) {
            RxBus.getIntanceBus().post(new ItemSelectEvent(2));

        }
    }

    /**
     * Sends the chosen ids to the SDK. On success it empties mIds and the list, reloads the first
     * page and posts DeleteFinishEvent. On failure it shows a network error toast and leaves the
     * list as it was.
     */
    private void deleteMsg() {
        ThingHomeSdk.getMessageInstance().deleteMessages(mIds, new IBooleanCallback() {
            @Override
            public void onSuccess() {
                if (mIds.size() > 0) {
                    mIds.clear();
                }
                if (mMessageList.size() > 0) {
                    mMessageList.clear();
                    messageAdapter.notifyDataSetChanged();
                }
                getTypeMsg(0);
                RxBus.getIntanceBus().post(new DeleteFinishEvent());
            }

            @Override
            public void onError(String s, String s1) {
                ToastUtil.shortToast(getActivity(), getString(R.string.error_description_network));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Unbinds the ButterKnife views, then clears the singleton only if it still points to this
     * instance. A newer instance created in the meantime is left alone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBind != null)
            mBind.unbind();
        synchronized (MessageFamilyFragment.class) {
            if (messageFamilyFragment == this) {
                messageFamilyFragment = null;
            }
        }
    }

    /**
     * Requests up to 10 family messages starting at offset. Offset 0 replaces the list, and any
     * other offset appends to it.
     */
    private void getTypeMsg(final int offset) {
        ThingHomeSdk.getMessageInstance().getMessageListByMsgType(offset, 10, MessageType.MSG_FAMILY, new IThingDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean bean) {
                // A null or empty page changes nothing in the list. Only the empty-state check
                // below still runs.
                if (bean != null && bean.getDatas().size() > 0) {
                    mRvmessage.setVisibility(View.VISIBLE);
                    mRefresh.setVisibility(View.VISIBLE);
                    mLinearNodata.setVisibility(View.GONE);
                    mTvEdit.setVisibility(View.VISIBLE);
                    // A fresh first page also drops any pending choices, because their ids may no
                    // longer be in the list.
                    if (offset == 0) {
                        if (mMessageList.size() > 0) {
                            mMessageList.clear();
                        }
                        if (mIds.size() > 0) {
                            mIds.clear();
                            mTvDelete.setText("");
                        }
                    }
                    mMessageList.addAll(bean.getDatas());
                    // The whole list is sorted again after every append, so a later page with
                    // newer times still ends up at the top.
                    sortListByTime(mMessageList);
                    // In select-all mode the new rows are chosen too, and mIds is rebuilt to cover
                    // the full list, so the count and selectAll stay correct.
                    if (selectAll) {
                        mIds.clear();
                        for (MessageBean bean1 : mMessageList) {
                            bean1.setChoose(true);
                            mIds.add(bean1.getId());
                        }
                        mRlBottom.setVisibility(View.VISIBLE);
                        mTvDelete.setText(String.format(getString(R.string.tv_delete_count), mIds.size()));
                    }
                    messageAdapter.notifyDataSetChanged();
                }
                // Shows the no-data layout and hides the edit button whenever the list is still
                // empty after the response.
                if (mMessageList.size() == 0) {
                    mRvmessage.setVisibility(View.GONE);
                    mLinearNodata.setVisibility(View.VISIBLE);
                    mTvEdit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String s, String s1) {
                // Falls back to the no-data layout only when nothing is loaded; messages already
                // shown stay visible. The toast is posted through a Handler instead of being shown
                // inline.
                if (mMessageList.size() == 0) {
                    mRvmessage.setVisibility(View.GONE);
                    mLinearNodata.setVisibility(View.VISIBLE);
                }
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
     * Sorts in place by getTime in descending order, so times 5, 9 and 7 become 9, 7 and 5. Equal
     * times compare as 0.
     */
    private static void sortListByTime(List<MessageBean> contacts) {
        Collections.sort(contacts, new Comparator<MessageBean>() {
            @Override
            public int compare(MessageBean contact1, MessageBean contact2) {
                try {
                    if (contact1.getTime() > contact2.getTime()) {
                        return -1;
                    } else if (contact1.getTime() < contact2.getTime()) {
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

    /**
     * Fetches the home detail for Constant.HOME_ID and replaces deviceList with its devices. A
     * null or empty device list keeps the previous contents, and errors are ignored.
     */
    private void getTuyaDeviceList() {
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

    /**
     * Reuses the one AlertDialog built in initView. setGone is called before the title, message
     * and buttons are set again for this prompt.
     */
    private void showDialog() {
        myDialog.setGone()
                .setTitle(getString(R.string.point_out))
                .setMsg(getString(R.string.tv_sure_delete))
                .setPositiveButton(getString(R.string.login_with_phone_sure), R.color.color_ff3681fb, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // deleteMsg runs first and still sees mIds, which is cleared only in its
                        // success callback. The lines after it only reset the choose flags and the
                        // selection views.
                        selectAll = false;
                        deleteMsg();
                        for (MessageBean messageBean : mMessageList) {
                            messageBean.setChoose(false);
                        }
                        messageAdapter.setmShowChooseIv(false);
                        messageAdapter.notifyDataSetChanged();
                        mRlBottom.setVisibility(View.GONE);
                        mRLSelect.setVisibility(View.GONE);
                        mTvEdit.setText(getString(R.string.select_more));
                        RxBus.getIntanceBus().post(new DeleteFinishEvent());
                    }
                }).setNegativeButton(getString(R.string.ty_cancel), R.color.color_ff020202, new View.OnClickListener() {
            // Cancelling leaves the messages in place. It clears each choose flag, hides the
            // selection views and selectAll, and posts DeleteFinishEvent so listeners leave
            // selection mode as well.
            @Override
            public void onClick(View v) {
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
        })
                .show();
    }
}
