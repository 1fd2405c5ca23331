/*
 * Publishes a detection-region setting to the device by serialising the caller's JSON object to a
 * string and placing it under the given data-point id. The outcome is reported to the
 * IDetectionRegionView under the MOTION_AREA key.
 */
package com.tuya.smart.android.demo.camera.presenter;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.camera.view.IDetectionRegionView;

import java.util.LinkedHashMap;

public class NewDetectionRegionPresenter extends BasePresenter {
    private Activity mContext;
    public static final String TAG = "NewDetectionRegionActivity";
    public static final String MOTION_AREA = "MOTION_AREA";
    private IThingDevice mDevice;
    private IDetectionRegionView iDetectionRegionView;

    public NewDetectionRegionPresenter(Activity context, IDetectionRegionView view, IThingDevice device) {
        mContext = context;
        mDevice = device;
        iDetectionRegionView = view;
    }

    /**
     * synchronized keeps concurrent calls on this presenter from interleaving while the payload is
     * built and sent. For example, data {"num":1} under dpId d becomes {d:"{\"num\":1}"}, with the
     * inner object carried as a string.
     */
    public synchronized void setStringDPS(String dpId, JSONObject data) {
        JSONObject object = new JSONObject(new LinkedHashMap());
        object.put(dpId, JSONObject.toJSONString(data));
        Log.d(TAG, JSONObject.toJSONString(object));
        mDevice.publishDps(JSONObject.toJSONString(object), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.d(TAG, "code:" + code + " error:" + error);
                // A failure passes the error code, not the message, while a success passes the
                // literal "set", so the view tells the two apart by value alone.
                iDetectionRegionView.showResult(MOTION_AREA, code);
            }

            @Override
            public void onSuccess() {
                iDetectionRegionView.showResult(MOTION_AREA, "set");
            }
        });
    }
}
