/*
 * Shows the message list in a swipe-to-refresh RecyclerView, newest first, and lets the user
 * select messages and delete them. onCreateView builds the views, turns the toolbar's right-hand
 * text into a switch for selection mode and starts a load. getMessage asks the SDK for the
 * messages, refills mMessageList in place and notifies the adapter, which was built over that same
 * list. Selection is held in two places that the click handlers keep in step: each bean's choose
 * flag and the id list mIds, which deleteMsg sends to the SDK before reloading. getTuyaDeviceList
 * copies the device list of the home Constant.HOME_ID into deviceList.
 */
package com.tuya.smart.android.demo.notification.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.adapter.CustomClickListener;
import com.tuya.smart.android.demo.base.adapter.CustomItemLongClickListener;
import com.tuya.smart.android.demo.base.adapter.MessageAdapter;
import com.tuya.smart.android.demo.base.app.Constant;
import com.tuya.smart.android.demo.base.fragment.BaseFragment;
import com.tuya.smart.android.demo.base.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageFragment extends BaseFragment {

    private View mContentView;
    /**
     * The adapter is given this same list object, so it is only cleared and refilled, never
     * reassigned; a new list would leave the adapter showing the old one.
     */
    private List<MessageBean> mMessageList = new ArrayList<>();
    private TextView mTvNodata;
    private SwipeRefreshLayout mRefresh;
    private RecyclerView mRvmessage;
    private LinearLayout mLinearDelete;
    private ImageView mIvChoose;
    public Toolbar mToolBar;
    private RelativeLayout mRlBottom;
    private RelativeLayout mRLSelect;
    private TextView mTvSelect;
    /**
     * Ids of the selected messages, matching the beans whose choose flag is set; the bottom delete
     * bar is shown only while this list is non-empty.
     */
    private List<String> mIds = new ArrayList<>();
    private MessageAdapter messageAdapter;
    /**
     * True when every message is selected; the select-all row clears or selects everything
     * depending on it.
     */
    private boolean selectAll;
    private static MessageFragment messageFragment;
    private List<DeviceBean> deviceList = new ArrayList<>();

    /**
     * Returns the one shared instance and creates it on the first call; synchronized so two
     * threads calling at once cannot each create one.
     */
    public static synchronized Fragment newInstance() {
        if (messageFragment == null) {
            messageFragment = new MessageFragment();
        }
        return messageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_message, container, false);
        initToolbar(mContentView);
        // initView must run before initMenu and getMessage, because both use views it assigns,
        // such as mRefresh, mLinearDelete and mRLSelect.
        initView();
        initMenu();
        getMessage();
        return mContentView;
    }
    private void getMessage() {
        // The spinner stays on until the message callback answers; the device list is requested at
        // the same time.
        mRefresh.setRefreshing(true);
        getTuyaDeviceList();
        ThingHomeSdk.getMessageInstance().getMessageList(new IThingDataCallback<List<MessageBean>>() {
            @Override
            public void onSuccess(List<MessageBean> messageBeans) {
                mRefresh.setRefreshing(false);
                // A null or empty response hides the list and shows the no-data text; mMessageList
                // is left as it was in that case.
                if (messageBeans != null && messageBeans.size() > 0) {
                    mRvmessage.setVisibility(View.VISIBLE);
                    mRefresh.setVisibility(View.VISIBLE);
                    mTvNodata.setVisibility(View.GONE);
                    // Clearing before addAll makes a reload replace the old messages instead of
                    // appending to them.
                    if (mMessageList.size() > 0) {
                        mMessageList.clear();
                    }
                    mMessageList.addAll(messageBeans);
                    // Sorting happens before the notify, so the adapter draws the rows already in
                    // newest-first order.
                    sortListByTime(mMessageList);
                    messageAdapter.notifyDataSetChanged();
                } else {
                    mRvmessage.setVisibility(View.GONE);
                    mTvNodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On failure only the spinner stops; the current list and visibility stay
                // unchanged.
                mRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        mToolBar = (Toolbar) mContentView.findViewById(R.id.toolbar_top_view);
        mRlBottom = mContentView.findViewById(R.id.rl_bottom);
        mLinearDelete = mContentView.findViewById(R.id.linear_delete);
        mRLSelect = mContentView.findViewById(R.id.rl_select);
        mTvSelect = mContentView.findViewById(R.id.tv_select);

        mIvChoose = mContentView.findViewById(R.id.iv_choose);

        mRvmessage = mContentView.findViewById(R.id.rv_message);
        messageAdapter = new MessageAdapter(getContext(), mMessageList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRvmessage.setLayoutManager(layoutManager);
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

        messageAdapter.setOnItemSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter tags the clicked view with the row position; a missing or
                // non-Integer tag is ignored.
                Object tag = view.getTag(R.id.tag_position_select);
                if (tag == null) {
                    return;
                }

                if (!(tag instanceof Integer)) {
                    return;
                }
                int position = (Integer) tag;
                // Toggles one row: a selected message loses its id from mIds and its flag, an
                // unselected one gains both.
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
                } else {
                    mRlBottom.setVisibility(View.GONE);
                }
                // Select-all turns on once the counts match; with 3 messages, picking the third
                // gives 3 == 3 and checks the box. Both branches set the same label text.
                if (mIds.size() == mMessageList.size()) {
                    selectAll = true;
                    mIvChoose.setBackgroundResource(R.drawable.ic_checkbox_checked);
                    mTvSelect.setText(getString(R.string.ty_ez_select_all));
                } else {
                    selectAll = false;
                    mIvChoose.setBackgroundResource(R.drawable.ic_checkbox_all_gray_unchecked);
                    mTvSelect.setText(getString(R.string.ty_ez_select_all));
                }

            }
        });

        messageAdapter.setOnItemPicClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag(R.id.tag_position_pic);
                if (tag == null) {
                    return;
                }
                if (!(tag instanceof Integer)) {
                    return;
                }
                int position = (Integer) tag;
                // Preview opens only when the message has a non-empty attachment path; it builds a
                // one-item media list and opens it at index 0.
                if (!TextUtils.isEmpty(mMessageList.get(position).getAttachPics())) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(mMessageList.get(position).getAttachPics());
                    ArrayList<LocalMedia> medias = new ArrayList<>();
                    medias.add(media);
                    PictureSelector.create(getActivity())
                            .openPreview()
                            .setSelectorUIStyle(new PictureSelectorStyle())
                            .startActivityPreview(0, false, medias);
                }
            }
        });

        mTvNodata = (TextView) mContentView.findViewById(R.id.tv_none_content);
        mRefresh = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe_container);
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.google_green));
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the spinner started by the swipe is stopped and nothing is
                // fetched.
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    getTuyaDeviceList();
                    getMessage();
                } else {
                    mRefresh.setRefreshing(false);
                }
            }
        });

    }

    private void initMenu() {
        setTitle(getString(R.string.message_center));
        setRightText(getString(R.string.operation_delete));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-hand text works as the mode switch: while it shows the delete label a
                // tap enters selection mode, otherwise a tap leaves it. Entering clears earlier
                // picks, and the select-all row appears only if there are messages.
                if (tvRight.getText().toString().contains(getString(R.string.operation_delete))) {
                    setRightText(getString(R.string.find_device_cancel));
                    messageAdapter.setmShowChooseIv(true);
                    mIds.clear();
                    for (MessageBean bean : mMessageList) {
                        bean.setChoose(false);
                    }
                    selectAll = false;
                    mIvChoose.setBackgroundResource(R.drawable.ic_checkbox_all_gray_unchecked);
                    if (mMessageList.size() > 0) {
                        mRLSelect.setVisibility(View.VISIBLE);
                    }
                } else {
                    setRightText(getString(R.string.operation_delete));
                    messageAdapter.setmShowChooseIv(false);
                    // Leaving clears mIds but leaves the beans' choose flags as they are; entering
                    // the mode again resets every flag.
                    mIds.clear();
                    mRLSelect.setVisibility(View.GONE);
                }
                messageAdapter.notifyDataSetChanged();
                // The bottom bar is hidden in both branches because mIds is empty at this point.
                mRlBottom.setVisibility(View.GONE);
            }
        });

        mLinearDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deleteMsg only starts the request; the lines after it run at once and leave
                // selection mode without waiting for the result.
                deleteMsg();
                messageAdapter.setmShowChooseIv(false);
                setRightText(getString(R.string.operation_delete));
                messageAdapter.notifyDataSetChanged();
                mRlBottom.setVisibility(View.GONE);
                mRLSelect.setVisibility(View.GONE);
                selectAll = false;
            }
        });

        mRLSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the select-all row clears everything when all are selected, otherwise
                // selects every message.
                if (selectAll) {
                    for (MessageBean bean : mMessageList
                    ) {
                        bean.setChoose(false);
                    }
                    selectAll = false;
                    mIvChoose.setBackgroundResource(R.drawable.ic_checkbox_all_gray_unchecked);
                    mTvSelect.setText(getString(R.string.ty_ez_select_all));
                    mIds.clear();
                } else {
                    // Drop individually selected ids so none is listed twice
                    mIds.clear();
                    for (MessageBean bean : mMessageList
                    ) {
                        bean.setChoose(true);
                        mIds.add(bean.getId());
                    }
                    selectAll = true;
                    mIvChoose.setBackgroundResource(R.drawable.ic_checkbox_checked);
                    mTvSelect.setText(getString(R.string.ty_ez_select_all));
                }
                // With an empty message list, select-all still leaves mIds empty, so the bottom
                // bar stays hidden.
                if (mIds.size() > 0) {
                    mRlBottom.setVisibility(View.VISIBLE);
                } else {
                    mRlBottom.setVisibility(View.GONE);
                }
                messageAdapter.notifyDataSetChanged();
            }
        });

    }

    private void deleteMsg() {
        // Sends the selected ids. On success the local list is emptied and reloaded from the SDK;
        // on error a toast shows the message and the local list is kept.
        ThingHomeSdk.getMessageInstance().deleteMessages(mIds, new IBooleanCallback() {
            @Override
            public void onSuccess() {
                // Clearing first leaves the list blank until the reload started by getMessage
                // arrives.
                if (mMessageList.size() > 0) {
                    mMessageList.clear();
                    messageAdapter.notifyDataSetChanged();
                }
                getMessage();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil.shortToast(getActivity(), errorMessage);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Sorts the messages by time, newest first.
     *
     * @param list
     */
    private static void sortListByTime(List<MessageBean> list) {
        // Larger time sorts first: for times 200 and 100, compare returns -1, so 200 goes before
        // 100. Equal times keep their order because Collections.sort is stable. Any exception is
        // printed and the pair is treated as equal.
        Collections.sort(list, new Comparator<MessageBean>() {
            @Override
            public int compare(MessageBean bean1, MessageBean bean2) {
                try {
                    if (bean1.getTime() > bean2.getTime()) {
                        return -1;
                    } else if (bean1.getTime() < bean2.getTime()) {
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


    private void getTuyaDeviceList() {
        // On success with a non-empty device list, deviceList takes its contents; a null or empty
        // list, or an error, leaves the previous contents in place.
        ThingHomeSdk.newHomeInstance(Constant.HOME_ID).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                if (bean.getDeviceList() != null) {
                    if (bean.getDeviceList() != null && bean.getDeviceList().size() > 0) {
                        deviceList.clear();
                        deviceList.addAll(bean.getDeviceList());
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }

        });
    }

}
