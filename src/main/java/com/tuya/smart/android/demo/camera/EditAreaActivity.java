/*
 * Lets the user mark one rectangular detection region over a saved camera snapshot and publishes
 * it to the device as a data point. onCreate registers a one-shot layout listener. onStart reads
 * the device id, the data-point key and any area string from the intent, and fetches the value
 * from the home's device list when the intent has none. The area is kept as integer percentages
 * and turned into pixel corners against the measured image size; those corners live in static
 * fields shared by the crop view's drag listener and the save and result handlers. Saving turns
 * the corners back into percentages and publishes them; on success it stores the corners, shows a
 * wait overlay and closes after 1.5 seconds.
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
 * Serves as the IDetectionRegionView, supplying getContext and showResult; the cancel and save
 * clicks reach it through the ButterKnife binding.
 */
public class EditAreaActivity extends AppCompatActivity implements IDetectionRegionView {

    private static final int ASPECT_RATIO_WIDTH = 9;
    private static final int ASPECT_RATIO_HEIGHT = 16;
    public static final String TAG = "VideoCropView";
    /**
     * Intent extra names read by initData; the area string itself sits under an extra named by the
     * DPS_KEY value.
     */
    public static final String DEV_ID = "devId";
    public static final String DPS_KEY = "DPS_KEY";
    public static final String camera_video_view = "intent_is_online";

    @BindView(R.id.iv_alarm_area)
    ImageView iv_alarm_area;
    @BindView(R.id.cl_alarm_area)
    ConstraintLayout cl_alarm_area;
    @BindView(R.id.video_crop_view)
    VideoCropView video_crop_view;
    @BindView(R.id.rl_wait)
    RelativeLayout rl_wait;
    /**
     * Display size taken in onCreate; static, so it is shared by every instance and readable from
     * other classes.
     */
    public static int screenWidth, screenHeight;
    /**
     * Region corners in image-view pixels, plus the lengths computed by transformArea; static, so
     * every instance of the activity reads and writes the same values.
     */
    private static int startToX, startToY, endToX, endToY, XLen, YLen;

