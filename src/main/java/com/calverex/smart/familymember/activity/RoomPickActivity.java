/*
 * Lists the rooms of a home for selection and returns the rooms chosen. With a member id, the
 * starting set is the rooms marked authorised in the loaded data, and saving goes through the
 * presenter. With member id 0, the starting set comes from an id array extra and the choice is
 * handed straight back. The confirm button is enabled when the selection size changes or a
 * selected room is outside that set, and it asks for confirmation before doSaveRooms runs. On
 * success the result is RESULT_OK with the chosen RoomAuthBean list under EXTRA_ARGS_AUTH_ROOMS.
 */
package com.calverex.smart.familymember.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.family.base.api.bean.RoomAuthBean;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.familymember.adapter.RoomPickAdapter;
import com.calverex.smart.familymember.presenter.RoomPickPresenter;
import com.calverex.smart.familymember.view.IRoomPickView;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择可授权房间
 */
public class RoomPickActivity extends BaseActivity implements IRoomPickView {

    public static final String EXTRA_ARGS_HOME_ID = "extra_args_home_id";
    public static final String EXTRA_ARGS_MEMBER_ID = "extra_args_member_id";
    public static final String EXTRA_ARGS_SELECTIONS = "extra_args_selections";
    public static final String EXTRA_ARGS_AUTH_ROOMS = "extra_args_auth_rooms";

    private static final String TAG = "RoomPickActivity";
    private RecyclerView rv;
    private long homeId;
    private long memberId;
    /**
     * Room ids selected at the start, filled in initData or reqRoomSuccess depending on memberId;
     * onSelectionChanged compares against it.
     */
    private Set<Long> oldSelections = new HashSet<>();

    private RoomPickAdapter adapter;

    private View emptyView;

