/*
 * Shows a room's devices split into an in-room list and an out-of-room list. The user can drag
 * in-room devices into a new order, move devices between the two lists, rename the room, and save
 * the lists through RoomSetttingPresenter. The presenter loads both lists and returns them through
 * updateData. After that the activity changes those same list objects in place and only tells the
 * adapter which positions changed. Each drag, add or remove sets isUpdate, which decides whether
 * Save and Back persist the lists or simply leave. saveSuc and the discard paths destroy the
 * presenter and null it before closing.
 */
package com.calverex.smart.family.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.listener.DragItemSateChangeListener;
import com.calverex.smart.family.main.view.adapter.RoomSettingAdapter;
import com.calverex.smart.family.main.view.api.view.IRoomSettingView;
import com.calverex.smart.family.presenter.RoomSetttingPresenter;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeItemClickListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.calverex.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.FamilyToastUtil;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.event.type.UIUpdateEventModel;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Re-Sort the Devices in room Page
 *
 */
public class RoomSettingActivity extends BaseActivity
        implements RoomSettingAdapter.OnAddRemoveListener, IRoomSettingView, SwipeItemClickListener {
    /**
     * Also returned by getPageName.
     */
    private static final String TAG = "RoomSettingActivity";
    private SwipeMenuRecyclerView mRcv_room_setting;
    private RoomSettingAdapter mAdapter;
    private TRoomBean mRoomBean;
    private LinearLayoutManager mLayoutManager;
    /**
     * Event code posted on the SDK event bus whenever the room name changes here.
     */
    public static final int EVENTBUS_UPDATE_ROOM = 10001;
    /**
     * Result code set after a save or a rename, so the caller knows to refresh.
     */
    public static final int RESULT_ROOM_SETTING = 5;
    private RoomSetttingPresenter mRoomManagePresenter;
    /**
     * In-room devices in display order. Adapter position p maps to index p - 1, because the row at
     * position 0 is not one of them.
     */
    private List<DeviceInRoomBean> mInDataList;
    /**
     * Out-of-room devices. Adapter position p maps to index p - 2 - mInDataList.size(), so one
     * extra row sits between the two lists.
     */
    private List<DeviceInRoomBean> mOutList;
    /**
     * 页面是否更新，如果更新，返回时弹框提示是否保存。
     */
    private boolean isUpdate = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_room_setting);
        initToolbar();
        hideTitleBarLine();
        initMenu();
        setDisplayHomeAsCancel();
        // Cancel is routed through onBackPressed so unsaved changes get the same save prompt as
        // the back key.
        if (mToolBar != null) {
            mToolBar.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        initView();
        initData();
    }

    private void initView() {
        mRcv_room_setting = (SwipeMenuRecyclerView) findViewById(R.id.rcv_room_setting);
    }

    private void initData() {
        Intent mIntent = getIntent();
        // Reads the room, the full device list and the home id from the intent; a missing home id
        // becomes 0.
        mRoomBean = (TRoomBean) mIntent.getSerializableExtra("roomBean");
        ArrayList mAllDevices = (ArrayList) mIntent.getSerializableExtra("allDevices");
        long mHomeId = mIntent.getLongExtra("homeId", 0);
        setTitle(R.string.room_setting);
        mRoomManagePresenter = new RoomSetttingPresenter(this, this);
        mLayoutManager = new LinearLayoutManager(this);
        // The adapter is built before the presenter request, so updateData finds it even if the
        // presenter answers at once.
        mAdapter = new RoomSettingAdapter(this, mRcv_room_setting, mRoomBean.getName());
        mRoomManagePresenter.getRoomDevices(mRoomBean, mHomeId, mAllDevices);
        mRcv_room_setting.setLayoutManager(mLayoutManager);
        mRcv_room_setting.setSwipeItemClickListener(this);
        mRcv_room_setting.setAdapter(mAdapter);
        mRcv_room_setting.setOnItemStateChangedListener(new DragItemSateChangeListener(this));
        mRcv_room_setting.setOnItemMoveListener(onItemMoveListener);
        mAdapter.setOnAddRemoveListener(this);
    }

    private void initMenu() {
        // With changes, Save sends both lists and the page stays open until saveSuc closes it.
        // Without changes, it only releases the presenter and leaves.
        TextView text = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isUpdate) {
                    if (null != mRoomManagePresenter) {
                        mRoomManagePresenter.save(mRoomBean, mInDataList, mOutList);
                    }
                } else {
                    if (null != mRoomManagePresenter) {
                        mRoomManagePresenter.onDestroy();
                        mRoomManagePresenter = null;
                    }
                    ActivityUtils.back(RoomSettingActivity.this, ActivityUtils.ANIMATE_SLIDE_OUT);
                }
            }
        });
        text.setText(R.string.save);
        text.setContentDescription(getString(R.string.auto_test_toolbar_menu));
        // Gives the first child of each LinearLayoutCompat in the toolbar the same content
        // description as the save text.
        if (mToolBar != null) {
            for (int i = 0; i < mToolBar.getChildCount(); i++) {
                View ii = mToolBar.getChildAt(i);
                if (ii instanceof LinearLayoutCompat) {
                    LinearLayoutCompat container = (LinearLayoutCompat) ii;
                    View menu = container.getChildAt(0);
                    if (menu != null) {
                        menu.setContentDescription(getString(R.string.auto_test_toolbar_menu));
                    }
                }
            }
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {

            // Returning false refuses a drag over a row of another view type, so nothing moves and
            // no flag is set.
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                return false;
            }

            // 通知移动。
            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();
            if (mInDataList != null) {
                // Adapter positions are shifted down by one to index mInDataList. For example,
                // dragging position 2 onto position 3 swaps indices 1 and 2.
                Collections.swap(mInDataList, fromPosition - 1, toPosition - 1);
                mAdapter.notifyItemMoved(fromPosition, toPosition);
                isUpdate = true;
            }
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

        }
    };

    @Override
    public void onRemove(int position) {
        try {
            // The adapter position is converted to a list index before removing, and the adapter
            // is told before the out-of-room list grows.
            DeviceInRoomBean bean = mInDataList.remove(position - 1);
            mAdapter.notifyItemRemoved(position);
            //添加到开头
            mOutList.add(0, bean);
            // After removal the in-room list is one shorter; e.g. with 3 left in room the new
            // out-of-room head lands at adapter position 3 + 2 = 5, after the second header;
            // the index is computed after the remove so it already reflects the new size.
            mAdapter.notifyItemInserted(mInDataList.size() + 2);
            isUpdate = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdd(int position) {
        try {
            //更新添加的列表
            DeviceInRoomBean bean = mOutList.remove(position - 2 - mInDataList.size());
            mAdapter.notifyItemRemoved(position);
            mInDataList.add(bean);
            // The device is appended, so after the add its adapter position equals the new list
            // size. For example, 3 in-room devices become 4 and the row is inserted at position 4.
            mAdapter.notifyItemInserted(mInDataList.size());
            isUpdate = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateName() {
        // Opens an input dialog prefilled with the current name. Empty input shows a toast and
        // returns false. Other input goes to the presenter, and success comes back through
        // updateRoomSuc.
        FamilyDialogUtils.simpleInputDialog(this, getString(R.string.room_name), "", mRoomBean.getName(), getString(R.string.thing_cancel), getString(R.string.thing_confirm), new FamilyDialogUtils.InputDialogListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public boolean onConfirm(String inputText) {
                if (TextUtils.isEmpty(inputText)) {
                    ToastUtil.shortToast(getApplicationContext(), R.string.room_name_not_empty);
                    return false;
                }
                mRoomManagePresenter.updateRoom(mRoomBean, inputText);
                return true;
            }
        });
    }

    @Override
    public void updateData(List<DeviceInRoomBean> inData, List<DeviceInRoomBean> outData) {
        // Keeps the presenter's lists by reference, so every later drag, add and remove edits
        // these same objects.
        this.mInDataList = inData;
        this.mOutList = outData;
        mAdapter.notifyDataChange(inData, outData);
    }

    @Override
    public void saveSuc() {
        FamilyToastUtil.showFaimlyToast(getApplicationContext(), R.string.save_success);
        // Closing here also completes the save-and-exit path of the back prompt.
        setResult(RESULT_ROOM_SETTING);
        if (null != mRoomManagePresenter) {
            mRoomManagePresenter.onDestroy();
            mRoomManagePresenter = null;
        }
        ActivityUtils.back(this, ActivityUtils.ANIMATE_SLIDE_OUT);
    }

    @Override
    public void saveError(String errorCode, String errorMsg) {
        NetworkErrorHandler.showErrorTip(this, errorCode, errorMsg);
    }

    @Override
    public void updateRoomSuc(String roomName) {
        // Updates the local bean and the adapter's name row, sets the result, and broadcasts
        // EVENTBUS_UPDATE_ROOM so other screens can refresh.
        mRoomBean.setName(roomName);
        mAdapter.updateName(roomName);
        setResult(RESULT_ROOM_SETTING);
        ThingSdk.getEventBus().post(new UIUpdateEventModel(EVENTBUS_UPDATE_ROOM));
    }

    @Override
    public void onBackPressed() {
        // Only unsaved list changes trigger the prompt; a rename alone does not set isUpdate.
        if (isUpdate) {
            FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.is_save_room_update), getString(R.string.save), getString(R.string.not_save), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    // The page does not close here. saveSuc closes it on success, and saveError
                    // leaves it open after showing the error.
                    mRoomManagePresenter.save(mRoomBean, mInDataList, mOutList);
                    setResult(RESULT_ROOM_SETTING);
                }

                @Override
                public void onCancelClick() {
                    if (null != mRoomManagePresenter) {
                        mRoomManagePresenter.onDestroy();
                        mRoomManagePresenter = null;
                    }
                    ActivityUtils.back(RoomSettingActivity.this, ActivityUtils.ANIMATE_SLIDE_OUT);
                }
            });
        } else {
            if (null != mRoomManagePresenter) {
                mRoomManagePresenter.onDestroy();
                mRoomManagePresenter = null;
            }
            ActivityUtils.back(RoomSettingActivity.this, ActivityUtils.ANIMATE_SLIDE_OUT);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1004 equals UpdateNameActivity.RESULT_UPDATE_ROOM_NAME, and "roomName" is that
        // activity's INTENT_DATA_UPDATE_ROOM_NAME extra.
        if (resultCode == 1004) {
            //更新room
            String roomName = data.getStringExtra("roomName");
            mRoomBean.setName(roomName);
            mAdapter.updateName(mRoomBean.getName());
            setResult(RESULT_ROOM_SETTING);
            ThingSdk.getEventBus().post(new UIUpdateEventModel(EVENTBUS_UPDATE_ROOM));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(View itemView, int position) {

    }
}
