/*
 * Lets the user draw one rectangular detection region over a saved camera snapshot and sends it to
 * the device as a data-point value. The region is loaded in onStart from an intent extra or from
 * the current home's device list. transformArea turns its percentages into pixels using the
 * snapshot view size saved in preferences, and setVideoCropView clamps the result and hands it to
 * VideoCropView. Drags on the crop view write back into the same static corner fields. onClickSave
 * turns those fields back into percentages and publishes them. showResult then stores the corners
 * in preferences and closes the screen after a short wait.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.camera.view.IDetectionRegionView;
import com.tuya.smart.android.demo.camera.view.VideoCropView;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.utils.IPCCameraUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for editing the detection rectangle; it also supplies showResult and getContext for
 * IDetectionRegionView.
 */
public class EditRectangleActivity extends AppCompatActivity implements IDetectionRegionView {

    Unbinder unbinder;

    @BindView(R.id.cl_alarm_area)
    ConstraintLayout cl_alarm_area;
    @BindView(R.id.iv_alarm_area)
    ImageView iv_alarm_area;
    @BindView(R.id.video_crop_view)
    VideoCropView video_crop_view;

    @BindView(R.id.rl_wait)
    RelativeLayout rl_wait;
    private static final int ASPECT_RATIO_WIDTH = 9;
    private static final int ASPECT_RATIO_HEIGHT = 16;
    /**
     * Corners in pixels relative to iv_alarm_area. They are static, so they outlive this activity
     * and are shared by every instance; transformArea, the drag listener, onClickSave and
     * showResult all overwrite them.
     */
    private static int startToX, startToY, endToX, endToY, XLen, YLen;
    public static final String DPS_KEY = "DPS_KEY";
    public static final String DEV_ID = "devId";
    /**
     * Screen size in pixels, also copied into preferences under "screenWidth" and "screenHeight".
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Measured size of iv_alarm_area; it stays 0 until the first global layout, so
     * setVideoCropView skips end clamping while it is 0, and onClickSave divides by it.
     */
    private int height;
    private int width;
    String devId;
    /**
     * Data-point code of the region; it is also used as the name of the intent extra that carries
     * the current region string.
     */
    public String dps;
    /**
     * Raw region string as stored on the device, parsed by transformArea.
     */
    public String area;
    private IThingDevice mDevice;
    public static final String camera_video_view = "intent_is_online";

    public static final String TAG = "VideoCropView";

