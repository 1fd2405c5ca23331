/*
 * Lets the user mark a rectangular region over a saved camera snapshot and publishes it to a
 * device as a data point. onCreate goes full screen and registers a one-shot layout listener that
 * measures the image view. onStart reads the device id, data-point key and existing region from
 * the intent, or fetches the device's data points from the current home. transformArea turns the
 * stored percentages into pixel corners in static fields, setVideoCropView clamps them and hands
 * them to VideoCropView, and that view's listener writes user drags back into the same fields.
 * Save converts the corners back to percentages and publishes them; on success it stores the
 * corners and finishes after 1.5 s.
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

public class EditPrivateAreaActivity extends AppCompatActivity implements IDetectionRegionView {
    Unbinder unbinder;
    String devId;
    /**
     * Data-point key: it names the intent extra that carries the initial region, the key looked up
     * in the device's dps map, and the key of the published JSON.
     */
    public String dps;
    @BindView(R.id.iv_alarm_area)
    ImageView iv_alarm_area;
    /**
     * Region string as read from the intent or the device; a non-empty value triggers parsing in
     * initData and again after measurement.
     */
    public String area;
    @BindView(R.id.cl_alarm_area)
    ConstraintLayout cl_alarm_area;
    @BindView(R.id.video_crop_view)
    VideoCropView video_crop_view;
    @BindView(R.id.rl_wait)
    RelativeLayout rl_wait;

    private Handler handler = new Handler();
    private IThingDevice mDevice;

    /**
     * Static, so the last region survives across instances of this activity; transformArea, the
     * crop view listener, onClickSave and showResult all read and write these same corners.
     */
    private static int startToX, startToY, endToX, endToY;
    /**
     * Measured size of iv_alarm_area in pixels; zero until the first layout pass runs
     * getHeightWidth.
     */
    private int width, height;
    private static int XLen, YLen;
    private Runnable runnable;
    //限制宽高比例
    private static final int ASPECT_RATIO_WIDTH = 9;
    private static final int ASPECT_RATIO_HEIGHT = 16;

    public static final String TAG = "VideoCropView";
    public static final String camera_video_view = "intent_is_online";
    public static final String DEV_ID = "devId";
    public static final String DPS_KEY = "DPS_KEY";
    public static int screenHeight, screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        PreferenceUtils.putInt(this, "screenWidth", screenWidth);
        PreferenceUtils.putInt(this, "screenHeight", screenHeight);
        PreferenceUtils.putString(this, "firstSize", "false");

        setContentView(R.layout.activity_new_detection_region);
        unbinder = ButterKnife.bind(this);
        // Registered before the first layout, so the image view's real size is captured as soon as
        // it is laid out.
        onGlobalLayout();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the intent is re-read and the snapshot reloaded each time the
        // activity becomes visible.
        initData();
        initView();
    }

	/**
	 * 重点,必须加这两个属性,获取图片绑定的iv_alarm_area后的长宽
	 * 否则初始长宽都是0,画框超出图片边界
	 */
    private void onGlobalLayout() {
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getHeightWidth("OnGlobalLayout");
                        // Removed after the first call, so measuring and re-parsing happen only
                        // once per layout registration.
                        getWindow().getDecorView().getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    }
                });
    }

    private void getHeightWidth(String s) {
        height = iv_alarm_area.getHeight();
        width = iv_alarm_area.getWidth();

        // Stored because transformArea reads the size from preferences rather than from these
        // fields; onStart runs before layout, so the earlier parse used whatever size was stored
        // before.
        PreferenceUtils.putInt(this, "area_width", width);
        PreferenceUtils.putInt(this, "area_height", height);
        if (!TextUtils.isEmpty(area)) {
            // Re-parses against the freshly measured size so the corners match the image actually
            // on screen.
            transformArea();
        }
        Log.d(TAG, "getHeightWidth:" + iv_alarm_area.getLeft() + "--" + iv_alarm_area.getTop() + "--" + width + "--" + height + "--" + screenWidth + "--" + screenHeight);
        setVideoCropView();
    }

    private void initData() {
        devId = getIntent().getStringExtra(DEV_ID);
        dps = getIntent().getStringExtra(DPS_KEY);
        // The extra is looked up under the data-point key itself, not under a fixed name.
        area = getIntent().getStringExtra(dps);
        Log.d(TAG, "DPS_KEY:" + dps + "---area:" + area);
        mDevice = ThingHomeSdk.newDeviceInstance(devId);

        if (area != null && !TextUtils.isEmpty(area)) {
            transformArea();
        } else {
            // No region came with the intent, so it is fetched asynchronously and applied in the
            // callback.
            getDPS(devId);
        }
    }

    protected void initView() {
        Log.d("LWC", "initView: ");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        String savePath = IPCCameraUtils.getDir(getContext()) + "/DR_PIC" + "/DR_PIC.jpg";
        // decodeFile returns null when the file is missing, which leaves the image view empty.
        Bitmap bitmap = BitmapFactory.decodeFile(savePath);
        iv_alarm_area.setImageBitmap(bitmap);
        
        // Before layout width and height are 0, so only negative starts are clamped here.
        setVideoCropView();
        video_crop_view.setLocationListener((startX, startY, endX, endY) -> {
            startToX = startX;
            startToY = startY;
            endToX = endX;
            endToY = endY;
            Log.d(TAG, "[ " + startToX + "--" + startToY + "--" + endToX + "--" + endToY + " ]");
        });
    }

    /**
     * Splits the region string on colons and takes the leading integer of pieces 3 to 6 as
     * percentages, scaling each by the stored image size; e.g. 20 with area_width 1000 gives 20 *
     * 1000 / 100 = 200 px.
     */
    private void transformArea() {
        try {
            String[] areas = area.split(":");
            if (areas.length > 6) {
                int x = Integer.parseInt(areas[3].split(",")[0]);
                int xLen = Integer.parseInt(areas[5].split(",")[0]);
                int y = Integer.parseInt(areas[4].split(",")[0]);
                // The last value is followed by a closing brace instead of a comma.
                int yLen = Integer.parseInt(areas[6].split("\\}")[0]);
                Log.d(TAG, "x y: " + x + " " + y + " " + xLen + " " + yLen);
                Log.d(TAG, "screenWidth" + PreferenceUtils.getInt(this, "screenWidth") +
                        " screenHeight" + PreferenceUtils.getInt(this, "screenHeight"));
                startToX = x * PreferenceUtils.getInt(this, "area_width") / 100;
                startToY = y * PreferenceUtils.getInt(this, "area_height") / 100;
                XLen = xLen * PreferenceUtils.getInt(this, "area_width") / 100;
                YLen = yLen * PreferenceUtils.getInt(this, "area_height") / 100;
                // Ends are derived from start plus length, e.g. start 200 px and length 600 px
                // give an end of 800 px.
                endToX = startToX + XLen;
                endToY = startToY + YLen;
            }else{
                startToX = 0;
                startToY = 0;
                endToX = PreferenceUtils.getInt(this, "area_width");
                endToY = PreferenceUtils.getInt(this, "area_height");
            }
        }catch (Exception e){
            startToX = 0;
            startToY = 0;
            endToX = PreferenceUtils.getInt(this, "area_width");
            endToY = PreferenceUtils.getInt(this, "area_height");
        }
        Log.d(TAG, "transformArea startX startY: " + startToX + " " + startToY + " " + endToX + " " + endToY);
    }

    public void getDPS(String devId) {
        //更新下DPS
        ThingHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHome().getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                FamilyManager.getInstance().setCurrentHome(bean);
                List<DeviceBean> deviceBeans = bean.getDeviceList();
                Log.d(TAG, "deviceBeans: " + deviceBeans.size());
                for (DeviceBean deviceBean : deviceBeans) {
                    Log.d(TAG, "deviceBean: " + deviceBean.getDevId());
                    Log.d(TAG, "devId: " + devId);
                    if (deviceBean.getDevId().equals(devId)) {
                        Map<String, Object> dps = deviceBean.getDps();
                        if (dps.containsKey(EditPrivateAreaActivity.this.dps)) {
                            try {
                                // A value that is not a String throws ClassCastException, which is
                                // caught and logged, leaving the corners unchanged.
                                area = (String) dps.get(EditPrivateAreaActivity.this.dps);
                                transformArea();
                                // Needed because this callback can arrive after layout, when the
                                // crop view already shows the older corners.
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
     * Clamps negative starts to 0 and out-of-range ends to the image edge, e.g. endToX 1200 with
     * width 1000 becomes 1000; ends are checked only once a size is known.
     */
    protected void setVideoCropView() {
        if (startToX < 0) {
            startToX = 0;
        }
        if (startToY < 0) {
            startToY = 0;
        }
        if (height > 0) {
            if (endToY > height || endToY < 0) {
                endToY = height;
            }
        }
        if (width > 0) {
            if (endToX > width || endToX < 0) {
                endToX = width;
            }
        }

        Log.d(TAG, "setVideoCropView: [" + startToX + "--" + startToY + "--" + endToX + "--" + endToY + "],[" + width + "--" + height + "]");
        video_crop_view.setInitialPosition(startToX, startToY, endToX, endToY);
    }

    @OnClick(R.id.bt_alarm_area_cancel)
    public void onClickCancle() {
        ActivityUtils.back(this);
    }

    @OnClick(R.id.bt_alarm_area_save)
    public void onClickSave() {
        // LinkedHashMap keeps insertion order, so the JSON is written as y, ylen, x, xlen.
        JSONObject jsonObj = new JSONObject(new LinkedHashMap());
        // Rejects a region narrower or shorter than 200 px before anything is changed or sent.
        if ((endToX - startToX) < 200 || (endToY - startToY) < 200) {
            Toast.makeText(this, getResources().getString(R.string.error_area), Toast.LENGTH_SHORT).show();
            return;
        }

        // snap to the image edges when within 10 px of them
        if (startToX <= 10) startToX = 0;
        if (startToY <= 10) startToY = 0;
        if (endToY >= height - 10) endToY = height;
        if (endToX >= width - 10) endToX = width;

        // Integer percentages of the image size, e.g. startToY 80 and endToY 480 with height 800
        // give y 10 and ylen 60 - 10 = 50.
        jsonObj.put("y", startToY * 100 / height);
        // A difference of zero or less, which integer rounding can produce, is sent as the full
        // 100.
        jsonObj.put("ylen", (((endToY * 100) / height) - ((startToY * 100) / height) <= 0)
                ? 100
                : ((endToY * 100) / height) - ((startToY * 100) / height));
        jsonObj.put("x", startToX * 100 / width);
        jsonObj.put("xlen", (((endToX * 100) / width) - ((startToX * 100) / width) <= 0)
                ? 100
                : ((endToX * 100) / width) - ((startToX * 100) / width));

        Log.d(TAG, "y" + startToY * 100 / height);
        Log.d(TAG, "endy" + endToY * 100 / height);
        Log.d(TAG, "ylen" + ((endToY * 100 / height) - (startToY * 100 / height)));
        Log.d(TAG, "x" + startToX * 100 / width);
        Log.d(TAG, "endx" + endToX * 100 / width);
        Log.d(TAG, "xlen" + ((endToX * 100 / width) - (startToX * 100 / width)));

        // The region is wrapped with a count of 1 under the key region0.
        JSONObject setJsonObj = new JSONObject(new LinkedHashMap());
        setJsonObj.put("num", 1);
        setJsonObj.put("region0", jsonObj);
        Log.d(TAG, JSONObject.toJSONString(setJsonObj));

        setStringDPS(dps, setJsonObj);
    }

    /**
     * Publishes {dps: "<region JSON>"}, with the region serialized to a string rather than nested
     * as an object; the result is reported through showResult.
     */
    public synchronized void setStringDPS(String dps, JSONObject jsonObject) {
        JSONObject setJsonObj = new JSONObject(new LinkedHashMap());
        setJsonObj.put(dps, JSONObject.toJSONString(jsonObject));
        Log.d(TAG, JSONObject.toJSONString(setJsonObj));
        mDevice.publishDps(JSONObject.toJSONString(setJsonObj), new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                Log.d(TAG, "code:" + s + " error:" + s1);
                // The error code becomes the status, so the failure toast shows it.
                showResult("", s);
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
        // Cancels the pending delayed finish if the activity is destroyed first.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void showResult(String result, String status) {
        if (status.equals("set")) {
            // An all-zero or negative region is replaced with the image inset by 10 px on every
            // side before it is stored.
            if (startToX == 0 && startToY == 0 && endToX == 0 && endToY == 0 || startToX < 0) {
                startToX = 10;
                startToY = 10;
                endToX = width - 10;
                endToY = height - 10;
            }

            // Saved corners let other screens read the last published region in pixels.
            PreferenceUtils.putInt(this, "startToX", startToX);
            PreferenceUtils.putInt(this, "startToY", startToY);
            PreferenceUtils.putInt(this, "endToX", endToX);
            PreferenceUtils.putInt(this, "endToY", endToY);

            Log.d(TAG, startToX + "-" + startToY + "-" + endToX + "-" + endToY);
            video_crop_view.setInitialPosition(startToX, startToY, endToX, endToY);

            Toast.makeText(this, getResources().getString(R.string.success_set_wait), Toast.LENGTH_LONG).show();
            runnable = () -> finish();
            rl_wait.setVisibility(View.VISIBLE);
            // The wait overlay stays visible until the delayed finish closes the activity 1.5 s
            // later.
            handler.postDelayed(runnable, 1500L);
        } else {
            Toast.makeText(this, getResources().getString(R.string.fail_set) + ":" + status, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
