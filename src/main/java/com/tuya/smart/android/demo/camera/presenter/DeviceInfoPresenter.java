/*
 * Drives a camera settings screen, where each public method starts one asynchronous home-SDK
 * request and reports the outcome to either the settings view or the room-management view given at
 * construction. Room listing and home details resolve the home id the same way. When the current
 * home from FamilyManager reports id 0, they fall back to the stored preference "homeId", with
 * Constant.HOME_ID as its default. Icon upload and renaming act on the device handle passed to the
 * constructor and report under the ICON and NAME keys. Results arrive on callbacks, not as return
 * values.
 */
package com.tuya.smart.android.demo.camera.presenter;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.base.app.Constant;
import com.tuya.smart.android.demo.camera.LRDS106SettingActivity;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.family.activity.IRoomManageView;

import java.io.File;
import java.util.List;

public class DeviceInfoPresenter extends BasePresenter {
    /**
     * ICON and NAME are the keys passed to ISettingView.showResult, so the view can tell which
     * device operation a callback belongs to.
     */
    public static final String ICON = "icon";
    public static final String NAME = "name";
    private ISettingView iSettingView;
    private IRoomManageView iRoomManageView;

    private List<MemberBean> memberBeanList;
    IThingDevice cameraDevice;


    /**
     * The settings view supplies the context for BasePresenter, while the room view is used only
     * by queryRoomList and may be a different object.
     */
    public DeviceInfoPresenter(ISettingView iSettingView, IRoomManageView iRoomManageView, IThingDevice device) {
        super(iSettingView.getContext());
        this.iSettingView = iSettingView;
        this.iRoomManageView = iRoomManageView;
        this.cameraDevice = device;
    }


    public void queryRoomList() {
        long homeId = LRDS106SettingActivity.homeId;
        HomeBean currentHome = FamilyManager.getInstance().getCurrentHome();
        // For example, if the current home's id is 0, the id saved under "homeId" is used, or
        // Constant.HOME_ID when nothing is saved; any non-zero id is used directly.
        ThingHomeSdk.newHomeInstance(currentHome.getHomeId() == 0 ? PreferencesUtil.getLong("homeId", Constant.HOME_ID) : currentHome.getHomeId()).queryRoomList(new IThingGetRoomListCallback() {
            @Override
            public void onSuccess(List<RoomBean> list) {


                // The room list is handed over as received, and an empty list is passed on
                // unchanged.
                iRoomManageView.setRoomData(list);
            }

            @Override
            public void onError(String s, String s1) {
                // The error code and message are dropped, and the view only gets the fixed tip
                // code 0.
                iRoomManageView.showTips(0);
            }
        });
    }


    /**
     * 查看分享设备的来源信息
     *
     * @param devid
     */
    public void getShareFamilyInfo(String devid) {
        // Only the remark name of the sharing source is shown, under the "homeName" key; on error
        // the view receives nothing.
        ThingHomeSdk.getDeviceShareInstance().queryShareDevFromInfo(devid, new IThingResultCallback<SharedUserInfoBean>() {
            @Override
            public void onSuccess(SharedUserInfoBean result) {
                iSettingView.showResult("homeName", result.getRemarkName());

            }

            @Override
            public void onError(String errorCode, String errorMessage) {


            }
        });
    }

    /**
     * 获取当前家庭信息
     */
    public void getHomeInfo() {
        long homeId = LRDS106SettingActivity.homeId;
        HomeBean currentHome = FamilyManager.getInstance().getCurrentHome();
        // Uses the same home-id fallback as queryRoomList, so both requests address the same home.
        ThingHomeSdk.newHomeInstance(currentHome.getHomeId() == 0 ? PreferencesUtil.getLong("homeId", Constant.HOME_ID) : currentHome.getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                // The home name is shown under "currentHomeName", and failures are silent.
                iSettingView.showResult("currentHomeName", homeBean.getName());

            }

            @Override
            public void onError(String errorCode, String error) {
            }
        });
    }


    public void updateIcon(String cameraImage) {
        // The path is wrapped as a File without checking that it exists.
        File file = new File(cameraImage);
        cameraDevice.updateIcon(file, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                // On failure the view receives the error message string under ICON, but on success
                // it receives the boolean true, so the view must accept both value types for this
                // key.
                iSettingView.showResult(ICON, errorMsg);
            }

            @Override
            public void onSuccess() {
                iSettingView.showResult(ICON, true);
            }
        });
    }

    public void renameDevice(String name) {
        cameraDevice.renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // Unlike updateIcon, a rename failure is reported as the boolean false rather than
                // as the message.
                iSettingView.showResult(NAME, false);
            }

            @Override
            public void onSuccess() {
                iSettingView.showResult(NAME, true);
            }
        });
    }

    public List<MemberBean> getData() {
        return memberBeanList;
    }
}
