/*
 * Shows a non-cancelable tips dialog when a device reports "1", hides it for any other value, and
 * turns the user's answer into a data point write. handleCaverFace creates the device handle that
 * both button listeners use, so it has to run before a button press can reach a device. Each
 * button closes the dialog, posts a CloseMusicEvent on the RxBus and writes a value to data point
 * "233" through setStringDPS: "2" for confirm and "3" for cancel.
 */
package com.tuya.smart.android.demo.camera.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.camera.view.CaverFaceTipsDialog;
import com.tuya.smart.android.demo.notification.event.CloseMusicEvent;

import java.util.HashMap;

public class CaverFacePresenter {

    private CaverFaceTipsDialog caverFaceTipsDialog;
    private Context context;
    /**
     * Replaced on every handleCaverFace call, so an answer goes to the device of the most recent
     * call. It is null before the first call; the buttons then only close the dialog and post the
     * event.
     */
    IThingDevice bleDevice;

    public CaverFacePresenter(Context context) {
        this.context = context;
        caverFaceTipsDialog = new CaverFaceTipsDialog(context).builder();
        caverFaceTipsDialog.setCancelable(false);

        caverFaceTipsDialog.setConfirmClickListener(v -> {
            caverFaceTipsDialog.dismiss();
            RxBus.getIntanceBus().post(new CloseMusicEvent());
            if (bleDevice != null) {
                setStringDPS(bleDevice, "233", "2");
            }
        });

        caverFaceTipsDialog.setCancelClickListener(v -> {
            caverFaceTipsDialog.dismiss();
            RxBus.getIntanceBus().post(new CloseMusicEvent());
            if (bleDevice != null) {
                setStringDPS(bleDevice, "233", "3");
            }
        });

    }

    /**
     * data must be non-null. Any value other than "1" dismisses the dialog.
     */
    public void handleCaverFace(String devId, String data) {
        bleDevice = ThingHomeSdk.newDeviceInstance(devId);
        if (data.equals("1")) {
            caverFaceTipsDialog.show();
        } else {
            caverFaceTipsDialog.isShowing();
            caverFaceTipsDialog.dismiss();
        }
    }

    /**
     * Wraps the single pair in a map and serializes it. For example ("233","2") is sent as
     * {"233":"2"}, with the value as a JSON string.
     */
    public void setStringDPS(IThingDevice thingDevice, String dpID, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(dpID, value);
        Log.d("BluetoothService", "setStringDPS :" + JSONObject.toJSONString(map));
        try {
            thingDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
                @Override
                public void onError(String code, String error) {

                }

                @Override
                public void onSuccess() {

                }
            });
        } catch (Exception e) {

        }
    }
}
