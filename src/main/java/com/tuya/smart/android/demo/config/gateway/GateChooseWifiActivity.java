/*
 * Collects the Wi-Fi password for the phone's current network and hands the SSID, password and an
 * activation token to AddGatewaySearchActivity. onResume shows the current SSID with any password
 * saved for it and requests a new token for the current home, which getToken stores in a static
 * field when it arrives. The next button warns about an empty password, then goNext checks
 * network, SSID and token and warns on a 5 GHz link before goBind starts the search screen. A
 * global layout listener pads and scrolls the form by the soft keyboard's height.
 */
package com.tuya.smart.android.demo.config.gateway;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.common.utils.WiFiUtil;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

public class GateChooseWifiActivity extends BaseActivity {


    public static final String TAG = "BreastPumpActivity";

    @BindView(R.id.tv_network)
    TextView tv_network;
    @BindView(R.id.et_password)
    EditText et_password;

    @BindView(R.id.ec_password_switch)
    ImageButton ec_password_switch;

    String ssid;
    String passWord;

    private AlertNeilDialog alertNeilDialog;
    private AlertNeilDialog alertNeilDialog1;
    public static final String SSID_INTENT = "ssid";
    public static final String PWD_INTENT = "pwd";

    public static final String TOKEN_INTENT = "token";
    /**
     * Static and written only by getToken's success callback; goNext refuses to continue while it
     * is empty.
     */
    public static String tokenStr;

    private ScrollView scroll_view;
    /**
     * Starts false, matching the hidden-password state.
     */
    private boolean passwordOn = false;
    private Unbinder unbinder;
    private int type;

