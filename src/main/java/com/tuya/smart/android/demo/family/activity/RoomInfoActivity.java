/*
 * Shows one room's name and device count and lets the user rename or delete the room through a
 * presenter. The name, room id, home id and device count arrive as intent extras in initView,
 * which must run before initPresent because the presenter is built from id and homeId. Rename and
 * delete each go through a dialog. The presenter reports back through reRoomName and removeRoom,
 * which update the label and set a result carrying the new name and id, or close the screen.
 */
package com.tuya.smart.android.demo.family.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.family.presenter.RoomInfoPresenter;

/**
 * 房间信息Activity
 */
public class RoomInfoActivity extends BaseActivity implements IRoomInfoView {
    private static final String TAG = "RoomInfoActivity";

    @BindView(R.id.tv_room_name_value)
    TextView tv_room_name_value;
    @BindView(R.id.room_remove)
    TextView room_remove;
    @BindView(R.id.tv_tips_room_devices)
    TextView tv_tips_room_devices;
    /**
     * Created in initPresent and used by the dialog buttons and by onDestroy.
     */
    private RoomInfoPresenter roomInfoPresenter;

    private long homeId;
    private AlertNeilDialog reRoomDialog;
    private AlertNeilDialog myDialog;
    private String name;
    private long id;
    private int dev;


    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_info);
        unbinder = ButterKnife.bind(this);


        initToolbar();
        initTitle();
        initView();
        // Runs after initView because it reads the id and homeId that initView fills from the
        // intent.
        initPresent();

    }

    /**
     * 初始化房间页面*
     */
    private void initView() {
        name = getIntent().getStringExtra("roomName");
        // Missing extras give 0 for the ids and the count, and a null name, which leaves the label
        // empty.
        id = getIntent().getLongExtra("roomID", 0);
        homeId = getIntent().getLongExtra("homeID", 0);
        dev = getIntent().getIntExtra("device", 0);
        tv_room_name_value.setText(name);
        // For example, with dev 2 the tip is the added_device string, then 2, then
        // home_num_device, joined with no extra spaces.
        tv_tips_room_devices.setText(getString(R.string.added_device) + dev + getString(R.string.home_num_device));

        // Both dialogs are built once and reused; each click sets up the same instance again
        // before showing it.
        reRoomDialog = new AlertNeilDialog(this).builder();

        //删除房间dialog提示
        myDialog = new AlertNeilDialog(this).builder();
        room_remove.setOnClickListener(view ->
                myDialog.setGone()
                        .setTitle(getString(R.string.ty_simple_confirm_title))
                        .setMsg(getString(R.string.room_remove_dialog))
                        .setPositiveButton(getString(R.string.Confirm), R.color.at_add_device_success, v -> {
                            // The dialog closes right after the request is sent, not when it
                            // finishes; the outcome arrives later through removeRoom.
                            roomInfoPresenter.removeRoom(id);
                            myDialog.dismiss();
                        }).setNegativeButton(getString(R.string.file_select_cancel), R.color.black, v -> {
                    myDialog.dismiss();
                }).show()
        );


    }

    /**
     * 初始化Presenter*
     */
    private void initPresent() {
        roomInfoPresenter = new RoomInfoPresenter(this, id, homeId);
    }

    /**
     * 初始化标题栏*
     */
    private void initTitle() {
        setTitle(getString(R.string.room_setting));
        mToolBar.setTitleTextColor(Color.WHITE);
        setDisplayHomeAsUpEnabled(v -> onBackPressed());
        setMenu(R.menu.toolbar_save, item -> {
            if (item.getItemId() == R.id.action_menu_save) {
                // The save item only closes the screen; a rename is sent as soon as the dialog is
                // confirmed.
                finishActivity();
            }
            return false;
        });
    }

    /**
     * 重命名房间*
     */

    @OnClick(R.id.tv_room_name_value)
    public void onClickReRoomName() {
        reRoomDialog.setGone()
                .setTitle(getString(R.string.reRoomName))
                .setInput(name)
                .setPositiveButton(getString(R.string.Confirm), R.color.lux_black, v -> {
                    // Input that is empty after trimming is rejected. On success the untrimmed
                    // input is sent, so surrounding spaces are kept.
                    if (reRoomDialog.getInput().trim().length() == 0) {
                        showToast(R.string.room_name_check_tip);
                        reRoomDialog.dismiss();
                        return;
                    }
                    roomInfoPresenter.reNameRoom(reRoomDialog.getInput());
                    reRoomDialog.dismiss();

                }).setNegativeButton(getString(R.string.file_select_cancel), R.color.lux_black, v -> {
            reRoomDialog.dismiss();
        }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The presenter is released after the view bindings are cleared.
        roomInfoPresenter.onDestroy();
    }

    /**
     * 重命名房间结果回调*
     */

    @Override
    public void reRoomName(boolean success, String msg) {
        try {
            if (success) {
                // The new name is read back from the dialog's input, not from the presenter. This
                // relies on the dialog still holding the text that was sent.
                name = reRoomDialog.getInput();
                tv_room_name_value.setText(name);
                Intent room = new Intent();
                room.putExtra("roomName", tv_room_name_value.getText().toString());
                room.putExtra("roomID", id);
                // Result code 0 carries the new name and room id back to the caller; the screen
                // stays open until the user leaves.
                setResult(0, room);
            }
            showToast(success ? R.string.success : R.string.fail);
        } catch (Exception e) {
            Log.e(TAG, "reRoomName: " + e.getMessage());
        }
    }

    /**
     * 房间删除回调*
     */

    @Override
    public void removeRoom(boolean success) {
        try {
            if (success) {
                // On success the screen begins closing, and the toast is still shown afterwards.
                finishActivity();
            }
            showToast(success ? R.string.success : R.string.fail);
        } catch (Exception e) {
            Log.e(TAG, "removeRoom: " + e.getMessage());
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
