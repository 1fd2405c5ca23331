/*
 * Loads the current home's devices through the home SDK and shows them in a device-list view,
 * either the whole home or a single room, while handing the home's full device set to a bound
 * Bluetooth service. The constructor binds that service; getData, or an incoming
 * DeviceListUpdateModel event, starts queryHomeList, whose success picks a home id and fetches its
 * detail, and whose failure falls back to a local cache. Every list that reaches the view passes
 * through updateDeviceData, which sorts it by display order and toggles the empty background. Taps
 * open a device page, and long presses offer removal, which refreshes the list and posts
 * UnbindDeviceEvent.
 */
package com.tuya.smart.android.demo.base.presenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.app.Constant;
import com.tuya.smart.android.demo.base.event.DeviceListUpdateModel;
import com.tuya.smart.android.demo.base.event.DeviceUpdateEvent;
import com.tuya.smart.android.demo.base.event.UnbindDeviceEvent;
import com.tuya.smart.android.demo.base.fragment.DeviceFragment;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.ProgressUtil;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.view.IDeviceListFragmentView;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.config.AddDeviceMainActivity;
import com.tuya.smart.android.demo.device.SwitchActivity;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.record.db.CalenderClockDao;
import com.tuya.smart.android.demo.record.db.CalenderClockInfo;
import com.tuya.smart.android.demo.service.BluetoothService;
import com.tuya.smart.android.demo.utils.BaseTools;
import com.tuya.smart.android.demo.utils.CalendarReminderUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implementing DeviceUpdateEvent lets list-update events reach onEventMainThread, which reloads
 * through getData.
 */
public class DeviceFragmentPresenter extends BasePresenter implements DeviceUpdateEvent {
    private static final String TAG = DeviceFragmentPresenter.class.getSimpleName();
    /**
     * Id of a placeholder entry inserted between own and shared devices in the all-devices list;
     * tap and long-press handlers ignore any entry carrying it.
     */
    private static final String DEV_ID = "999999";
    /**
     * A roomID equal to this value selects the whole-home layout instead of a single room.
     */
    private static final long ROOM_ID = -999999;
    private static final String UUID = "uuid";
    private static final String P_ID = "pid";

    private static final String HOME_ID = "homeId";
    private static final String PID = "uzwpunm3";
    private static final String PID_1 = "i6gsjfyf";
    private static final String PID_2 = "uzunb3as";
    private static final String TYPE_BABY_WATCHER = "hps";
    private static final String TYPE_BABY_MONITOR = "sp";
    public static final String TYPE_SOCK = "smnk";
    public static final String TYPE_GATEWAY = "wg2";
    public static final String TYPE_BREAST_PUMP = "xnq";
    private static final String SHARE = "share";
    private static final String NO_SHARE = "noShare";
    /**
     * Set on each successful home-list query and passed along when a device page opens; it stays 0
     * until the first such query succeeds.
     */
    private long homeId;
    protected IDeviceListFragmentView mView;
    protected Activity mActivity;

    private String roomName;
    private long roomID;

    private AlertNeilDialog alertNeilDialog;
    /**
     * Backing list for the whole-home layout; it is cleared and refilled on every whole-home
     * refresh.
     */
    private List<DeviceBean> deviceBeans;
    /**
     * Own plus shared devices of the home, kept for the Bluetooth service even when the view shows
     * only one room.
     */
    private List<DeviceBean> deviceBeansService;
    /**
     * The single placeholder instance, reused on every refresh; only its devKey changes, to SHARE
     * or NO_SHARE.
     */
    DeviceBean deviceBean;
    BluetoothService bluetoothService;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bluetoothService = ((BluetoothService.BluetoothBinder) iBinder).getService();
            // Pushes device data fetched before the connection completed; an empty list means no
            // home detail has arrived yet, so nothing is sent.
            if (!deviceBeansService.isEmpty()) {
                bluetoothService.updateDeviceData(deviceBeansService);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * The fragment must be attached so getActivity returns an activity, because the dialog and the
     * service binding both use it.
     */
    public DeviceFragmentPresenter(DeviceFragment context, IDeviceListFragmentView mView, String roomName, long roomID) {
        mActivity = context.getActivity();
        this.mView = mView;
        this.roomName = roomName;
        this.roomID = roomID;
        alertNeilDialog = new AlertNeilDialog(mActivity).builder();
        deviceBean = new DeviceBean();
        deviceBeans = new ArrayList<>();
        deviceBeansService = new ArrayList<>();
        Intent bindIntent = new Intent(mActivity, BluetoothService.class);
        // BIND_AUTO_CREATE creates the service if needed; the connection callback arrives later,
        // so bluetoothService stays null until then.
        mActivity.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);

    }