    /**
     * Posts the delayed finish after a successful save; onDestroy removes it if the activity goes
     * away first.
     */
    private Handler handler = new Handler();
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android refuses the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
//        把屏幕的宽高存储下来
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        PreferenceUtils.putInt(EditRectangleActivity.this, "screenWidth", screenWidth);
        PreferenceUtils.putInt(EditRectangleActivity.this, "screenHeight", screenHeight);
        // Sets the "firstSize" preference to "false" on each creation.
        PreferenceUtils.putString(EditRectangleActivity.this, "firstSize", "false");
        setContentView(R.layout.activity_quadrangle_detection_region);
        unbinder = ButterKnife.bind(this);
        // View sizes are 0 until layout has run, so the snapshot size is read from a layout
        // listener instead of here.
        onGlobalLayout();

    }

    @Override
    protected void onStart() {
        // Runs on every start, so the region string and the snapshot are reloaded each time the
        // screen comes back.
        super.onStart();
        initData();
        initView();

    }


    /**
     * One-shot listener: it removes itself after the first layout pass, so the view is measured
     * only once per creation.
     */
    private void onGlobalLayout() {
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getHeightWidth("OnGlobalLayout");
                        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }


    /**
     * Saves the view size as "area_width"/"area_height", which transformArea reads, then reruns
     * transformArea so a region parsed before layout (using an earlier stored size) is recomputed
     * with the real size.
     */
    private void getHeightWidth(String s) {
        height = iv_alarm_area.getHeight();
        width = iv_alarm_area.getWidth();
        PreferenceUtils.putInt(EditRectangleActivity.this, "area_width", width);
        PreferenceUtils.putInt(EditRectangleActivity.this, "area_height", height);
        Log.d(TAG, "getHeightWidth:" + iv_alarm_area.getLeft() + "--" + iv_alarm_area.getTop() + "--" + width + "--" + height + "--" + screenWidth + "--" + screenHeight);
        if (!TextUtils.isEmpty(area)) {
            transformArea();
        }
        setVideoCropView();
    }

    private void initData() {
        devId = getIntent().getStringExtra(DEV_ID);
        dps = getIntent().getStringExtra(DPS_KEY);
        // The region string is looked up under the extra whose name is the data-point code itself,
        // not under a fixed key.
        area = getIntent().getStringExtra(dps);
        Log.d(TAG, "DPS_KEY:" + dps + "---area:" + area);
        mDevice = ThingHomeSdk.newDeviceInstance(devId);

//        是否带入坐标dps

        if (area == null || TextUtils.isEmpty(area)) {
            getDPS(devId);

        } else {
            transformArea();
        }
    }

    protected void initView() {
        // Forces landscape before the snapshot is shown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        String path = IPCCameraUtils.getDir(getContext()) + "/DR_PIC/DR_PIC.jpg";
        // If the file is missing, decodeFile returns null and the image view is left empty.
        Bitmap cameraBitmap = BitmapFactory.decodeFile(path);
        iv_alarm_area.setImageBitmap(cameraBitmap);

        setVideoCropView();
        // The crop view reports each new rectangle here; these static fields are what onClickSave
        // converts.
        video_crop_view.setLocationListener((startX, startY, endX, endY) -> {
            startToX = startX;
            startToY = startY;
            endToX = endX;
            endToY = endY;
            Log.d(TAG, "[ " + startToX + "--" + startToY + "--" + endToX + "--" + endToY + " ]");
        });
    }

    /**
     * The region is split on ':' rather than parsed as JSON, so it relies on a fixed key order:
     * index 3 is x, 4 is y, 5 is xlen and 6 is ylen: the camera's own order, in which it reports the
     * area it keeps (onClickSave writes y, ylen, x, xlen). For
     * example, x=10, xlen=50 and area_width=1000 give startToX=100 and endToX=600.
     */
    private void transformArea() {
        try {
            String[] split = area.split(":");
            // A string with fewer than seven ':' pieces, such as an empty one, selects the whole
            // view as the region.
            if (split.length > 6) {
                int x = Integer.parseInt(split[3].split(",")[0]);
                int xlen = Integer.parseInt(split[5].split(",")[0]);
                int y = Integer.parseInt(split[4].split(",")[0]);
                // ylen is the last field, so its closing brace is cut off instead of a comma. For
                // example, y=20, ylen=30 and area_height=500 give startToY=100 and endToY=250
                // (integer division truncates).
                int ylen = Integer.parseInt(split[6].split("\\}")[0]);
                Log.d(TAG, "x y: "+x+" "+y+" "+xlen+" "+ylen);
                Log.d(TAG, "screenWidth" + PreferenceUtils.getInt(EditRectangleActivity.this, "screenWidth") + " screenHeight" + PreferenceUtils.getInt(EditRectangleActivity.this, "screenHeight"));
                startToX = (x * PreferenceUtils.getInt(EditRectangleActivity.this, "area_width")) / 100;
                startToY = (y * PreferenceUtils.getInt(EditRectangleActivity.this, "area_height")) / 100;
                XLen = (PreferenceUtils.getInt(EditRectangleActivity.this, "area_width") * xlen) / 100;
                YLen = (PreferenceUtils.getInt(EditRectangleActivity.this, "area_height") * ylen) / 100;
                endToX = (xlen * PreferenceUtils.getInt(EditRectangleActivity.this, "area_width")) / 100 + startToX;
                endToY = (ylen * PreferenceUtils.getInt(EditRectangleActivity.this, "area_height")) / 100 + startToY;
            } else {
                startToX = 0;
                startToY = 0;
                endToX = PreferenceUtils.getInt(EditRectangleActivity.this, "area_width");
                endToY = PreferenceUtils.getInt(EditRectangleActivity.this, "area_height");
            }
        } catch (Exception e) {
            startToX = 0;
            startToY = 0;
            endToX = PreferenceUtils.getInt(EditRectangleActivity.this, "area_width");
            endToY = PreferenceUtils.getInt(EditRectangleActivity.this, "area_height");
        }
        Log.d(TAG, "transformArea startX startY: " + startToX + " " + startToY + " " + endToX + " " + endToY);

    }

    /**
     * Reloads the current home, replaces it in FamilyManager, finds the device with this devId
     * and, if its data points contain the region code, parses that value and redraws the
     * rectangle. The String cast sits inside the try, so a non-string value is only logged.
     */
    public void getDPS(String devId) {
        ThingHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHome().getHomeId())
                .getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                FamilyManager.getInstance().setCurrentHome(homeBean);
                List<DeviceBean> deviceBeans = homeBean.getDeviceList();
                Log.d(TAG, "deviceBeans: " + deviceBeans.size());
                for (DeviceBean deviceBean : deviceBeans) {
                    Log.d(TAG, "deviceBean: " + deviceBean.getDevId());
                    Log.d(TAG, "devId: " + devId);
                    if (deviceBean.getDevId().equals(devId)) {
                        Map<String, Object> dps = deviceBean.getDps();
                        if (dps.containsKey(EditRectangleActivity.this.dps)) {
                            try {
                                EditRectangleActivity.this.area = (String) dps.get(EditRectangleActivity.this.dps);
                                transformArea();
                                setVideoCropView();
                                Log.e(TAG, "area:" + area);
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Keeps the start corner non-negative and, once the view size is known, pulls an end corner
     * that is negative or past the edge back to the edge. For example, endToX=1200 with width=1000
     * becomes 1000.
     */
    protected void setVideoCropView() {
        if (startToX < 0) startToX = 0;
        if (startToY < 0) startToY = 0;
        if (height > 0 && (endToY > height || endToY < 0))
            endToY = height;
        if (width > 0 && (endToX > width || endToX < 0))
            endToX = width;
        Log.d(TAG, "setVideoCropView: [" + startToX + "--" + startToY + "--" + endToX + "--" + endToY + "],[" + width + "--" + height + "]");
        video_crop_view.setInitialPosition(startToX, startToY, endToX, endToY);
    }


    @OnClick(R.id.bt_alarm_area_cancel)
    public void onClickCancle() {
        ActivityUtils.back(this);
    }

    /**
     * Needs at least 200 px in both directions, otherwise only a toast is shown. Edges within 10
     * px of a border snap to it. Coordinates become whole percentages, for example height=500,
     * startToY=100 and endToY=350 give y=20 and ylen=70-20=50. A length of 0 or less is sent as
     * 100.
     */
    @OnClick(R.id.bt_alarm_area_save)
    public void onClickSave() {
        // LinkedHashMap keeps insertion order, so the keys are written as y, ylen, x, xlen.
        JSONObject json0 = new JSONObject(new LinkedHashMap());
        if ((endToX - startToX) >= 200 && (endToY - startToY) >= 200) {
            if (startToX <= 10) {
                startToX = 0;
            }
            if (startToY <= 10) {
                startToY = 0;
            }
            if (height - endToY <= 10) {
                endToY = height;
            }
            if (width - endToX <= 10) {
                endToX = width;
            }

            json0.put("y", startToY * 100 / height);
            if ((endToY * 100 / height) - (startToY * 100 / height) <= 0) {
                json0.put("ylen", 100);
            } else {
                json0.put("ylen", (endToY * 100 / height) - (startToY * 100 / height));
            }
            json0.put("x", startToX * 100 / width);
            if ((endToX * 100 / width) - (startToX * 100 / width) <= 0) {
                json0.put("xlen", 100);
            } else {
                json0.put("xlen", (endToX * 100 / width) - (startToX * 100 / width));
            }
            Log.d(TAG, "y" + startToY * 100 / height);
            Log.d(TAG, "endy" + endToY * 100 / height);
            Log.d(TAG, "ylen" + (endToY * 100 / height - startToY * 100 / height));
            Log.d(TAG, "x" + startToX * 100 / width);
            Log.d(TAG, "endx" + endToX * 100 / width);
            Log.d(TAG, "xlen" + (endToX * 100 / width - startToX * 100 / width));
            // Final payload shape: {"num":1,"region0":{...}}.
            JSONObject jsonObject = new JSONObject(new LinkedHashMap());
            jsonObject.put("num", 1);
            jsonObject.put("region0", json0);
            Log.d(TAG, JSONObject.toJSONString(jsonObject));
            setStringDPS(dps, jsonObject);
        } else {
            Toast.makeText(this, getResources().getString(R.string.error_area), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The region JSON is serialized to a string and placed as the value of the code, so the
     * published body is JSON holding a JSON string. On success showResult gets "set"; on error it
     * gets the error code.
     */
    public synchronized void setStringDPS(String dpsCode, JSONObject region) {
        JSONObject sendDps = new JSONObject(new LinkedHashMap());
        sendDps.put(dpsCode, JSONObject.toJSONString(region));
        Log.d(TAG, JSONObject.toJSONString(sendDps));
        mDevice.publishDps(JSONObject.toJSONString(sendDps), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.d(TAG, "code:" + code + " error:" + error);
                showResult("", code);
            }

            @Override
            public void onSuccess() {
                showResult("", "set");
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending finish so it cannot run after destruction.
        handler.removeCallbacks(runnable);
    }

    /**
     * "set" is the success marker from setStringDPS; any other message is an error code shown in a
     * toast.
     */
    @Override
    public void showResult(String tag, String msg) {

        if (msg.equals("set")) {
            // The && pair binds before ||, so this fires when all four corners are 0 or when
            // startToX alone is negative; the rectangle is then inset 10 px from each view edge.
            if (startToX == 0 && startToY == 0 && endToX == 0 && endToY == 0 || startToX < 0) {
                startToX = 10;
                startToY = 10;
                endToX = width - 10;
                endToY = height - 10;
            }

            PreferenceUtils.putInt(this, "startToX", startToX);
            PreferenceUtils.putInt(EditRectangleActivity.this, "startToY", startToY);
            PreferenceUtils.putInt(EditRectangleActivity.this, "endToX", endToX);
            PreferenceUtils.putInt(EditRectangleActivity.this, "endToY", endToY);
            Log.d(TAG, startToX + "-" + startToY + "-" + endToX + "-" + endToY);
            video_crop_view.setInitialPosition(startToX, startToY, endToX, endToY);
            Toast toast = Toast.makeText(this, getResources().getString(R.string.success_set_wait), Toast.LENGTH_LONG);
            toast.show();
            // The wait overlay stays visible until the activity finishes 1500 ms later.
            runnable = () -> finish();
            rl_wait.setVisibility(View.VISIBLE);
            handler.postDelayed(runnable, 1500);
        } else {
            Toast.makeText(this, getResources().getString(R.string.fail_set) + ":" + msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the activity itself; initView uses it to find the snapshot directory.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
