/*
 * Shows the camera's saved snapshot in landscape and lets the user drag a crop rectangle over it
 * to choose a detection area for one device. onCreate binds the views, records the screen size and
 * registers a one-shot layout listener that measures the snapshot view. It then builds the
 * presenter for the device named in the intent and sets up the image and crop listener. The crop
 * listener keeps the latest rectangle in static fields. When the presenter reports through
 * showResult, a "set" result stores that rectangle, or a default one, in preferences, shows a wait
 * panel and closes the screen three seconds later.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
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
import butterknife.Unbinder;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.camera.presenter.NewDetectionRegionPresenter;
import com.tuya.smart.android.demo.camera.view.IDetectionRegionView;
import com.tuya.smart.android.demo.camera.view.VideoCropView;
import com.tuya.smart.android.demo.utils.IPCCameraUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDevice;

/*
 * Lets the user set the detection area on the camera snapshot.
 */
public class NewDetectionRegionActivity extends AppCompatActivity implements IDetectionRegionView {



    public static final String TAG = "NewDetectionRegionActivity";
    public static final String camera_video_view = "intent_is_online";
    /**
     * These fields are static, so the last rectangle carries over into the next instance of this
     * screen until the listener overwrites it.
     */
    private static int startToX;
    private static int startToY;
    private static int endToX;
    private static int endToY;
    /**
     * Public static and overwritten in each onCreate; both hold 0 before any instance has been
     * created.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    private static final int ASPECT_RATIO_WIDTH = 9;
    private static final int ASPECT_RATIO_HEIGHT = 16;

    @BindView(R.id.iv_alarm_area)
    ImageView iv_alarm_area;
    @BindView(R.id.cl_alarm_area)
    ConstraintLayout cl_alarm_area;
    @BindView(R.id.video_crop_view)
    VideoCropView video_crop_view;
    @BindView(R.id.rl_wait)
    RelativeLayout rl_wait;
    Unbinder unbinder;
    private IThingDevice mDevice;
    String devId;
    public static final String DEV_ID = "devId";
    private Handler handler = new Handler();
    private Runnable runnable;
    private NewDetectionRegionPresenter newDetectionRegionPresenter;
    private VideoCropView videoCropView;
    public static final String MOTION_AREA = "169";

    /**
     * Measured size of the snapshot view in pixels. It stays 0 until the first layout pass and is
     * used by showResult to build the default rectangle.
     */
    private int width;
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_detection_region);
        unbinder = ButterKnife.bind(this);

        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();

        // The snapshot view has no size yet during onCreate, so its measurement is deferred to the
        // first layout pass.
        onGlobalLayout();

        PreferenceUtils.putInt(this,"screenWidth", screenWidth);
        PreferenceUtils.putInt(this,"screenHeight", screenHeight);

        PreferenceUtils.putString(this,"firstSize", "false");


        initData();
        initView();


    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void onGlobalLayout() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                getHeightWidth("OnGlobalLayout");

                // Removing the listener makes the measurement run once. If it stayed registered,
                // it would rerun, and replace videoCropView, on every layout pass.
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void getHeightWidth(String str) {
        height = iv_alarm_area.getHeight();
        width = iv_alarm_area.getWidth();

        PreferenceUtils.putInt(this,"area_width", width);
        PreferenceUtils.putInt(this,"area_height", height);


        // This crop view is not attached to any layout. showResult later passes the saved
        // rectangle to it, so that call depends on this method having run.
        videoCropView = new VideoCropView(this);


        Log.d(TAG, iv_alarm_area.getLeft()+"--"+iv_alarm_area.getTop()+"--"+width+"--"+height+"--"+screenWidth+"--"+screenHeight);



    }

    private void initData() {
        devId = getIntent().getStringExtra(DEV_ID);
        mDevice = ThingHomeSdk.newDeviceInstance(devId);
        newDetectionRegionPresenter = new NewDetectionRegionPresenter(this, this, mDevice);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void initView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Reads DR_PIC/DR_PIC.jpg under the camera directory. If decoding fails, the bitmap is
        // null and the view shows no image.
        Bitmap bitmap = BitmapFactory.decodeFile(IPCCameraUtils.getDir(getContext()) + "/DR_PIC" + "/DR_PIC" + ".jpg");
        iv_alarm_area.setImageBitmap(bitmap);


        if (TuyaSmartApp.isFlip) {
            iv_alarm_area.setRotation(180);
        }

        video_crop_view.setLocationListener((start_x, start_y, end_x, end_y) -> {
            startToX = start_x;
            startToY = start_y;
            endToX = end_x;
            endToY = end_y;

            Log.d(TAG, "[ " + startToX + "--" + startToY + "--" +  endToX + "--" +  endToY + " ]");
            Log.d(TAG, "[ " + width + "--" + height + " ]");

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }


    @Override
    public void showResult(String type, String result) {
        if (result.equals("set")) {
            // An all-zero rectangle (nothing dragged) or a negative start x falls back to a
            // 10-pixel inset of the measured view. For example, width 1000 and height 560 give
            // 10,10 to 990,550.
            if (startToX == 0 && startToY == 0 && endToX == 0 && endToY == 0) {
                startToX = 10;
                startToY = 10;
                endToX = width - 10;
                endToY = height - 10;
            } else if (startToX < 0) {
                startToX = 10;
                startToY = 10;
                endToX = width - 10;
                endToY = height - 10;
            }

            // The four corners go to preferences under fixed keys, alongside area_width and
            // area_height written in getHeightWidth.
            PreferenceUtils.putInt(this,"startToX", startToX);
            PreferenceUtils.putInt(this,"startToY", startToY);
            PreferenceUtils.putInt(this,"endToX", endToX);
            PreferenceUtils.putInt(this,"endToY", endToY);

            Log.d(TAG, "" + startToX + "-" + startToY + "-" + endToX + "-" + endToY);
            videoCropView.setInitialPosition(startToX, startToY, endToX, endToY);

            Toast.makeText(this, this.getResources().getString(R.string.success_set_wait), Toast.LENGTH_LONG).show();


            runnable = () -> {
                    finish();
            };

            rl_wait.setVisibility(View.VISIBLE);
            // The wait panel stays up for 3000 ms before the screen closes. onDestroy removes this
            // runnable so it cannot fire after the activity is destroyed.
            handler.postDelayed(runnable, 3000);
        } else {
            // Any result other than "set" is shown as a failure, with the result text appended.
            Toast.makeText(this, this.getResources().getString(R.string.fail_set) + ":" + result, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
