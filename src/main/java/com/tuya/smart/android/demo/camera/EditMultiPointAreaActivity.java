/*
 * Shows a saved camera snapshot with one draggable polygon of three to six points over it, loads
 * the device's current detection area into that polygon and publishes the edited one back as a
 * data point. The area JSON comes from the launch intent, or else from the device's data-point map
 * in the current home's details; transformArea scales its percentage coordinates to image-view
 * pixels. The image view's size, captured once after the first layout and kept in fields and
 * preferences, is the scale for both loading and saving. A successful publish shows a wait overlay
 * and closes the screen 1.5 seconds later.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.king.view.dragpolygonview.DragPolygonView;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.camera.view.IDetectionRegionView;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.utils.IPCCameraUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The class is registered as an OnChangeListener type, but the drag view is handed a separate
 * anonymous listener in initView, and that listener is the one whose onTouch switches the cancel
 * button.
 */
public class EditMultiPointAreaActivity extends AppCompatActivity implements IDetectionRegionView, DragPolygonView.OnChangeListener {
    public static final String DEV_ID = "devId";
    /**
     * Intent extra key whose value is the data-point id; that id is then used as the extra key for
     * the area string, as the key looked up in the device's data-point map, and as the key
     * published on save.
     */
    public static final String DPS_KEY = "DPS_KEY";
    String devId;
    public String dps;
    /**
     * Runs the delayed finish after a successful save; runnable is kept in a field so onDestroy
     * can remove it from this handler.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private IThingDevice mDevice;
    public static final String      TAG           = "VideoCropView";
    public static final String camera_video_view = "intent_is_online";
    @BindView(R.id.bt_alarm_area_cancel)
    ImageView bt_alarm_area_cancel;
    @BindView(R.id.iv_alarm_area)
    ImageView iv_alarm_area;
    @BindView(R.id.rl_wait)
    RelativeLayout rl_wait;
    @BindView(R.id.dpv)
    DragPolygonView dpv;
    Unbinder unbinder;
    private static final int ASPECT_RATIO_WIDTH = 9;
    private static final int ASPECT_RATIO_HEIGHT = 16;
    /**
     * Display size read in onCreate and copied into preferences; being static, the values are
     * shared by every instance of this activity.
     */
    public static int screenWidth;
    public static int screenHeight;
    private static int XLen;
    private static int YLen;
    private static int startToX;
    private static int startToY;
    private static int endToX;
    private static int endToY;
    /**
     * Pixel size of the snapshot image view, filled by the first layout pass; onClickSave divides
     * by these, so they must be set before a save.
     */
    private int width;
    private int height;
    /**
     * True while the cancel button shows the exit icon and a press leaves the screen; false while
     * it shows the clear icon and a press wipes the polygon. transformArea, the first touch and
     * onClickCancel change it.
     */
    private boolean isBack = true;
    /**
     * Area JSON: an integer num plus point0 up to point(num-1), each an object whose x and y are
     * percentages (0 to 100) of the image view's width and height.
     */
    public String area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, since requestWindowFeature must be called
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();//获取手机宽度
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // The display size is stored under the keys screenWidth and screenHeight alongside the
        // firstSize flag set to "false".
        PreferenceUtils.putInt(this, "screenWidth", screenWidth);
        PreferenceUtils.putInt(this, "screenHeight", screenHeight);
        PreferenceUtils.putString(this, "firstSize", "false");
        setContentView(R.layout.activity_new_multipoint_detection_region);
        unbinder = ButterKnife.bind(this);
        // Views have no measured size yet at this point, so the image size is read later by a
        // one-shot layout listener.
        onGlobalLayout();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the area is loaded again and the drag view's listener replaced
        // each time the activity returns to the foreground.
        initData();
        initView();
    }

    private void onGlobalLayout() {
        //布局加载完成
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // First moment iv_alarm_area has a real size; re-applying the area here scales its
                // points with the measured size instead of the preference values that were current
                // when initData ran.
                getHeightWidth("OnGlobalLayout");
                if (!TextUtils.isEmpty(area)) {
                    transformArea();
                }
                // Removed after the first call so later layout passes do not reload the stored
                // area over the user's edits.
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Copies the image view's size into width and height and into the area_width and area_height
     * preferences, which transformArea reads; before layout both are 0.
     */
    private void getHeightWidth(String initNum) {
        //图片区域高度、宽度
        height = iv_alarm_area.getHeight();
        width = iv_alarm_area.getWidth();
        PreferenceUtils.putInt(this, "area_width", width);
        PreferenceUtils.putInt(this, "area_height", height);

        Log.d(TAG, "getHeightWidth:" + iv_alarm_area.getLeft() + "--" + iv_alarm_area.getTop() + "--" + width + "--" + height + "--" + screenWidth + "--" + screenHeight);
    }

    private void initData() {
        devId = getIntent().getStringExtra(DEV_ID);
        dps = getIntent().getStringExtra(DPS_KEY);
        // The area string is looked up under the data-point id itself, so a caller supplies both
        // DPS_KEY and an extra named by its value.
        area = getIntent().getStringExtra(dps);
        Log.d(TAG, "DPS_KEY:" + dps + "---area:" + area);
        // Device handle used by setStringDPS to publish the edited area.
        mDevice = ThingHomeSdk.newDeviceInstance(devId);
        // With an area in the intent no network request is made; otherwise the device's current
        // value is fetched asynchronously through getDPS.
        if (area != null && !TextUtils.isEmpty(area)) {
            transformArea();
        } else {
            getDPS(devId);
        }
    }

    protected void initView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制横屏
        // Snapshot stored under the camera directory; if the file is missing or unreadable
        // decodeFile returns null and the image view shows nothing.
        Bitmap bitmap = BitmapFactory.decodeFile(IPCCameraUtils.getDir(getContext()) + "/DR_PIC/DR_PIC.jpg");
        iv_alarm_area.setImageBitmap(bitmap);
        dpv.setOnChangeListener(new DragPolygonView.OnChangeListener() {
            @Override
            public void onStartTrackingTouch(int lastChangeIndex) {
                Log.d("LWC", "onStartTrackingTouch: ");
            }

            @Override
            public void onChanged(int index, boolean p1) {
                Log.d("LWC", "onChanged: ");
            }

            @Override
            public void onTouch() {
                // Only the first touch after a reset changes the button, so the next cancel press
                // clears the polygon instead of leaving.
                if (isBack) {
                    bt_alarm_area_cancel.setBackground(getDrawable(R.drawable.btn_clear_polygon));
                    isBack = false;
                }
            }

            @Override
            public void onStopTrackingTouch(int minSpendPolygonIndex) {

            }
        });
    }

    /**
     * Parses area and replaces polygon 0 of the drag view. Each coordinate becomes percentage
     * times stored size over 100: x 25 with area_width 1200 gives 300 px, y 50 with area_height
     * 675 gives 337.5 px. Called from initData, getDPS and the layout listener, so it may run more
     * than once per start.
     */
    private void transformArea() {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(area);
            // num must be stored as a JSON integer for this cast to succeed.
            int num = (int) jsonObject.get("num");
            PointF[] pointF = new PointF[num];
            if (num == 0) {//当未绘制矩形或未选中时为全屏时
                // A count of 0 leaves the drag view as it is and puts the button in its exit
                // state; every nonzero count, including ones with no branch below, puts it in the
                // clear state.
                bt_alarm_area_cancel.setBackground(getDrawable(R.drawable.btn_exit_full_screen));
                isBack = true;
            } else {
                bt_alarm_area_cancel.setBackground(getDrawable(R.drawable.btn_clear_polygon));
                isBack = false;
            }
            // Only counts 3 to 6 build a polygon; each branch reads keys point0 to point(num-1),
            // and a missing key makes get throw JSONException before setPolygon is reached.
            if (num == 3) {
                String point0 = jsonObject.get("point0").toString();
                org.json.JSONObject point0Object = new org.json.JSONObject(point0);
                // Sizes come from preferences, so a call from initData before layout scales with
                // the values last stored by getHeightWidth rather than the current view size.
                PointF point0F = new PointF(Float.parseFloat(point0Object.get("x").toString()) * PreferenceUtils.getInt(this, "area_width") / 100f, Float.parseFloat(point0Object.get("y").toString()) * PreferenceUtils.getInt(this, "area_height") / 100f);
                String point1 = jsonObject.get("point1").toString();
                org.json.JSONObject point1Object = new org.json.JSONObject(point1);
                PointF point1F = new PointF(Float.parseFloat(point1Object.get("x").toString()) * PreferenceUtils.getInt(this, "area_width") / 100f, Float.parseFloat(point1Object.get("y").toString()) * PreferenceUtils.getInt(this, "area_height") / 100f);
                String point2 = jsonObject.get("point2").toString();
                org.json.JSONObject point2Object = new org.json.JSONObject(point2);
                PointF point2F = new PointF(Float.parseFloat(point2Object.get("x").toString()) * PreferenceUtils.getInt(this, "area_width") / 100f, Float.parseFloat(point2Object.get("y").toString()) * PreferenceUtils.getInt(this, "area_height") / 100f);

                // Replaces polygon index 0, the same index onClickSave reads back.
                dpv.setPolygon(0, new DragPolygonView.Polygon(point0F, point1F, point2F));
            } else if (num == 4) {
                String point0 = jsonObject.get("point0").toString();
                org.json.JSONObject point0Object = new org.json.JSONObject(point0);
                PointF point0F = new PointF(Float.parseFloat(point0Object.get("x").toString()) * PreferenceUtils.getInt(this, "area_width") / 100f, Float.parseFloat(point0Object.get("y").toString()) * PreferenceUtils.getInt(this, "area_height") / 100f);
                String point1 = jsonObject.get("point1").toString();
                org.json.JSONObject point1Object = new org.json.JSONObject(point1);
                PointF point1F = new PointF(Float.parseFloat(point1Object.get("x").toString()) * PreferenceUtils.getInt(this, "area_width") / 100f, Float.parseFloat(point1Object.get("y").toString()) * PreferenceUtils.getInt(this, "area_height") / 100f);
                String point2 = jsonObject.get("point2").toString();
                org.json.JSONObject point2Object = new org.json.JSONObject(point2);
                PointF point2F = new PointF(Float.parseFloat(point2Object.get("x").toString()) * PreferenceUtils.getInt(this, "area_width") / 100f, Float.parseFloat(point2Object.get("y").toString()) * PreferenceUtils.getInt(this, "area_height") / 100f);
                String point3 = jsonObject.get("point3").toString();
                org.json.JSONObject point3Object = new org.json.JSONObject(point3);
                PointF point3F = new PointF(Float.parseFloat(point3Object.get("x").toString()) * PreferenceUtils.getInt(this, "area_width") / 100f, Float.parseFloat(point3Object.get("y").toString()) * PreferenceUtils.getInt(this, "area_height") / 100f);

                dpv.setPolygon(0, new DragPolygonView.Polygon(point0F, point1F, point2F, point3F));
            } else if (num == 5) {
                String point0 = jsonObject.get("point0").toString();
                org.json.JSONObject point0Object = new org.json.JSONObject(point0);
                PointF point0F = new PointF(Float.parseFloat(point0Object.get("x").toString()) * PreferenceUtils.getInt(this, "area_width") / 100f, Float.parseFloat(point0Object.get("y").toString()) * PreferenceUtils.getInt(this, "area_height") / 100f);
                String point1 = jsonObject.get("point1").toString();
                org.json.JSONObject point1Object = new org.json.JSONObject(point1);
                PointF point1F = new PointF(Float.parseFloat(point1Object.get("x").toString()) * PreferenceUtils.getInt(this, "area_width") / 100f, Float.parseFloat(point1Object.get("y").toString()) * PreferenceUtils.getInt(this, "area_height") / 100f);
                String point2 = jsonObject.get("point2").toString();
                org.json.JSONObject point2Object = new org.json.JSONObject(point2);
                PointF point2F = new PointF(Float.parseFloat(point2Object.get("x").toString()) * PreferenceUtils.getInt(this, "area_width") / 100f, Float.parseFloat(point2Object.get("y").toString()) * PreferenceUtils.getInt(this, "area_height") / 100f);
                String point3 = jsonObject.get("point3").toString();
                org.json.JSONObject point3Object = new org.json.JSONObject(point3);
                PointF point3F = new PointF(Float.parseFloat(point3Object.get("x").toString()) * PreferenceUtils.getInt(this, "area_width") / 100f, Float.parseFloat(point3Object.get("y").toString()) * PreferenceUtils.getInt(this, "area_height") / 100f);
                String point4 = jsonObject.get("point4").toString();
                org.json.JSONObject point4Object = new org.json.JSONObject(point4);
                PointF point4F = new PointF(Float.parseFloat(point4Object.get("x").toString()) * PreferenceUtils.getInt(this, "area_width") / 100f, Float.parseFloat(point4Object.get("y").toString()) * PreferenceUtils.getInt(this, "area_height") / 100f);

                dpv.setPolygon(0, new DragPolygonView.Polygon(point0F, point1F, point2F, point3F, point4F));
            } else if (num == 6) {
                String point0 = jsonObject.get("point0").toString();
                org.json.JSONObject point0Object = new org.json.JSONObject(point0);
                PointF point0F = new PointF(Float.parseFloat(point0Object.get("x").toString()) * PreferenceUtils.getInt(this, "area_width") / 100f, Float.parseFloat(point0Object.get("y").toString()) * PreferenceUtils.getInt(this, "area_height") / 100f);
                String point1 = jsonObject.get("point1").toString();
                org.json.JSONObject point1Object = new org.json.JSONObject(point1);
                PointF point1F = new PointF(Float.parseFloat(point1Object.get("x").toString()) * PreferenceUtils.getInt(this, "area_width") / 100f, Float.parseFloat(point1Object.get("y").toString()) * PreferenceUtils.getInt(this, "area_height") / 100f);
                String point2 = jsonObject.get("point2").toString();
                org.json.JSONObject point2Object = new org.json.JSONObject(point2);
                PointF point2F = new PointF(Float.parseFloat(point2Object.get("x").toString()) * PreferenceUtils.getInt(this, "area_width") / 100f, Float.parseFloat(point2Object.get("y").toString()) * PreferenceUtils.getInt(this, "area_height") / 100f);
                String point3 = jsonObject.get("point3").toString();
                org.json.JSONObject point3Object = new org.json.JSONObject(point3);
                PointF point3F = new PointF(Float.parseFloat(point3Object.get("x").toString()) * PreferenceUtils.getInt(this, "area_width") / 100f, Float.parseFloat(point3Object.get("y").toString()) * PreferenceUtils.getInt(this, "area_height") / 100f);
                String point4 = jsonObject.get("point4").toString();
                org.json.JSONObject point4Object = new org.json.JSONObject(point4);
                PointF point4F = new PointF(Float.parseFloat(point4Object.get("x").toString()) * PreferenceUtils.getInt(this, "area_width") / 100f, Float.parseFloat(point4Object.get("y").toString()) * PreferenceUtils.getInt(this, "area_height") / 100f);
                String point5 = jsonObject.get("point5").toString();
                org.json.JSONObject point5Object = new org.json.JSONObject(point5);
                PointF point5F = new PointF(Float.parseFloat(point5Object.get("x").toString()) * PreferenceUtils.getInt(this, "area_width") / 100f, Float.parseFloat(point5Object.get("y").toString()) * PreferenceUtils.getInt(this, "area_height") / 100f);

                dpv.setPolygon(0, new DragPolygonView.Polygon(point0F, point1F, point2F, point3F, point4F, point5F));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the current home's details and scans its devices for devId; when that device's
     * data-point map contains the dps key, the value becomes area and is loaded into the drag
     * view. The result arrives in a callback after the screen is shown, and onError does nothing,
     * so on failure no polygon is loaded.
     */
    public void getDPS(String devId) {
        ThingHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHome().getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // Also replaces the shared current-home record with the freshly fetched details.
                FamilyManager.getInstance().setCurrentHome(bean);
                List<DeviceBean> deviceBeans = bean.getDeviceList();
                Log.d(TAG, "deviceBeans: " + deviceBeans.size());
                for (DeviceBean deviceBean : deviceBeans) {
                    Log.d(TAG, "deviceBean: " + deviceBean.getDevId());
                    Log.d(TAG, "devId: " + devId);
                    if (deviceBean.getDevId().equals(devId)) {
                        Map<String, Object> dpLst = deviceBean.getDps();
                        if (dpLst.containsKey(dps)) {
                            try {
                                // The data-point value must be a String; any other type throws
                                // ClassCastException, which the catch below only logs.
                                area = ((String) dpLst.get(dps));
                                transformArea();
                                Log.e(TAG, "area:" + area);
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg) {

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
     * Two-stage button: while isBack is false it clears the polygon, restores the drag view's
     * defaults and switches to the exit icon; the next press, with isBack true, leaves the screen.
     */
    @OnClick(R.id.bt_alarm_area_cancel)
    public void onClickCancel() {
        if (!isBack) {
            dpv.clearPolygon();
            dpv.initDefaultValue(this);
            bt_alarm_area_cancel.setBackground(getDrawable(R.drawable.btn_exit_full_screen));
            isBack = true;
        } else {
            ActivityUtils.back(this);
        }
    }


    @OnClick(R.id.bt_alarm_area_know)
    public void onClickSave() {
        if (dpv.getPolygon().getSize() >= 3) {
            if (dpv.getPolygon(0).getSize() == 3) {
                // Backing each object with a LinkedHashMap keeps insertion order, so the text
                // lists x before y and num before point0 and the rest.
                JSONObject point0 = new JSONObject(new LinkedHashMap<>());
                point0.put("x", (int) dpv.getPolygon(0).getPoints()[0].x * 100 / width);
                point0.put("y", (int) dpv.getPolygon(0).getPoints()[0].y * 100 / height);
                JSONObject point1 = new JSONObject(new LinkedHashMap<>());
                point1.put("x", (int) dpv.getPolygon(0).getPoints()[1].x * 100 / width);
                point1.put("y", (int) dpv.getPolygon(0).getPoints()[1].y * 100 / height);
                JSONObject point2 = new JSONObject(new LinkedHashMap<>());
                point2.put("x", (int) dpv.getPolygon(0).getPoints()[2].x * 100 / width);
                point2.put("y", (int) dpv.getPolygon(0).getPoints()[2].y * 100 / height);
                JSONObject jsonObject = new JSONObject(new LinkedHashMap<>());
                // num matches the branch's point count, so transformArea later reads exactly these
                // point keys.
                jsonObject.put("num", 3);
                jsonObject.put("point0", point0);
                jsonObject.put("point1", point1);
                jsonObject.put("point2", point2);
                Log.d("LWC", JSONObject.toJSONString(jsonObject));
                // The object is passed as is; setStringDPS serializes it to text.
                setStringDPS(dps, jsonObject);
            } else if (dpv.getPolygon(0).getSize() == 4) {
                JSONObject point0 = new JSONObject(new LinkedHashMap<>());
                point0.put("x", (int) dpv.getPolygon(0).getPoints()[0].x * 100 / width);
                point0.put("y", (int) dpv.getPolygon(0).getPoints()[0].y * 100 / height);
                JSONObject point1 = new JSONObject(new LinkedHashMap<>());
                point1.put("x", (int) dpv.getPolygon(0).getPoints()[1].x * 100 / width);
                point1.put("y", (int) dpv.getPolygon(0).getPoints()[1].y * 100 / height);
                JSONObject point2 = new JSONObject(new LinkedHashMap<>());
                point2.put("x", (int) dpv.getPolygon(0).getPoints()[2].x * 100 / width);
                point2.put("y", (int) dpv.getPolygon(0).getPoints()[2].y * 100 / height);
                JSONObject point3 = new JSONObject(new LinkedHashMap<>());
                point3.put("x", (int) dpv.getPolygon(0).getPoints()[3].x * 100 / width);
                point3.put("y", (int) dpv.getPolygon(0).getPoints()[3].y * 100 / height);
                JSONObject jsonObject = new JSONObject(new LinkedHashMap<>());
                jsonObject.put("num", 4);
                jsonObject.put("point0", point0);
                jsonObject.put("point1", point1);
                jsonObject.put("point2", point2);
                jsonObject.put("point3", point3);
                Log.d("LWC", JSONObject.toJSONString(jsonObject));
                setStringDPS(dps, jsonObject);
            } else if (dpv.getPolygon(0).getSize() == 5) {
                JSONObject point0 = new JSONObject(new LinkedHashMap<>());
                point0.put("x", (int) dpv.getPolygon(0).getPoints()[0].x * 100 / width);
                point0.put("y", (int) dpv.getPolygon(0).getPoints()[0].y * 100 / height);
                JSONObject point1 = new JSONObject(new LinkedHashMap<>());
                point1.put("x", (int) dpv.getPolygon(0).getPoints()[1].x * 100 / width);
                point1.put("y", (int) dpv.getPolygon(0).getPoints()[1].y * 100 / height);
                JSONObject point2 = new JSONObject(new LinkedHashMap<>());
                point2.put("x", (int) dpv.getPolygon(0).getPoints()[2].x * 100 / width);
                point2.put("y", (int) dpv.getPolygon(0).getPoints()[2].y * 100 / height);
                JSONObject point3 = new JSONObject(new LinkedHashMap<>());
                point3.put("x", (int) dpv.getPolygon(0).getPoints()[3].x * 100 / width);
                point3.put("y", (int) dpv.getPolygon(0).getPoints()[3].y * 100 / height);
                JSONObject point4 = new JSONObject(new LinkedHashMap<>());
                point4.put("x", (int) dpv.getPolygon(0).getPoints()[4].x * 100 / width);
                point4.put("y", (int) dpv.getPolygon(0).getPoints()[4].y * 100 / height);
                JSONObject jsonObject = new JSONObject(new LinkedHashMap<>());
                jsonObject.put("num", 5);
                jsonObject.put("point0", point0);
                jsonObject.put("point1", point1);
                jsonObject.put("point2", point2);
                jsonObject.put("point3", point3);
                jsonObject.put("point4", point4);
                Log.d("LWC", JSONObject.toJSONString(jsonObject));
                setStringDPS(dps, jsonObject);
            } else if (dpv.getPolygon(0).getSize() == 6) {
                JSONObject point0 = new JSONObject(new LinkedHashMap<>());
                point0.put("x", (int) dpv.getPolygon(0).getPoints()[0].x * 100 / width);
                point0.put("y", (int) dpv.getPolygon(0).getPoints()[0].y * 100 / height);
                JSONObject point1 = new JSONObject(new LinkedHashMap<>());
                point1.put("x", (int) dpv.getPolygon(0).getPoints()[1].x * 100 / width);
                point1.put("y", (int) dpv.getPolygon(0).getPoints()[1].y * 100 / height);
                JSONObject point2 = new JSONObject(new LinkedHashMap<>());
                point2.put("x", (int) dpv.getPolygon(0).getPoints()[2].x * 100 / width);
                point2.put("y", (int) dpv.getPolygon(0).getPoints()[2].y * 100 / height);
                JSONObject point3 = new JSONObject(new LinkedHashMap<>());
                point3.put("x", (int) dpv.getPolygon(0).getPoints()[3].x * 100 / width);
                point3.put("y", (int) dpv.getPolygon(0).getPoints()[3].y * 100 / height);
                JSONObject point4 = new JSONObject(new LinkedHashMap<>());
                point4.put("x", (int) dpv.getPolygon(0).getPoints()[4].x * 100 / width);
                point4.put("y", (int) dpv.getPolygon(0).getPoints()[4].y * 100 / height);
                JSONObject point5 = new JSONObject(new LinkedHashMap<>());
                point5.put("x", (int) dpv.getPolygon(0).getPoints()[5].x * 100 / width);
                point5.put("y", (int) dpv.getPolygon(0).getPoints()[5].y * 100 / height);
                JSONObject jsonObject = new JSONObject(new LinkedHashMap<>());
                jsonObject.put("num", 6);
                jsonObject.put("point0", point0);
                jsonObject.put("point1", point1);
                jsonObject.put("point2", point2);
                jsonObject.put("point3", point3);
                jsonObject.put("point4", point4);
                jsonObject.put("point5", point5);
                Log.d("LWC", JSONObject.toJSONString(jsonObject));
                setStringDPS(dps, jsonObject);
            }
        }
    }

    /**
     * Publishes a single data point whose value is the area serialized to a string, not a nested
     * object, e.g. {"<dpId>":"{\"num\":3,\"point0\":{\"x\":10,\"y\":20},...}"}; getDPS reads the
     * same form back by casting the value to String.
     */
    public synchronized void setStringDPS(String dpId, JSONObject dpValue) {
        JSONObject dps = new JSONObject(new LinkedHashMap<>());
        dps.put(dpId, JSONObject.toJSONString(dpValue));
        Log.d(TAG, JSONObject.toJSONString(dps));
        // publishDps returns at once; the outcome is reported to one of the callbacks below.
        mDevice.publishDps(JSONObject.toJSONString(dps), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.d(TAG, "code:" + code + " error:" + error);
                // The error code becomes the toast text; showResult treats only the literal "set"
                // as success.
                showResult("", code);
            }

            @Override
            public void onSuccess() {
                // "set" is the marker showResult checks to take the success path.
                showResult("", "set");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending delayed finish so it does not run after the activity is destroyed.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void showResult(String title, String text) {
        if (text.equals("set")) {
            Toast.makeText(this, getResources().getString(R.string.success_set_wait), Toast.LENGTH_LONG).show();
            // Stored in the field so onDestroy can remove it if the screen is destroyed before the
            // delay ends.
            runnable = () -> {
                finish();
            };
            rl_wait.setVisibility(View.VISIBLE);
            handler.postDelayed(runnable, 1500);
        } else {
            Toast.makeText(this, getResources().getString(R.string.fail_set) + ":" + text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }


    /**
     * Interface methods with empty bodies; touch and drag events on the drag view go to the
     * anonymous listener registered in initView.
     */
    @Override
    public void onTouch() {

    }

    @Override
    public void onStartTrackingTouch(int p1) {

    }

    @Override
    public void onChanged(int index, boolean p2) {

    }

    @Override
    public void onStopTrackingTouch(int minSpendPolygonIndex) {

    }
}
