/*
 * Shows a Bluetooth device's detail screen, where the user can rename the device, change its
 * picture and open the firmware update screen. onCreate binds the views, reads the device id,
 * name, home id and icon URL from the launching Intent, then creates the presenter and the
 * picture-picker callback. A new name, or a cropped image chosen from the gallery or the camera,
 * is handed to the presenter. The presenter's answer comes back through showResult, which updates
 * the views and stores the new name or icon path per device id in FamilySpHelper.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.bluetooth.presenter.BreastPumpInfoPresenter;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.utils.GlideEngine;
import com.tuya.smart.android.demo.utils.PictureSelectUtil;
import com.tuya.smart.android.demo.utils.SoftInputUtils;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.ArrayList;
import java.util.List;

public class BreastPumpInfoActivity extends BaseActivity implements ISettingView {
    private final static String HOME_ID = "homeId";
    public final static String DEV_ID = "devId";
    static int role = -1;
    public static long homeId;
    public final static String TAG = "BreastPumpInfoActivity";

    @BindView(R.id.iv_ipc_pic)
    ImageView iv_ipc_pic;
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;
    @BindView(R.id.ll_device_name)
    LinearLayout ll_device_name;
    @BindView(R.id.rl_update_count)
    RelativeLayout rl_update_count;
    @BindView(R.id.tv_update_count)
    TextView tv_update_count;
    @BindView(R.id.tv_device_id)
    TextView tv_device_id;

    private boolean hasUpdate;
    private Unbinder unbinder;
    private IThingDevice bleDevice;
    private String devId, devName, iconUrl;
    private AlertNeilDialog renameDialog;
    private BreastPumpInfoPresenter presenter;
    private FamilySpHelper helper;
    private PopupWindow pop;
    private OnResultCallbackListener<LocalMedia> launcherResult;
    private List<LocalMedia> selectList = new ArrayList<>();

    private List<UpgradeInfoBean> mUpgradeinfoList = new ArrayList<>();

    /**
     * Order matters: bind must follow setContentView so the ids exist. initView must precede
     * initPresenter because it creates the bleDevice the presenter receives. The picker callback
     * calls the presenter, so it is created last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_breast_pump_info);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        initView();
        initPresenter();
        initResult();
    }

    /**
     * Receives the device instance built in initView; if this ran first, the presenter would get
     * null.
     */
    private void initPresenter() {
        presenter = new BreastPumpInfoPresenter(this, bleDevice);
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_device_msg));
    }

    private void initView() {
        helper = new FamilySpHelper();
        renameDialog = new AlertNeilDialog(this).builder();
        // homeId falls back to 0 when the Intent lacks it; devName and iconUrl come from the
        // extras devName and devUrl and are null when those extras are missing.
        devId = getIntent().getStringExtra(DEV_ID);
        homeId = getIntent().getLongExtra(HOME_ID, 0);
        devName = getIntent().getStringExtra("devName");
        iconUrl = getIntent().getStringExtra("devUrl");
        tv_device_name.setText(devName);
        tv_device_id.setText(devId);
        bleDevice = ThingHomeSdk.newDeviceInstance(devId);
        setIcon(R.drawable.pic_sleep_baby);
        iv_ipc_pic.setOnClickListener(v -> showPop());
    }

    /**
     * Loads iconUrl into the device picture, center-cropped, with Glide caching both the original
     * data and the transformed image on disk; the placeholder shows until the load completes.
     */
    private void setIcon(int placeholder){
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(iconUrl).apply(options).into(iv_ipc_pic);
    }

    private void initResult() {
        launcherResult = createActivityResultLauncher();
    }

    /**
     * Returns the callback the picker invokes with the confirmed items, or onCancel, which does
     * nothing.
     */
    private OnResultCallbackListener<LocalMedia> createActivityResultLauncher() {
        return new OnResultCallbackListener<LocalMedia>(){
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Clears selectList and then adds the new result, so it holds only the latest
                // pick; showResult later reads index 0 of the same list for the icon.
                if (selectList.size() > 0) {
                    selectList.clear();
                }
                selectList.addAll(result);
                // The first entry's cropped path goes to the presenter; the loading dialog shown
                // here stays up until showResult handles the icon result.
                if (selectList.size() > 0) {
                    showLoadingDialog();
                    presenter.updateIcon(selectList.get(0).getCutPath());
                }
            }

            @Override
            public void onCancel() {

            }
        };

    }

    @OnClick({R.id.ll_device_name})
    public void updateName() {
        renameDialog.setGone().setTitle(getString(R.string.rename_device))
                .setInput(devName)
                .setPositiveButton(getString(R.string.Confirm), R.color.lux_black, v -> {
                    // Input that is empty after trimming, such as three spaces, gets a hint toast
                    // and closes the dialog without renaming. Otherwise the untrimmed text becomes
                    // devName before the presenter call, so showResult can display and store it on
                    // success.
                    if (renameDialog.getInput().trim().length() == 0) {
                        showToast(R.string.dev_name_check_tip);
                        SoftInputUtils.hideSoftInput(this, renameDialog.getView());
                        renameDialog.dismiss();
                    } else {
                        devName = renameDialog.getInput();
                        presenter.renameDevice(devName);
                        SoftInputUtils.hideSoftInput(this, renameDialog.getView());
                        renameDialog.dismiss();
                    }
                }).setNegativeButton(getString(R.string.file_select_cancel), R.color.lux_black, v -> {
            SoftInputUtils.hideSoftInput(this, renameDialog.getView());
            renameDialog.dismiss();
        }).show();
    }

    /**
     * Builds a bottom popup offering album, camera or cancel. The window is dimmed to half opacity
     * while it shows, and the dismiss listener restores full opacity however the popup closes,
     * including an outside touch.
     */
    private void showPop() {
        View bottomView = View.inflate(this, R.layout.layout_bottom_dialog, null);
        TextView album = bottomView.findViewById(R.id.tv_album);
        TextView cancel = bottomView.findViewById(R.id.tv_cancel);
        TextView camera = bottomView.findViewById(R.id.tv_camera);
        pop = new PopupWindow(bottomView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        pop.setOnDismissListener(() -> {
            WindowManager.LayoutParams params1 = getWindow().getAttributes();
            params1.alpha = 1.0f;
            getWindow().setAttributes(params1);
        });
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    closePopupWindow();
                    break;
                case R.id.tv_album:
                    // Clears the picker's cache, then opens the gallery for exactly one image with
                    // cropping; the selection arrives in launcherResult.
                    PictureCacheManager.deleteAllCacheDirRefreshFile(this);
                    PictureSelectUtil utilAlbum = new PictureSelectUtil();
                    PictureSelector.create(this)
                            .openGallery(SelectMimeType.ofImage())
                            .setImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引
                            .setMaxSelectNum(1)// 最大图片选择数量
                            .setMinSelectNum(1)// 最小选择数量
                            .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                            .setCropEngine(utilAlbum.new ImageFileCropEngine())// 自定义裁剪
                            .forResult(launcherResult);
                    break;
                case R.id.tv_camera:
                    PictureCacheManager.deleteAllCacheDirRefreshFile(this);
                    PictureSelectUtil utilCamera = new PictureSelectUtil();
                    PictureSelector.create(this)
                            .openCamera(SelectMimeType.ofImage())
                            .setCropEngine(utilCamera.new ImageFileCropEngine())
                            .forResult(launcherResult);
                    break;
            }
            // Runs after every case, so cancel reaches closePopupWindow twice; the second time pop
            // is already null, and only the name refresh runs.
            closePopupWindow();
        };
        album.setOnClickListener(onClickListener);
        camera.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);
    }

    /**
     * Close PopupWindow
     */
    private void closePopupWindow() {
        // Dismissing fires the listener that restores the window's opacity; pop is nulled so that
        // repeat calls skip dismissal.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
        // Resets the shown name to the one stored for devId, which showResult writes after a
        // successful rename.
        tv_device_name.setText(helper.getCurrentDevName(devId));
    }

    @Override
    public void showResult(String type, String msg) {

    }

    @Override
    public void showResetFactoryResult(String successMsg, String failedMsg, String type) {

    }

    @Override
    public void updateFormatView(int state, String msg) {

    }

    @Override
    public void showResult(String type, boolean isSuccess) {
        // On success, the name set in updateName is shown and stored for this device; a toast
        // reports either outcome.
        if (type.equals("name")) {
            if (isSuccess) {
                tv_device_name.setText(devName);
                helper.putCurrentDevName(devId, devName);
            }
            showToast(isSuccess ? R.string.success : R.string.ipc_operation_f);
        } else if (type.equals("icon")) {
            // On success, the cropped path picked in onResult, read again from selectList index 0,
            // is shown and stored. The loading dialog opened in onResult is closed either way.
            if (isSuccess) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.pic_sleep_baby)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this).load(selectList.get(0).getCutPath()).apply(options).into(iv_ipc_pic);
                helper.putCurrentDevIconUrl(devId, selectList.get(0).getCutPath());
            }
            dismissLoadingDialog();
            showToast(getString(isSuccess ? R.string.ipc_device_icon_success : R.string.ipc_device_icon_fail));
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Closes a loading dialog that may still be showing, such as one for an icon update whose
     * result has not arrived.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
    }

    @OnClick(R.id.rl_update)
    public void updateOTA() {
        // Forwards devId and homeId under the same keys this screen reads, plus hasUpdate under
        // has_update_version.
        Intent otaI = new Intent(this, BreastPumpUpdateInfoActivity.class);
        otaI.putExtra(DEV_ID, devId);
        otaI.putExtra(HOME_ID, homeId);
        otaI.putExtra("has_update_version", hasUpdate);
        startActivity(otaI);
    }
}
