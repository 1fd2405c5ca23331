/*
 * Shows a camera device's detail screen and lets a permitted user rename it, move it to another
 * room or replace its icon. onCreate reads cached details and the user's role for the device id in
 * the intent, builds the presenter, then fills the views and asks the presenter for home and room
 * data. Editing is open only when SettingActivity.isShare is false and role is above 0; otherwise
 * the edit arrows and location row are hidden and the click handlers do nothing. The presenter
 * answers through showResult and setRoomData, which update the views and write accepted changes
 * back to FamilySpHelper.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.manager.PictureCacheManager;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.camera.presenter.DeviceInfoPresenter;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.family.activity.IRoomManageView;
import com.tuya.smart.android.demo.utils.GlideEngine;
import com.tuya.smart.android.demo.utils.PictureSelectUtil;
import com.tuya.smart.android.demo.utils.SoftInputUtils;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both the settings-view and room-manage-view callbacks so one presenter can report
 * device, home and room results here; several room callbacks have empty bodies.
 */
public class DeviceInfoActivity extends BaseActivity implements ISettingView, IRoomManageView {

    public final static String TAG = DeviceInfoActivity.class.getSimpleName();
    private Unbinder unbinder;

    @BindView(R.id.tv_device_name)
    TextView tv_device_name;//设备名称
    @BindView(R.id.tv_device_location)
    TextView tv_device_location;//设备位置
    @BindView(R.id.tv_device_id)
    TextView tv_device_id;//设备ID
    @BindView(R.id.iv_ipc_pic)
    ImageView iv_ipc_pic;//设备图标
    @BindView(R.id.tv_device_owner)
    TextView tv_device_owner;//家庭中的位置
    @BindView(R.id.tv_device_ip)
    TextView tv_device_ip;//设备IP
    @BindView(R.id.tv_device_timezone)
    TextView tv_device_timezone;//设备时区
    @BindView(R.id.iv_device_location)
    ImageView iv_device_location; //设备位置右边的箭头
    @BindView(R.id.iv_device_icon)
    ImageView iv_device_icon; //设备头像右边的箭头
    @BindView(R.id.iv_device_name)
    ImageView iv_device_name;//设备名称右边的箭头
    @BindView(R.id.line)
    View line;//正常用户具有编辑权限时显示的那一条线
    @BindView(R.id.ll_device_location)
    LinearLayout ll_device_location;//正常用户具有编辑权限时显示的设备位置

    private AlertNeilDialog renameDialog;
    private PopupWindow pop;//弹出对话框


    private IThingDevice mDevice;
    private String devId;
    private String devName;
    private static final String DEV_ID = "devId";
    private static final String ROOM_ID = "roomId";
    private static final String ADD_ROOM_NAME = "房间名称";
    public static final String HOME_NAME = "homeName";
    public static final String CURRENT_HOME_NAME = "currentHomeName";
    private String iconUrl;
    private String ownerID;
    private String ip;
    private String timezone;
    /**
     * Stays 0 until setRoomData finds the room that holds this device; it is sent to
     * RoomSelectActivity as the current room.
     */
    private long roomId = 0;
    private int devType;
    /**
     * Static, so every instance shares the value read by the most recent initDeviceControl; -1
     * until then, and only values above 0 unlock editing.
     */
    static int role = -1;
    private FamilySpHelper helper;

    /**
     * Holds the last picker result; showResult("icon") reads the crop path of entry 0, so this
     * list must be filled before updateIcon reports back.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Built at the end of onCreate and handed to the picker in showPop.
     */
    private OnResultCallbackListener<LocalMedia> launcherResult;

