/*
 * Android screen for managing a family's rooms: listing them, reordering them by dragging,
 * deleting them, opening a room's settings, opening the family device list and adding a room.
 * onCreate builds the toolbar menu and the views, then initData picks a home id and creates a
 * RoomManagePresenter, which calls back into the IRoomManageView methods here with room lists,
 * device lists and save or delete results. mDataList holds the rooms in display order and sits one
 * adapter position below its index because of a header row, while mOriginDataList is the baseline
 * restored when an edit is abandoned. switchDragStatus toggles edit mode, and onBackPressed either
 * leaves edit mode, prompting to save after a drag, or finishes and reports changes through the
 * activity result.
 */
package com.calverex.smart.family.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.listener.DragItemSateChangeListener;
import com.calverex.smart.family.main.view.adapter.RoomDragTouchAdapter;
import com.calverex.smart.family.main.view.api.view.IRoomManageView;
import com.calverex.smart.family.presenter.RoomManagePresenter;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.family.utils.StatUtil;
import com.calverex.smart.homepage.api.AbsHomepageService;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeItemClickListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.calverex.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.widget.DefaultItemDecoration;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.FamilyToastUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomManageActivity extends BaseActivity implements IRoomManageView, SwipeItemClickListener, RoomDragTouchAdapter.OnDeleteListener {

    private static final String TAG = "RoomManageActivity";
    private SwipeMenuRecyclerView mRecyclerView;
    private RoomDragTouchAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;
    /**
     * Live room order shown by the adapter; index i is drawn at adapter position i + 1. Drags and
     * deletes change it in place.
     */
    private List<TRoomBean> mDataList = new ArrayList<>();
    /**
     * Baseline copied back into mDataList when edit mode is left without saving; replaced by a
     * fresh copy on each successful save or reload.
     */
    private List<TRoomBean> mOriginDataList = new ArrayList<>();
    private TextView mTvDone;
    private ImageView mIvSort;
    /**
     * True while rows can be dragged; flipped only by switchDragStatus.
     */
    private boolean isEditState = false;
    private FamilyBean mFamilybean;


    private TextView mTv_add_room;
    private RoomManagePresenter mRoomManagePresenter;
    private Map<String, List<DeviceInRoomBean>> devTypeData = new HashMap<>();
    /**
     * Full device list set by getDevTypeData; passed to room settings and updated when a room is
     * deleted.
     */
    private List<DeviceInRoomBean> mAllDevice;

    /**
     * Result code set on finish when isUpdate is true; the extra under INTENT_ROOM_SIZE carries
     * the whole mDataList.
     */
    public static final int RESULT_ROOM_MANAGE_UPDATE = 10005;
    public static final String INTENT_ROOM_SIZE = "roomSize";

    /**
     * Marks that callers must be told about a change: set after a save, after an add/rename
     * result, or when the room count no longer matches the family bean.
     */
    private boolean isUpdate = false;
    /**
     * Set by each accepted move; read on back press to decide whether to prompt for saving.
     */
    private boolean isDrag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.family_activity_room_manage);
        initToolbar();
        hideTitleBarLine();
        initMenu();
        // initView must run before initData, because createAdapter hands mRecyclerView to the
        // adapter and switchDragStatus later needs mTv_add_room.
        initView();
        initData();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the family across recreation; onRestoreInstanceState runs after onCreate, so the
        // restored bean replaces whatever initData read from the intent.
        outState.putSerializable("familyBean", mFamilybean);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mFamilybean = (FamilyBean) savedInstanceState.getSerializable("familyBean");
    }

    private void initView() {
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.srv_room_list);
        mRecyclerView.setContentDescription(getString(R.string.auto_test_room_list));
        mTv_add_room = findViewById(R.id.tv_add_room);
        mTv_add_room.setContentDescription(getString(R.string.auto_test_room_add));
    }

    private void initMenu() {
        // Done is only visible in edit mode, so switchDragStatus(false) here leaves edit mode
        // while keeping the current order; the save is sent only if edit mode is really active.
        mTvDone = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEditState) {
                    mRoomManagePresenter.saveRoomList(mFamilybean.getHomeId(), mDataList);
                }
                // 退出编辑状态
                switchDragStatus(false);
            }
        });
        mTvDone.setText(R.string.finish);
        mTvDone.setVisibility(View.GONE);

        // The sort icon is only visible outside edit mode, so this toggle enters edit mode.
        mIvSort = setDisplayRightIconFirst(R.drawable.family_sort, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchDragStatus(false);
            }
        });

        mIvSort.setContentDescription(getString(R.string.auto_test_room_edit));

        // Gives the first child of every LinearLayoutCompat in the toolbar a content description
        // for automated UI tests.
        if (null != mToolBar) {
            for (int i = 0; i < mToolBar.getChildCount(); i++) {
                View view = mToolBar.getChildAt(i);

                if (null != view && view instanceof LinearLayoutCompat) {
                    View childView = ((LinearLayoutCompat) view).getChildAt(0);
                    if (null != childView) {
                        childView.setContentDescription(getString(R.string.auto_test_toolbar_menu));
                    }
                }
            }
        }
    }

    /**
     * 切换编辑状态。
     *
     * @param isBack true：退出编辑状态时还原为原始数据，不保存；false：不还原数据，直接切换状态
     */
    private void switchDragStatus(boolean isBack) {
        // Reverting happens only when leaving edit mode with isBack set; entering edit mode never
        // touches the data.
        if (isEditState) {
            if (isBack) {
                mDataList.clear();
                mDataList.addAll(mOriginDataList);
                mAdapter.notifyDataSetChanged(mDataList);
            }
        }
        // The state flips in every case, so isBack=false is a plain toggle. Entering edit mode
        // shows Done, hides the sort icon and add-room entry, and removes the navigation icon so
        // the user can only leave through Done or back.
        isEditState = !isEditState;
        mTvDone.setVisibility(isEditState ? View.VISIBLE : View.GONE);
        mIvSort.setVisibility(isEditState ? View.GONE : View.VISIBLE);
        mAdapter.isEdit(isEditState);
        mTv_add_room.setVisibility(isEditState ? View.GONE : View.VISIBLE);

        if (isEditState) {
            mToolBar.setNavigationIcon(null);
        } else {
            setDisplayHomeAsUpEnabled();
        }
    }

    private void initData() {

        // 设置返回键的主题和点击事件，初始化title
        setDisplayHomeAsUpEnabled();
        // 设置主title
        setTitle(R.string.room_manage);
        // 创建布局管理器，可以在子类中进行实现
        mLayoutManager = createLayoutManager();
        // 创建条目分割线，可以在子类中进行实现
        mItemDecoration = createItemDecoration();
        // 创建填充数据的适配器，可以在子类中进行实现
        mAdapter = createAdapter();

        // The intent key is "familybean", while the saved-state key is "familyBean".
        mFamilybean = (FamilyBean) getIntent().getSerializableExtra("familybean");

        // With no bean, the presenter uses the current home id and first fetches the family;
        // getDefaultFamilySuc then stores it and loads rooms. Until that callback, mFamilybean
        // stays null.
        if (mFamilybean == null) {
            AbsFamilyService service = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            mRoomManagePresenter = new RoomManagePresenter(this, this, service.getCurrentHomeId());
            mRoomManagePresenter.getDefaultFamilyBean();
        } else {
            mRoomManagePresenter = new RoomManagePresenter(this, this, mFamilybean.getHomeId());
            mRoomManagePresenter.getRoomList(mFamilybean.getHomeId());
        }

        // 设置布局管理器
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setSwipeItemClickListener(this);
        // 设置适配器
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnItemStateChangedListener(new DragItemSateChangeListener(this));
        mRecyclerView.setOnItemMoveListener(onItemMoveListener);
        mAdapter.setOnDeleteListener(this);
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(this,R.color.transparent));
    }

    protected RoomDragTouchAdapter createAdapter() {
        // Needs mRecyclerView already assigned, which is why initView precedes initData.
        return new RoomDragTouchAdapter(this,mRecyclerView);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

        }

        @Override
        public boolean onItemMove(final RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // 不同的子Item不能进行移动。
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                return false;
            }
            // 位置交换。
            int from = srcHolder.getAdapterPosition();
            int to = targetHolder.getAdapterPosition();
            // 需要减1，因为列表头部有一个自定义条目
            Collections.swap(mDataList, from - 1, to - 1);

            // 更新UI。
            mAdapter.notifyItemMoved(from, to);
            // Marks unsaved reordering so back press offers to save.
            isDrag = true;
            return true;
        }

    };

    /**
     * Both lists receive the same rooms, so a reload also resets the revert baseline.
     */
    @Override
    public void updateData(List<TRoomBean> familes) {
        mDataList.clear();
        mOriginDataList.clear();
        mDataList.addAll(familes);
        mOriginDataList.addAll(familes);
        mAdapter.notifyDataSetChanged(mDataList);
    }

    @Override
    public void saveSuc() {
        isUpdate = true;
        // A new copy, so later drags on mDataList do not alter the baseline.
        mOriginDataList = new ArrayList<TRoomBean>(mDataList);
        isDrag = false;
        FamilyToastUtil.showFaimlyToast(getApplicationContext(), R.string.save_success);
    }

    @Override
    public void getRoomListFail(String error, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    @Override
    public void deleteRoomSuc() {
        // mDeletePosition is the adapter position confirmed in onDelete; the room at index
        // position - 1 is removed from both lists and its row animated out.
        if (mDeletePosition != -1) {
            TRoomBean roomBean = mDataList.remove(mDeletePosition - 1);
            mOriginDataList.remove(roomBean);
            mAdapter.notifyItemRemoved(mDeletePosition);
            // Every device that belonged to the deleted room, matched by id in mAllDevice, gets an
            // empty room name.
            for (DeviceInRoomBean in : roomBean.getIds()) {

                for (DeviceInRoomBean dev : mAllDevice) {
                    if (TextUtils.equals(dev.getId(), in.getId())) {
                        dev.setRoomName("");
                    }
                }
            }
        }
    }

    @Override
    public void deleteRoomFail(String error, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    @Override
    public void saveFail(String error, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    @Override
    public void getDevTypeData(List<DeviceInRoomBean> alldevices) {

        // Stores the devices for room settings and passes only their count to the adapter.
        mAllDevice = alldevices;
        if (mAdapter != null) {
            mAdapter.setAllDeviceNum(alldevices.size());
        }
    }

    @Override
    public void getDefaultFamilySuc(FamilyBean bean) {
        mFamilybean = bean;
        mRoomManagePresenter.getRoomList(bean.getHomeId());
    }

    @Override
    public void onItemClick(View itemView, int position) {

        // Clicks are ignored in edit mode. Position 0 is the header, positions 1..size are rooms,
        // and any later position is the add-room row; with three rooms, position 4 adds a room.
        if (!isEditState) {
            if (position <= mDataList.size()) {
                if (position > 0) {
                    TRoomBean info = mDataList.get(position - 1);
                    if (info == null) {
                        return;
                    }
                    /**
                     *  房间设置
                     */
                    mRoomManagePresenter.gotoRoomSetting(info, mFamilybean, (ArrayList<DeviceInRoomBean>) mAllDevice);
                } else {
                    // A header of view type 2 does nothing; any other header opens the family
                    // device list via the router with the home id.
                    if (mAdapter.getItemViewType(position) == 2) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("homeId", mFamilybean.getHomeId());
                    UrlRouter.execute(UrlRouter.makeBuilder(this, "family_devices").putExtras(bundle));
                }
            } else {
                // Opens the name editor in add_room mode with request code 0; its result comes
                // back through onActivityResult, which reloads the list.
                Intent intent = new Intent(this, UpdateNameActivity.class);
                intent.putExtra("update_name", getString(R.string.room_name));
                intent.putExtra("update_value", "");
                intent.putExtra("type", "add_room");
                intent.putExtra("_title_", getString(R.string.add_room));
                intent.putExtra("familybean", mFamilybean);
                ActivityUtils.startActivityForResult(this, intent, 0, ActivityUtils.ANIMATE_BOTTOM_UP, false);
                StatUtil.setStatEvent("thing_or4a7c10x6ns3pakavtqk2ep6maraakt");
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isEditState) {
            // After a drag, a dialog asks whether to save: confirm saves and leaves edit mode
            // keeping the order, cancel reverts to the baseline. isDrag is cleared as soon as the
            // dialog is shown, not when it is answered.
            if (isDrag) {
                FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.is_save_room_update), getString(R.string.save), getString(R.string.not_save), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        mRoomManagePresenter.saveRoomList(mFamilybean.getHomeId(), mDataList);
                        switchDragStatus(false);
                    }

                    @Override
                    public void onCancelClick() {
                        switchDragStatus(true);
                    }
                });
                isDrag = false;
            } else {
                // No reordering happened, so leaving edit mode just restores the baseline.
                switchDragStatus(true);
            }
        } else {
            // A room count differing from the family bean marks an update, e.g. the bean listed 4
            // rooms and 3 remain after a delete.
            if (mFamilybean != null && mFamilybean.getRooms() != null && mFamilybean.getRooms().size() != mDataList.size()){
                isUpdate = true;
            }
            if (isUpdate) {
                Intent i = new Intent();
                // The result carries the full room list, and the homepage service, if found, is
                // told that room relations changed.
                i.putExtra(INTENT_ROOM_SIZE, (Serializable) mDataList);
                setResult(RESULT_ROOM_MANAGE_UPDATE, i);
                AbsHomepageService service = (AbsHomepageService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
                if (service != null) {
                    service.onRoomRelationChanged();
                }

            }
            if (mRoomManagePresenter != null) {
                // The presenter is released before the activity finishes with the slide animation.
                mRoomManagePresenter.onDestroy();
            }
            ActivityUtils.overridePendingTransition(this, ActivityUtils.ANIMATE_SLIDE_IN);
            super.onBackPressed();
        }
    }

    /**
     * Adapter position of the room whose deletion is in flight; -1 until a delete has been
     * confirmed.
     */
    private int mDeletePosition = -1;

    @Override
    public void onDelete(final int position) {
        // Position 0 is the header, and positions past the last room are rejected; with 3 rooms,
        // position 4 returns here.
        if (position < 1) {
            return;
        }
        if (mDataList == null || mDataList.size() < position) {
            return;
        }
        final TRoomBean bean = mDataList.get(position - 1);
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.confirm_delete) + "\"" + bean.getName() + "\"?", getString(R.string.room_devices_not_delete), getString(R.string.confirm_delete), getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {

                // Stored before the request so deleteRoomSuc knows which row to remove. The room
                // is read again at confirm time, and any exception, such as the list having shrunk
                // while the dialog was open, is printed and the delete is not sent.
                mDeletePosition = position;
                try {
                    TRoomBean request = mDataList.get(position - 1);
                    mRoomManagePresenter.deleteRoom(mFamilybean.getHomeId(), request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelClick() {

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 5 and 1002 both mark an update and reload the rooms, with 1002 requiring
        // non-null data; reloading is skipped with a warning when no family is known yet.
        if (resultCode == 5) {
            isUpdate = true;
            if (null == mFamilybean){
                L.w(TAG, "onActivityResult: family data is null");
                return;
            }
            mRoomManagePresenter.getRoomList(mFamilybean.getHomeId());
        } else if (resultCode == 1002) {
            if (data != null) {
                isUpdate = true;
                if (null == mFamilybean){
                    L.w(TAG, "onActivityResult: family data is null");
                    return;
                }
                mRoomManagePresenter.getRoomList(mFamilybean.getHomeId());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