    /**
     * Delayed finish task posted by showResult and removed in onDestroy.
     */
    private Runnable runnable;
    private Handler handler = new Handler();
    Unbinder unbinder;
    public String dps;
    /**
     * Region string in the device's percent form, taken from the intent or fetched by getDPS.
     */
    public String area;
    private IThingDevice mDevice;
    /**
     * Measured size of iv_alarm_area; it stays 0 until the layout listener runs, and
     * setVideoCropView clamps against it only once it is positive.
     */
    private int width, height;
    String devId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        PreferenceUtils.putInt(this, "screenWidth", screenWidth);
        PreferenceUtils.putInt(this, "screenHeight", screenHeight);
        PreferenceUtils.putString(this, "firstSize", "false");
        setContentView(R.layout.activity_new_detection_region);
        unbinder = ButterKnife.bind(this);
        // Registered after ButterKnife.bind because the listener's callback reads iv_alarm_area,
        // which the bind sets.
        onGlobalLayout();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // initData runs first so that an area passed in the intent is already in pixel corners
        // when initView pushes them to the crop view; both run again on every restart.
        initData();
        initView();
    }

    private void onGlobalLayout() {
        // Views report 0 for width and height until laid out, so measuring waits for a layout
        // pass; the listener then removes itself so the measurement runs only once.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getHeightWidth("OnGlobalLayout");
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Saves the measured image size under area_width and area_height, the keys transformArea
     * reads. It then recomputes the corners at the real size and pushes them to the crop view.
     */
    private void getHeightWidth(String methodName) {
        height = iv_alarm_area.getHeight();
        width = iv_alarm_area.getWidth();
        PreferenceUtils.putInt(this, "area_width", width);
        PreferenceUtils.putInt(this, "area_height", height);
        Log.d(TAG, "getHeightWidth:" + iv_alarm_area.getLeft() + "--" + iv_alarm_area.getTop() + "--" + width + "--" + height + "--" + screenWidth + "--" + screenHeight);
        if (!TextUtils.isEmpty(area)) {
            transformArea();
        }
        setVideoCropView();
    }

    private void initData() {
        devId = getIntent().getStringExtra(DEV_ID);
        dps = getIntent().getStringExtra(DPS_KEY);
        // The area is looked up under an extra whose name is the data-point key itself, not a
        // fixed constant.
        area = getIntent().getStringExtra(dps);
        Log.d(TAG, "DPS_KEY:" + dps + "---area:" + area);
        mDevice = ThingHomeSdk.newDeviceInstance(devId);
        // With no area in the intent, the value is fetched asynchronously. Until it arrives, the
        // corners keep whatever the static fields already hold.
        if (area != null && !TextUtils.isEmpty(area)) {
            transformArea();
        } else {
            getDPS(devId);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Forces landscape and shows the saved snapshot as the backdrop. It also subscribes to drags
     * so the static corners follow the crop view.
     */
    protected void initView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // decodeFile returns null when the snapshot cannot be read, which leaves the image view
        // empty.
        Bitmap object = BitmapFactory.decodeFile(IPCCameraUtils.getDir(getContext()) + "/DR_PIC/DR_PIC.jpg");
        iv_alarm_area.setImageBitmap(object);
        setVideoCropView();
        // Each drag overwrites the corners, so onClickSave sends the last position the user set.
        video_crop_view.setLocationListener((startToX1, startToY1, endToX1, endToY1) -> {
            startToX = startToX1;
            startToY = startToY1;
            endToX = endToX1;
            endToY = endToY1;
            Log.d(TAG, "[ " + startToX + "--" + startToY + "--" + endToX + "--" + endToY + " ]");
        });
    }

    /**
     * Converts the colon-separated area string into pixel corners using the sizes stored in
     * preferences. It needs at least seven colon fields. The fields at indexes 3 to 6 each begin
     * with an integer percent, read up to the first comma, or up to the first closing brace for
     * index 6. Index 3 scales area_width into startToX, index 4 scales area_height into startToY,
     * and indexes 5 and 6 give the width and height added to them. Example: area_width 800 with 25
     * and 50 gives startToX 200 and endToX 200 + 400 = 600.
     */
    private void transformArea() {
        try {
            String[] areaSplit = area.split(":");
            // Shorter strings, and any parse failure caught below, fall back to the whole image as
            // the region.
            if (areaSplit.length > 6) {
                int startYPercent = Integer.parseInt((areaSplit[3].split(",")[0]));
                int xPercent = Integer.parseInt(areaSplit[5].split(",")[0]);
                int startXPercent = Integer.parseInt((areaSplit[4].split(",")[0]));
                int yPercent = Integer.parseInt(areaSplit[6].split("\\}")[0]);
                Log.d(TAG, "x y: " + startYPercent + " " + startXPercent + " " + xPercent + " " + yPercent);
                Log.d(TAG, "screenWidth" + PreferenceUtils.getInt(this, "screenWidth") + " screenHeight" + PreferenceUtils.getInt(this, "screenHeight"));
                // The multiply comes before the divide, so integer truncation happens once: 33
                // percent of 799 gives 263.
                startToX = (startYPercent * PreferenceUtils.getInt(this, "area_width")) / 100;
                startToY = (startXPercent * PreferenceUtils.getInt(this, "area_height")) / 100;
                XLen = (PreferenceUtils.getInt(this, "area_width") * xPercent) / 100;
                YLen = (PreferenceUtils.getInt(this, "area_height") * yPercent) / 100;
                endToX = startToX + (xPercent * PreferenceUtils.getInt(this, "area_width")) / 100;
                endToY = startToY + (yPercent * PreferenceUtils.getInt(this, "area_height")) / 100;
            } else {
                startToX = 0;
                startToY = 0;
                endToX = PreferenceUtils.getInt(this, "area_width");
                endToY = PreferenceUtils.getInt(this, "area_height");
            }
        } catch (Exception e) {
            startToX = 0;
            startToY = 0;
            endToX = PreferenceUtils.getInt(this, "area_width");
            endToY = PreferenceUtils.getInt(this, "area_height");
        }
        Log.d(TAG, "transformArea startX startY: "+ startToX +" "+ startToY +" "+ endToX +" "+ endToY);
    }

    /**
     * Reloads the current home's details and replaces the cached current home with them. For the
     * device whose id matches, it reads the value stored under the data-point key. Because the
     * result arrives in a callback, it converts the value and redraws the crop view itself. A
     * value that is not a String throws ClassCastException, which is caught and logged.
     */
    public void getDPS(String devId) {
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
                        Map<String, Object> dpss = deviceBean.getDps();
                        if (dpss.containsKey(dps)) {
                            try {
                                area = (String) dpss.get(dps);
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
     * Clamps the corners before handing them to the crop view and writes the results back to the
     * shared static fields. Negative starts become 0. Ends outside 0 to the size become the size,
     * but only once that size is measured. Example: with width 800, an endToX of 950 becomes 800;
     * while width is still 0 it passes through unchanged.
     */
    protected void setVideoCropView() {
        if (startToX < 0) {
            startToX = 0;
        }
        if (startToY < 0) {
            startToY = 0;
        }

        if (height > 0 && (endToY > height || endToY < 0)) {
            endToY = height;
        }
        if (width > 0 && (endToX > width || endToX < 0)) {
            endToX = width;
        }

        Log.d(TAG, "setVideoCropView: [" + startToX + "--" + startToY + "--" + endToX + "--" + endToY + "],[" + width + "--" + height + "]");
        video_crop_view.setInitialPosition(startToX, startToY, endToX, endToY);
    }

    /**
     * Leaves without publishing anything.
     */
    @OnClick(R.id.bt_alarm_area_cancel)
    public void onClickCancle() {
        ActivityUtils.back(this);
    }


    /**
     * Converts the pixel corners to integer percentages of the measured image and publishes them
     * as a single region. Start and end are each turned into percentages before subtracting, so
     * each truncates on its own: width 800, startToX 205 and endToX 610 give x 25, end 76 and xlen
     * 51. The LinkedHashMap keeps the keys in the order y, ylen, x, xlen.
     */
    @OnClick(R.id.bt_alarm_area_save)
    public void onClickSave() {
        JSONObject region1Json = new JSONObject(new LinkedHashMap<String, Object>());
        // Regions under 200 pixels in either direction are rejected with a toast before any field
        // changes or anything is sent.
        if (endToX - startToX < 200 || endToY - startToY < 200) {
            Toast.makeText(this, getResources().getString(R.string.error_area), Toast.LENGTH_SHORT).show();
            return;
        }
        // Snap edges within 10px of the image border to the border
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
        // y
        region1Json.put("y", (startToY * 100) / height);
        // A length that truncates to zero or below is sent as 100, the full image.
        if (((endToY * 100) / height - (startToY * 100) / height) <= 0) {
            region1Json.put("ylen", 100);
        } else {
            region1Json.put("ylen", (endToY * 100) / height - (startToY * 100) / height);
        }
        // x
        region1Json.put("x", (startToX * 100) / width);
        if (((endToX * 100) / width - (startToX * 100) / width) <= 0) {
            region1Json.put("xlen", 100);
        } else {
            region1Json.put("xlen", (endToX * 100) / width - (startToX * 100) / width);
        }

        Log.d(TAG, "y" + (startToY * 100) / height);
        Log.d(TAG, "endy" + (endToY * 100) / height);
        Log.d(TAG, "ylen" + ((endToY * 100) / height - (startToY * 100) / height));
        Log.d(TAG, "x" + (startToX * 100) / width);
        Log.d(TAG, "endx" + (endToX * 100) / width);
        Log.d(TAG, "xlen" + ((endToX * 100) / width - (startToX * 100) / width));

        JSONObject au = new JSONObject(new LinkedHashMap<String, Object>());
        au.put("num", 1);
        au.put("region0", region1Json);
        Log.d(TAG, JSONObject.toJSONString(au));
        setStringDPS(dps, au);
    }

    /**
     * Nests the region as a string inside the data-point map, so the value under the key is the
     * escaped JSON text of param, not an object. Success reports "set" to showResult; failure
     * passes the error code, which ends up in the failure toast.
     */
    public synchronized void setStringDPS(String dps, JSONObject param) {
        JSONObject json = new JSONObject(new LinkedHashMap<String, Object>());
        json.put(dps, JSONObject.toJSONString(param));
        Log.d(TAG, JSONObject.toJSONString(json));
        mDevice.publishDps(JSONObject.toJSONString(json), new IResultCallback() {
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
        handler.removeCallbacks(runnable);
    }

    /**
     * Treats "set" as success and shows any other value as the failure reason. On success,
     * all-zero corners or a negative startToX are replaced by a box 10 pixels inside the image,
     * for example 10,10 to 790,440 for an 800 by 450 image. The corners are then stored and
     * redrawn, and the wait overlay stays up until the activity finishes 1500 ms later.
     */
    @Override
    public void showResult(String action, String result) {
        if (result.equals("set")) {
            if ((startToX == 0 && startToY == 0 && endToX == 0 && endToY == 0) || startToX < 0) {
                startToX = 10;
                startToY = 10;
                endToX = width - 10;
                endToY = height - 10;
            }
            PreferenceUtils.putInt(this, "startToX", startToX);
            PreferenceUtils.putInt(this, "startToY", startToY);
            PreferenceUtils.putInt(this, "endToX", endToX);
            PreferenceUtils.putInt(this, "endToY", endToY);
            Log.d(TAG, startToX + "-"+ startToY +"-"+ endToX +"-"+ endToY);
            video_crop_view.setInitialPosition(startToX, startToY, endToX, endToY);
            Toast.makeText(this, getResources().getString(R.string.success_set_wait), Toast.LENGTH_LONG).show();
            runnable = () -> finish();
            rl_wait.setVisibility(View.VISIBLE);
            handler.postDelayed(runnable,1500);
        } else {
            Toast.makeText(this, getResources().getString(R.string.fail_set) + ":" + result, Toast.LENGTH_SHORT).show();
        }
    }
}