    private static final String WIFI_INTENT = "android.settings.WIFI_SETTINGS";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_gate_choose_wifi);
        unbinder=ButterKnife.bind(this);
        type=getIntent().getIntExtra("type",1);
        initToolbar();
        initTitle();
        initView();
        // Registered after initView so scroll_view is set before the first layout callback;
        // onDestroy removes it.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    @OnClick(R.id.bt_add_device_next)
    public void gotoSearch() {
        // An empty or whitespace-only password opens a dialog where Confirm continues with an
        // empty password and Cancel just closes it.
        if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
            alertNeilDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(getString(R.string.ty_keyword_empty_tip))
                    .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, view -> {
                        goNext();
                        alertNeilDialog.dismiss();
                    }).setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, view -> {
                alertNeilDialog.dismiss();

            }).show();
        } else {
            goNext();
        }
    }
    private void goNext(){
        // The password is trimmed and the SSID is read fresh at the moment of the tap.
        passWord = et_password.getText().toString().trim();
        ssid = WiFiUtil.getCurrentSSID(this);
        // A missing token, whether its request failed or has not returned yet, produces the same
        // connect-to-network toast as having no network.
        if (NetworkUtil.isNetworkAvailable(this) && !TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(tokenStr)) {
            if(!is5GHz(ssid,GateChooseWifiActivity.this)){
                goBind(passWord, ssid);
            }else{

                // On 5 GHz the user can open Wi-Fi settings or continue to the search screen
                // anyway.
                alertNeilDialog1.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(getString(R.string.ez_notSupport_5G_tip))
                        .setPositiveButton(getString(R.string.ez_notSupport_5G_change), R.color.green_baby, view -> {
                            wifiList();
                            alertNeilDialog1.dismiss();
                        }).setNegativeButton(getString(R.string.ez_notSupport_5G_continue), R.color.green_baby, view -> {
                    goBind(passWord, ssid);
                    alertNeilDialog1.dismiss();

                });
                alertNeilDialog1.show();
            }
        }  else {
            ToastUtil.showToast(this, R.string.connect_phone_to_network);
        }

    }

    private void goBind(String passWord, String ssid) {
        Intent intent = new Intent(this, AddGatewaySearchActivity.class);
        intent.putExtra(SSID_INTENT, ssid);
        intent.putExtra(PWD_INTENT, passWord);
        intent.putExtra(TOKEN_INTENT, tokenStr);
        intent.putExtra("type", type);

        startActivity(intent);
    }

    /**
     * With connection info on API 21 or later, a frequency strictly between 4900 and 5900 MHz
     * counts as 5 GHz (5180 gives true, 2437 false); otherwise the SSID is checked for a
     * case-insensitive "5G" suffix, so "Home_5g" gives true.
     */
    public static boolean is5GHz(String ssid, Context context) {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int frequency = info.getFrequency();
            if (frequency > 4900 && frequency < 5900) {
                // This is 5GHz
                return true;
            }
        } else {
            if (ssid.toUpperCase().endsWith("5G")) {
                // a "nice" way of detecting 5GHz routers without adding the
                // detection for every router
                return true;
            }
        }
        return false;
    }

    @OnClick(R.id.ec_password_switch)
    public void changePWDShow() {
        passwordOn = !passwordOn;
        if (passwordOn) {
            ec_password_switch.setImageResource(R.drawable.password_show);
            et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            ec_password_switch.setImageResource(R.drawable.password_hide);
            et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        }
        // Changing the input type can move the cursor, so it is put back at the end of any typed
        // text.
        if (et_password.getText().length() > 0){
            et_password.setSelection(et_password.getText().length());
        }
    }


    @Override
    protected void onResume() {
        // Runs on every return, for example from Wi-Fi settings, so the shown SSID and the token
        // follow the current network and home.
        super.onResume();
        checkWifiStatus();
        getToken();
    }

    @OnClick(R.id.change_internet)
    public void changeWIFI() {
        wifiList();
    }

    @Override
    protected boolean onPanelKeyDown(int featureId, KeyEvent event) {
        switch (featureId) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
        }
        return false;
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setToolBarLineInVisible();
    }

    private void initView() {
        alertNeilDialog = new AlertNeilDialog(this).builder();
        alertNeilDialog1 = new AlertNeilDialog(this).builder();

        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
    }

    /**
     * Requests a token for the current home; a failure is only logged and leaves tokenStr as it
     * was.
     */
    private void getToken() {
        ThingHomeSdk.getActivatorInstance().getActivatorToken(FamilyManager.getInstance().getCurrentHomeId(), new IThingActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                tokenStr = token;
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "onFailure: " + s + "---reason:" + s1);
            }
        });
    }
    /**
     * Starts an intent only if one resolves, trying WIFI_INTENT first and
     * Settings.ACTION_WIFI_SETTINGS second; if neither resolves nothing happens.
     */
    public void wifiList() {
        Intent settingIntent = new Intent(WIFI_INTENT);
        if (settingIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(settingIntent);
        } else {
            Intent localIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (localIntent.resolveActivity(getPackageManager()) != null)
                startActivity(localIntent);
        }
    }

    /**
     * Fills the password saved for this SSID or clears the field when none is saved; with no
     * network or an empty SSID the views are left unchanged.
     */
    public void checkWifiStatus() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            String ssid = WiFiUtil.getCurrentSSID(this);
            if (!TextUtils.isEmpty(ssid)) {
                tv_network.setText(ssid);
                String pwd = PreferenceUtils.getString(this, ssid);
                if (!TextUtils.isEmpty(pwd)) {
                    et_password.setText(pwd);
                } else {
                    et_password.setText("");
                }
            }
        }
    }


    /**
     * 集中所有与键盘高度变化相关的变量
     */
    private int mWindowHeight = 0;
    /**
     * The first callback records the visible height as a baseline; later a smaller height means a
     * keyboard, so baseline 1920 and height 1100 pads and scrolls the form by 820, and an equal
     * height resets both to 0.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            int height = r.height();
            Log.d("meggie", "height:" + height + "   scroll_view.getBottom():" + scroll_view.getBottom());
            if (mWindowHeight == 0) {
                mWindowHeight = height;
            } else {
                if (mWindowHeight != height) {
                    int softKeyboardHeight = mWindowHeight - height;
                    Log.d("meggie", "softKeyboardHeight:" + softKeyboardHeight);
                    scroll_view.setPadding(0,0,0,softKeyboardHeight);
                    scroll_view.scrollTo(0,softKeyboardHeight);
                } else {
                    scroll_view.setPadding(0,0,0,0);
                    scroll_view.scrollTo(0,0);
                }
            }
        }
    };
}