    /**
     * Without a view nothing is fetched, and loadStart is paired with the loadFinish inside
     * updateDeviceData.
     */
    public void getData() {
        if (mView != null) {
            mView.loadStart();
            getDataFromServer();
        }
    }

    public void getDataFromServer() {
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // With no homes, the user is sent to create one; no list update or loadFinish
                // follows on this path.
                if (homeBeans.size() == 0) {
                    if (mView != null) {
                        mView.gotoCreateHome();
                    }
                    return;
                }

                // A current home id of 0 means none is selected, so the stored preference is used,
                // with Constant.HOME_ID as its default; for example, 0 from FamilyManager and 42
                // stored gives a detail request for home 42.
                long homeId = FamilyManager.getInstance().getCurrentHomeId() == 0 ? PreferencesUtil.getLong(HOME_ID, Constant.HOME_ID) : FamilyManager.getInstance().getCurrentHomeId();
                DeviceFragmentPresenter.this.homeId = homeId;
                ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        // Rebuilt from scratch so removed devices drop out, own devices first and
                        // shared ones after.
                        deviceBeansService.clear();
                        deviceBeansService.addAll(bean.getDeviceList());
                        deviceBeansService.addAll(bean.getSharedDeviceList());
                        // bluetoothService is set only once the bind in the constructor connects,
                        // so a home detail arriving before that is handed over on connection;
                        // every other bluetoothService call has the same ordering dependency.
                        if (bluetoothService != null) {
                            bluetoothService.updateDeviceData(deviceBeansService);
                        }
                        // Order before sorting is own devices, then the placeholder, then shared
                        // devices; updateDeviceData then reorders by display order, and
                        // Collections.sort is stable, so entries with equal order keep this
                        // sequence.
                        if (roomID == ROOM_ID) {
                            deviceBeans.clear();
                            Log.d(TAG, "刷新全部" + roomID);
                            deviceBean.setDevId(DEV_ID);
                            // devKey records whether the home has any shared devices: NO_SHARE
                            // when the shared list is empty, SHARE otherwise.
                            if (bean.getSharedDeviceList().size() == 0) {
                                deviceBean.setDevKey(NO_SHARE);
                            } else {
                                deviceBean.setDevKey(SHARE);
                            }
                            deviceBeans.addAll(bean.getDeviceList());
                            deviceBeans.add(deviceBean);
                            deviceBeans.addAll(bean.getSharedDeviceList());
                            for (DeviceBean deviceBean : deviceBeans) {
                                Log.d(TAG, "deviceBean:" + deviceBean.getDevId() + "   " + deviceBean.getName());

                            }
                            updateDeviceData(deviceBeans);
                        } else {
                            // Single-room layout: the device list comes from the rooms in this
                            // home detail, and shared devices and the placeholder are not added.
                            List<RoomBean> rooms = bean.getRooms();
                            for (int i = 0; i < rooms.size(); i++) {
                                RoomBean room = rooms.get(i);
                                if (room.getRoomId() == roomID) {
                                    updateDeviceData(room.getDeviceList());
                                    return;
                                }
                                updateDeviceData(room.getDeviceList());
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // An empty list still ends loading and shows the empty background before
                        // the error toast.
                        List<DeviceBean> devices = new ArrayList<>();
                        updateDeviceData(devices);
                        ToastUtil.shortToast(mActivity, mActivity.getString(R.string.error_description_network));
                    }
                });
            }

            @Override
            public void onError(String errorCode, String error) {
                ToastUtil.shortToast(mActivity, mActivity.getString(R.string.error_description_network));
                // The fallback reads the local cache of Constant.HOME_ID, not the selected home,
                // and passes its own device list directly, without shared devices or the
                // placeholder.
                ThingHomeSdk.newHomeInstance(Constant.HOME_ID).getHomeLocalCache(new IThingHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        updateDeviceData(bean.getDeviceList());
                        if (bluetoothService != null) {
                            bluetoothService.updateDeviceData(bean.getDeviceList());
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        ToastUtil.shortToast(mActivity, mActivity.getString(R.string.error_description_network));
                    }
                });
            }
        });
    }

    public void updatebluetoothServiceDevices(List<DeviceBean> deviceBeans) {
        bluetoothService.updateDeviceData(deviceBeans);

    }

    public void addDevice(int position) {
        // The application context is used to obtain WifiManager rather than the activity.
        WifiManager manager = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!manager.isWifiEnabled()) {
            // With Wi-Fi off, confirming enables Wi-Fi and then opens the add-device screen;
            // cancelling only closes the dialog.
            alertNeilDialog.setGone().setTitle(mActivity.getString(R.string.ty_simple_confirm_title))
                    .setMsg(mActivity.getString(R.string.open_wifi))
                    .setPositiveButton(mActivity.getString(R.string.Confirm), R.color.green_baby,
                            v -> {
                                manager.setWifiEnabled(true);
                                gotoAddDevice();
                                alertNeilDialog.dismiss();
                            }).setNegativeButton(mActivity.getString(R.string.file_select_cancel), R.color.black_title, v -> alertNeilDialog.dismiss()).show();


        } else {
            gotoAddDevice();
        }
    }

    /**
     * 跳转到config界面
     */
    public void gotoAddDevice() {

        ActivityUtils.gotoActivity(mActivity, AddDeviceMainActivity.class,
                ActivityUtils.ANIMATE_SLIDE_BOTTOM_FROM_TOP, false);
    }

    /**
     * Returns false, leaving the long press unconsumed, for null, for the placeholder, or when
     * FamilySpHelper reports role 0 for this device; otherwise it shows a removal dialog and
     * returns true.
     */
    public boolean onDeviceLongClick(DeviceBean deviceBean) {

        if (deviceBean == null || DEV_ID.equals(deviceBean.getDevId())) {
            return false;
        }
        int userRole = new FamilySpHelper().getCurrentUserRole(deviceBean.getDevId());

        if (userRole == 0) {
            return false;
        }

        // Shared devices get a different confirmation text, matching the different removal call in
        // unBindDevice.
        alertNeilDialog.setGone().setTitle(mActivity.getString(R.string.ty_simple_confirm_title))
                .setMsg(deviceBean.getIsShare() ? mActivity.getString(R.string.device_confirm_remove_shared)
                : mActivity.getString(R.string.device_confirm_remove))
                .setPositiveButton(mActivity.getString(R.string.Confirm), R.color.green_baby,
                        v -> {
                            unBindDevice(deviceBean);
                            alertNeilDialog.dismiss();
                        }).setNegativeButton(mActivity.getString(R.string.file_select_cancel), R.color.black_title, v -> alertNeilDialog.dismiss()).show();

        return true;
    }

    public void onDeviceClick(DeviceBean deviceBean) {
        onItemClick(deviceBean);
    }

    /**
     * A null device shows a toast, and the placeholder is ignored; one specific product id opens
     * SwitchActivity with the device id, and every other device goes to the common page with the
     * current homeId.
     */
    protected void onItemClick(DeviceBean deviceBean) {
        if (deviceBean == null) {
            ToastUtil.showToast(mActivity, R.string.no_device_found);
            return;
        }
        if (DEV_ID.equals(deviceBean.getDevId())) {
            return;
        }
        if (deviceBean.getProductId().equals("4eAeY1i5sUPJ8m8d")) {
            Intent intent = new Intent(mActivity, SwitchActivity.class);
            intent.putExtra("intent_devid", deviceBean.getDevId());
            mActivity.startActivity(intent);
            return;
        }

        gotoDeviceCommonActivity(deviceBean);

    }

    /**
     * Shared devices are removed from the received shares, while own devices are reset to factory;
     * both paths hide the loading indicator on either outcome.
     */
    private void unBindDevice(final DeviceBean deviceBean) {
        ProgressUtil.showLoading(mActivity, R.string.loading);
        if (deviceBean.getIsShare()) {
            ThingHomeSdk.getDeviceShareInstance().removeReceivedDevShare(deviceBean.getDevId(),
                    new IResultCallback() {
                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            ProgressUtil.hideLoading();
                            // Error text is matched by substring in this order and the first match
                            // wins, so a message containing both the timeout and the network text
                            // shows the timeout description; unmatched messages are shown as
                            // received.
                            if (errorMsg.contains(mActivity.getString(R.string.error_timeout))){
                                ToastUtil.showToast(mActivity, mActivity.getString(R.string.error_description_timeout));
                            }else if (errorMsg.contains(mActivity.getString(R.string.error_send))){
                                ToastUtil.showToast(mActivity, mActivity.getString(R.string.error_description_send));
                            }else  if (errorMsg.contains(mActivity.getString(R.string.error_network))){
                                ToastUtil.showToast(mActivity, mActivity.getString(R.string.error_description_network));
                            }else  if (errorMsg.contains(mActivity.getString(R.string.error_operation_failed))){
                                ToastUtil.showToast(mActivity, mActivity.getString(R.string.error_description_operation_failure));
                            }else{
                                ToastUtil.showToast(mActivity, errorMsg);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            ProgressUtil.hideLoading();
                            ToastUtil.showToast(mActivity, mActivity.getString(R.string.success));
                            // Refreshing after success reloads the current view, keeping the
                            // room filter or the all-devices layout.
                            getDataFromServer();
                            RxBus.getIntanceBus().post(new UnbindDeviceEvent());
                        }
                    });


        } else {
            ThingHomeSdk.newDeviceInstance(deviceBean.getDevId())
                    .resetFactory(new IResultCallback() {

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            ProgressUtil.hideLoading();
                            // Same ordered substring matching as for shared-device removal.
                            if (errorMsg.contains(mActivity.getString(R.string.error_timeout))){
                                ToastUtil.showToast(mActivity, mActivity.getString(R.string.error_description_timeout));
                            }else if (errorMsg.contains(mActivity.getString(R.string.error_send))){
                                ToastUtil.showToast(mActivity, mActivity.getString(R.string.error_description_send));
                            }else  if (errorMsg.contains(mActivity.getString(R.string.error_network))){
                                ToastUtil.showToast(mActivity, mActivity.getString(R.string.error_description_network));
                            }else  if (errorMsg.contains(mActivity.getString(R.string.error_operation_failed))){
                                ToastUtil.showToast(mActivity, mActivity.getString(R.string.error_description_operation_failure));
                            }else{
                                ToastUtil.showToast(mActivity, errorMsg);
                            }
                        }

                        @Override
                        public void onSuccess() {

                            // For one category and product combination, reminders stored for the
                            // device are deleted from the calendar and then from the local table
                            // before success is reported.
                            if (TYPE_BREAST_PUMP.equals(deviceBean.getProductBean().getCategory())&&
                                    deviceBean.getProductId().equals("z6aeepjg")) {
                                //从数据库中查询该设备是否设置了提醒,将本地提醒事件全部删除
                                CalenderClockDao calenderClockDao = new CalenderClockDao(mActivity.getApplicationContext());
                                List<CalenderClockInfo> list = calenderClockDao.queryAll(deviceBean.getDevId());

                                CalendarReminderUtils.deleteCalendarEvent(mActivity.getApplicationContext(), (ArrayList<CalenderClockInfo>) list);
                                calenderClockDao.delete(deviceBean.getDevId());
                            }
                            ProgressUtil.hideLoading();
                            ToastUtil.showToast(mActivity, mActivity.getString(R.string.success));
                            getDataFromServer();
                            RxBus.getIntanceBus().post(new UnbindDeviceEvent());
                        }
                    });

        }
    }




    /**
     * Fetches the current home's own devices only, with no shared devices or placeholder; errors
     * are silently ignored.
     */
    public void getDevices() {
        ThingHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHome().getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                updateDeviceData(bean.getDeviceList());
                bluetoothService.updateDeviceData(bean.getDeviceList());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });

    }

    /**
     * Sorts in place, so the caller's list is reordered, then shows the empty background when the
     * list is empty and hands the same list to the view.
     */
    private void updateDeviceData(List<DeviceBean> deviceBeans) {
        Collections.sort(deviceBeans, new Comparator<DeviceBean>() {
            @Override
            public int compare(DeviceBean deviceBean1, DeviceBean deviceBean2) {
                try {
                    // Higher display order comes first; for example, orders 1, 3 and 2 become 3,
                    // 2, 1, and any exception while comparing makes the pair count as equal.
                    if (deviceBean1.getHomeDisplayOrder() > deviceBean2.getHomeDisplayOrder()) {
                        return -1;
                    } else if (deviceBean1.getHomeDisplayOrder() < deviceBean2.getHomeDisplayOrder()) {
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;

            }
        });
        // Without a view the list is still sorted, but nothing is shown and loadFinish is not
        // called.
        if (mView != null) {
            if (deviceBeans.size() == 0) {
                mView.showBackgroundView();
            } else {
                mView.hideBackgroundView();
            }
            mView.updateDeviceData(deviceBeans);
            mView.loadFinish();
        }

    }

    private void gotoDeviceCommonActivity(DeviceBean deviceBean) {
        BaseTools.intentDeviceHomePage(mActivity, deviceBean, homeId);
    }

    /**
     * Any device-list update event triggers a full reload through getData, which does nothing once
     * the view is null.
     */
    @Override
    public void onEventMainThread(DeviceListUpdateModel event) {
        getData();
    }

}