    private RoomPickPresenter roomPickPresenter;
    private TextView mActionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_room_pick);
        // initData runs first; it reads the ids, creates the presenter and starts the room
        // request.
        initData();
        initToolbar();
        initMenu();
        initView();
        setTitle(getString(R.string.family_available_rooms));

    }

    private void initMenu() {
        setDisplayHomeAsCancel();
        if (mToolBar != null) {
            View cancelV = mToolBar.findViewById(R.id.tv_cancel);
            // Cancel closes with the same slide-out animation as the back key.
            cancelV.setOnClickListener(view -> ActivityUtils.back(this, ActivityUtils.ANIMATE_SLIDE_OUT));
        }

        mActionView = setDisplayRightRedSave(view -> {

            // Saving only happens after the user confirms this dialog; cancel leaves the page open
            // and unchanged.
            FamilyDialogUtils.showConfirmAndCancelDialog(this,getString(R.string.family_jurisdiction_setting_room_tips),null,  getString(R.string.family_jurisdiction_setting_confirm), getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    doSaveRooms();
                }

                @Override
                public void onCancelClick() {

                }
            });



        });

        mActionView.setText(R.string.family_action_confirm);
        // The action starts disabled; actionViewEnable enables it.
        actionViewDisable();

    }

    private void doSaveRooms() {
        ArrayList<RoomAuthBean> selectedRoomAuthBeans = adapter.getSelectedRoomAuthBeans();
        // Member id 0 returns the picked list to the caller without saving; otherwise
        // saveRoomSuccess returns it after the presenter saves.
        if (memberId == 0) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(EXTRA_ARGS_AUTH_ROOMS, selectedRoomAuthBeans);
            setResult(RESULT_OK, intent);
            ActivityUtils.back(this, ActivityUtils.ANIMATE_SLIDE_OUT);
        } else {
            roomPickPresenter.saveRoomAuthData(homeId, memberId, selectedRoomAuthBeans);
        }
    }

    private void actionViewDisable() {
        mActionView.setEnabled(false);
        mActionView.setTextColor(ContextCompat.getColor(this, R.color.family_themed_btn_disable_color));
    }

    private void actionViewEnable() {
        mActionView.setEnabled(true);
        mActionView.setTextColor(ContextCompat.getColor(this, R.color.family_themed_primary_color));
    }

    private void initView() {
        adapter = new RoomPickAdapter(this);
        rv = findViewById(R.id.rv);
        emptyView = findViewById(R.id.rl_empty);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);

        adapter.setOnSelectionChangeListener(new RoomPickAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged() {
                ArrayList<RoomAuthBean> selectedRoomAuthBeans = adapter.getSelectedRoomAuthBeans();
                // Equal sizes need an item check, e.g. old {1,2} and picked {1,3} enable save
                // because 3 is new, while picked {2,1} keeps it disabled.
                if (selectedRoomAuthBeans.size() == oldSelections.size()) {
                    boolean diffs = false;
                    for (RoomAuthBean bean : selectedRoomAuthBeans) {
                        if (bean.isAuth() &&
                                !oldSelections.contains(bean.getRoomId())) {
                            diffs = true;
                            break;
                        }
                    }

                    if (diffs) {
                        actionViewEnable();
                    } else {
                        actionViewDisable();
                    }
                } else {
                    // Any change in the number of picked rooms enables save.
                    actionViewEnable();
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        homeId = intent.getLongExtra(EXTRA_ARGS_HOME_ID, 0);
        memberId = intent.getLongExtra(EXTRA_ARGS_MEMBER_ID, 0);
        L.d(TAG, "req data with home id : " + homeId + ", uid : " + memberId);
        // A home id of 0 means nothing can be loaded, so the page is finished.
        if (homeId == 0) {
            finish();
        }
        if (memberId == 0) {
            // The selections extra is read only for member id 0; a null or empty array leaves the
            // starting set empty.
            long[] arr = intent.getLongArrayExtra(EXTRA_ARGS_SELECTIONS);
            if (arr != null && arr.length != 0) {
                for (long id : arr) {
                    oldSelections.add(id);
                }
            }
        }

        roomPickPresenter = new RoomPickPresenter(this, this);
        roomPickPresenter.requestRoomData(homeId, memberId);
    }

    @Override
    public void reqRoomFailed(String code, String error) {
        FamilyDialogUtils.simpleTipDialog(this, error, null);
    }

    @Override
    public void saveRoomFailed(String code, String error) {
        FamilyDialogUtils.simpleTipDialog(this, error, null);
    }

    @Override
    public void reqRoomSuccess(List<RoomAuthBean> absRoomBeanList) {
        for (RoomAuthBean bean : absRoomBeanList) {
            // For member id 0, rooms from the starting set are pre-marked as authorised so the
            // list opens with them picked.
            if (memberId == 0) {
                if (oldSelections.contains(bean.getRoomId())) {
                    bean.setAuth(true);
                }
            } else {
                // 记录成员已授权的房间
                if (bean.isAuth()) {
                    oldSelections.add(bean.getRoomId());
                }
            }
        }

        adapter.setRoomItems(RoomPickAdapter.get(this, absRoomBeanList));
        adapter.notifyDataSetChanged();
        // The empty view shows only when the response has no rooms.
        emptyView.setVisibility(absRoomBeanList.isEmpty() ? View.VISIBLE : View.GONE);

    }

    @Override
    public void saveRoomSuccess(List<RoomAuthBean> selectedItems) {
        // Copied into an ArrayList because putParcelableArrayListExtra requires one.
        ArrayList<RoomAuthBean> selectedRoomAuthBeans = new ArrayList<>(selectedItems.size());
        selectedRoomAuthBeans.addAll(selectedItems);
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(EXTRA_ARGS_AUTH_ROOMS, selectedRoomAuthBeans);
        setResult(RESULT_OK, intent);
        ActivityUtils.back(this, ActivityUtils.ANIMATE_SLIDE_OUT);
    }

    @Override
    public void loadStart() {
        ProgressUtil.showLoading(this, "");

    }

    @Override
    public void loadFinish() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void onBackPressed() {
        // Back returns without setting a result, with the same animation as cancel.
        ActivityUtils.back(this, ActivityUtils.ANIMATE_SLIDE_OUT);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