    private DeviceInfoPresenter mPresenter;

    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_device_info);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        initDeviceControl();
        initPresenter();
        initView();
        launcherResult = createActivityResultLauncher();
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_device_msg));
    }


    //设置设备图标
    private void setIcon(int defaultIconId) {
        // The placeholder is shown while iconUrl loads and stays if the load fails;
        // DiskCacheStrategy.ALL caches both the fetched data and the decoded image.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(defaultIconId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(iconUrl).apply(options).into(iv_ipc_pic);
    }


    //初始化页面数据
    private void initView() {
        // One rename dialog is built here and reused by every onClickRenameDevice call.
        renameDialog = new AlertNeilDialog(this).builder();
        iv_ipc_pic.setOnClickListener(v -> onClickChangeDevIcon());
        iv_device_icon.setOnClickListener(v -> onClickChangeDevIcon());
        tv_device_name.setText(devName);
        tv_device_id.setText(devId);
        //判断当前用户身份(多人设备共享  具有操作权限  owner管理员)
        if (SettingActivity.isShare) {
            iv_device_location.setVisibility(View.GONE);
            iv_device_name.setVisibility(View.GONE);
        } else if (role > 0) {
            //owner管理员
            iv_device_location.setVisibility(View.VISIBLE);
            iv_device_name.setVisibility(View.VISIBLE);
            ll_device_location.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            iv_device_location.setVisibility(View.GONE);
            iv_device_name.setVisibility(View.GONE);
            ll_device_location.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        // Every case, default included, passes the same drawable, so devType does not change the
        // icon shown.
        switch (devType) {
            case 0:
                setIcon(R.drawable.home_image_liittlebear);
                break;
            case 1:
                setIcon(R.drawable.home_image_liittlebear);
                break;
            case 2:
                setIcon(R.drawable.home_image_liittlebear);
                break;
            case 3:
                setIcon(R.drawable.home_image_liittlebear);
                break;
            default:
                setIcon(R.drawable.home_image_liittlebear);
                break;
        }
        tv_device_ip.setText(ip);
        tv_device_timezone.setText(timezone);

        //通过设备的DevID拿到设备的名称  和具体的位置
        if (SettingActivity.isShare) {
            mPresenter.getShareFamilyInfo(devId);
            ll_device_location.setVisibility(View.GONE);
        } else {
            if (role > 0) {
                ll_device_location.setVisibility(View.VISIBLE);
            } else {
                ll_device_location.setVisibility(View.GONE);
            }
            mPresenter.getHomeInfo();
            mPresenter.queryRoomList();
        }

    }

    private void initPresenter() {
        mPresenter = new DeviceInfoPresenter(this, this, mDevice);
    }


    //初始化设备信息
    private void initDeviceControl() {
        devId = getIntent().getStringExtra(DEV_ID);
        devType = getIntent().getIntExtra("device_type", -1);
        helper = new FamilySpHelper();
        devName = helper.getCurrentDevName(devId);
        ownerID = helper.getCurrentDevOwnerID(devId);
        ip = helper.getCurrentDevIP(devId);
        timezone = helper.getCurrentDevTimeZone(devId);
        mDevice = ThingHomeSdk.newDeviceInstance(devId);
        role = helper.getCurrentUserRole(devId);
        iconUrl = helper.getCurrentDevIconUrl(devId);
        Log.d(TAG, "initDeviceControl: " + iconUrl);
    }

    @OnClick(R.id.ll_device_name)
    public void onClickRenameDevice() {
        // The same isShare and role check guards all three edit actions, so hiding the arrows and
        // blocking the click stay in step.
        if (!SettingActivity.isShare && role > 0) {
            renameDialog.setGone()
                    .setTitle(getString(R.string.rename_device))
                    .setInput(devName)
                    .setPositiveButton(getString(R.string.Confirm), R.color.lux_black, v -> {
                        // Input of only spaces, such as "   ", trims to length 0, so the dialog
                        // closes with a tip toast and no rename is sent.
                        if (renameDialog.getInput().trim().length() == 0) {
                            showToast(R.string.dev_name_check_tip);
                            SoftInputUtils.hideSoftInput(this, renameDialog.getView());
                            renameDialog.dismiss();
                            return;
                        }
                        // devName is set before the presenter answers, because showResult("name")
                        // shows and stores this value on success; the untrimmed text is kept.
                        devName = renameDialog.getInput();
                        mPresenter.renameDevice(devName);
                        SoftInputUtils.hideSoftInput(this, renameDialog.getView());
                        renameDialog.dismiss();
                    })
                    .setNegativeButton(getString(R.string.file_select_cancel), R.color.lux_black, v -> {
                        SoftInputUtils.hideSoftInput(this, renameDialog.getView());
                        renameDialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    @OnClick(R.id.ll_device_location)
    public void onClickSelectDevRoom() {
        if (!SettingActivity.isShare && role > 0) {
            Intent intent = new Intent(this, RoomSelectActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing RoomSelectActivity instance on the
            // stack rather than stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    |Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(DEV_ID, devId);
            intent.putExtra(ROOM_ID, roomId);
            // Request code 1 is the value onActivityResult checks for.
            ActivityUtils.startActivityForResult(this, intent, 1,
                    0,
                    false);
        }
    }

    private void onClickChangeDevIcon() {
        if (!SettingActivity.isShare && role > 0) {
            showPop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result code 0 and a non-null intent reloads the room list, which
        // refreshes the location text through setRoomData.
        if (1 == requestCode && resultCode == 0) {//房间名称成功选择
            if (data == null) return;
            mPresenter.queryRoomList();
        }
    }


    //弹出对话框
    private void showPop() {
        View bottomView = View.inflate(this, R.layout.layout_bottom_dialog, null);
        TextView mAlbum = (TextView) bottomView.findViewById(R.id.tv_album);
        TextView mCancel = (TextView) bottomView.findViewById(R.id.tv_cancel);
        TextView mCamera = (TextView) bottomView.findViewById(R.id.tv_camera);

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, giving a full-width sheet at
        // the bottom.
        pop = new PopupWindow(bottomView, -1, -2);
        // A background drawable is what lets outside touches dismiss the popup.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The activity is dimmed to half alpha while the popup is open; the dismiss listener
        // restores 1f, so every way of closing it undims the screen.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        pop.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = getWindow().getAttributes();
            lp1.alpha = 1f;
            getWindow().setAttributes(lp1);
        });

        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case R.id.tv_album:
                    // Clears the picker's cache before opening so stale files from an earlier pick
                    // are not reused.
                    PictureCacheManager.deleteAllCacheDirRefreshFile(DeviceInfoActivity.this);
                    PictureSelectUtil pictureSelectUtil = new PictureSelectUtil();
                    PictureSelector.create(DeviceInfoActivity.this)
                            .openGallery(SelectMimeType.ofImage())
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .setMaxSelectNum(1)
                            .setMinSelectNum(1)
                            .isMaxSelectEnabledMask(true)
                            .setCropEngine(pictureSelectUtil.new ImageFileCropEngine())
                            .forResult(launcherResult);
                    break;
                case R.id.tv_camera://启动相机拍照
                    PictureCacheManager.deleteAllCacheDirRefreshFile(DeviceInfoActivity.this);
                    PictureSelectUtil pictureSelectUtil1 = new PictureSelectUtil();
                    PictureSelector.create(DeviceInfoActivity.this)
                            .openCamera(SelectMimeType.ofImage())
                            .setCropEngine(pictureSelectUtil1.new ImageFileCropEngine())
                            .forResult(launcherResult);
                    break;
                case R.id.tv_cancel://取消选择
                    closePopupWindow();
                    break;
            }
            // Runs after every branch; closePopupWindow checks for null and isShowing, so the
            // repeat call after tv_cancel does nothing.
            closePopupWindow();
        };

        mAlbum.setOnClickListener(listener);
        mCamera.setOnClickListener(listener);
        mCancel.setOnClickListener(listener);
    }

    /**
     * 选择文件回调
     */
    private OnResultCallbackListener<LocalMedia> createActivityResultLauncher() {
        return new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (selectList.size() > 0) {
                    selectList.clear();
                }
                selectList.addAll(result);
                if (selectList.size() > 0) {
                    showLoadingDialog();
                    mPresenter.updateIcon(selectList.get(0).getCutPath());
                }
            }

            @Override
            public void onCancel() {
            }
        };
    }

    /**
     * pop is set to null after dismissal so the next showPop builds a fresh window.
     */
    public void closePopupWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (mDevice != null) {
            mDevice.onDestroy();
        }
        dismissLoadingDialog();
        PictureFileUtils.deleteAllCacheDirFile(this);

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setRoomData(List<RoomBean> list) {
        List<RoomBean> roomBeans = new ArrayList<>();
        roomBeans.addAll(list);
        for (RoomBean bean : roomBeans) {
            List<DeviceBean> deviceBeans = ThingHomeSdk.getDataInstance().getRoomDeviceList(bean.getRoomId());
            if (deviceBeans.size() == 0)
                continue;
            for (DeviceBean deviceBean : deviceBeans) {
                if (deviceBean.getDevId().equals(devId)) {
                    roomId = bean.getRoomId();
                    tv_device_location.setText(bean.getName());
                    break;
                }
            }
        }

    }

    @Override
    public void addRoom(boolean isSuccess, RoomBean roomBean) {

    }

    @Override
    public void showTips(int type) {
        showToast(R.string.ipc_device_room_fail);
    }

    @Override
    public void removeRoom(boolean isSuccess, int position) {

    }

    @Override
    public void reRoomName(boolean isSuccess, String name) {

    }

    @Override
    public void setRoomData(List<RoomBean> list, HomeBean homeBean) {

    }


    @Override
    public void showResult(String key, boolean isSuccess) {
        if (key.equals("name")) {
            if (isSuccess) {
                tv_device_name.setText(devName);
                helper.putCurrentDevName(devId, devName);
                TuyaSmartApp.isInfoChange = true;
            }
            showToast(isSuccess ? R.string.success : R.string.fail);
        } else if (key.equals("icon")) {
            dismissLoadingDialog();
            ToastUtil.showToast(this, getString(R.string.ipc_device_icon_success));
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ty_user_icon_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(selectList.get(0).getCutPath()).apply(options).into(iv_ipc_pic);
            helper.putCurrentDevIconUrl(devId, selectList.get(0).getCutPath());
        }
    }

    //当前家庭的名称
    @Override
    public void showResult(String key, String msg) {
        if (key.equals(HOME_NAME)) {
            tv_device_owner.setText(msg);
        } else if (key.equals(CURRENT_HOME_NAME)) {
            tv_device_owner.setText(msg);
        } else {
            dismissLoadingDialog();
            ToastUtil.showToast(this, getString(R.string.ipc_device_icon_fail));
        }
    }

    @Override
    public void updateFormatView(int position, String message) {
    }


    @Override
    public void showResetFactoryResult(String devId, String errorCode, String errorMsg) {
    }
}
