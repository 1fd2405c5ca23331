/*
 * Lets the user type a room name, or fill it from one of three presets, and returns that name to
 * the caller as an activity result. onCreate binds the views first and then sets up the toolbar,
 * whose save item runs checkParams. The presets only fill the text field, so saving is always a
 * separate step. A non-empty name is returned under ADD_ROOM_NAME with result code 3, which
 * RoomManageActivity checks before adding the room.
 */
package com.tuya.smart.android.demo.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;

/**
 * 创建房间Activity
 */
public class RoomAddActivity extends BaseActivity {

    @BindView(R.id.recycler_room_add_edit)
    EditText room_add_edit;
    @BindView(R.id.living_room)
    RelativeLayout living_room;
    @BindView(R.id.bedroom)
    RelativeLayout bedroom;
    @BindView(R.id.baby_room)
    RelativeLayout baby_room;

    Unbinder unbinder;
    /**
     * Extra key for the returned name; RoomManageActivity reads the name back through this same
     * constant, so both sides stay in step.
     */
    public static final String ADD_ROOM_NAME = "房间名称";

    /**
     * 状态栏颜色反转为黑色*
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_room_add);
        // Binding must come after setContentView because the views it looks up live in that
        // layout; the Unbinder it returns is released in onDestroy.
        unbinder = ButterKnife.bind(this);

        initToolbar();
        initTitle();
        initView();
    }

    private void initView() {

    }

    /**
     * 初始化标题*
     */
    private void initTitle() {
        setTitle(getString(R.string.room_add_room));
        setDisplayHomeAsUpEnabled();
        setMenu(R.menu.toolbar_save, item -> {
            if (item.getItemId() == R.id.action_menu_save) {
                checkParams();
            }
            return false;
        });
    }

    /**
     * 房间合法性检测*
     */
    private void checkParams() {
        String name = room_add_edit.getText().toString();
        // TextUtils.isEmpty only treats null or "" as empty, so a name made only of spaces passes
        // this check.
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.room_add_name_check_tip);
            return;
        }
        Intent roomName = new Intent();
        roomName.putExtra(ADD_ROOM_NAME, name);
        // Result code 3 is what RoomManageActivity checks together with its request code 4;
        // changing it on only one side means the name is silently ignored.
        setResult(3, roomName);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.living_room)
    public void onButton1Click() {
        // Presets only overwrite the edit text; the user still has to press save.
        room_add_edit.setText(getString(R.string.drawing_room));
    }

    @OnClick(R.id.bedroom)
    public void onButton2Click() {
        room_add_edit.setText(getString(R.string.bedroom));
    }

    @OnClick(R.id.baby_room)
    public void onButton3Click() {
        room_add_edit.setText(getString(R.string.childrens_bedroom));
    }
}
