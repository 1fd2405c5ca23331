/*
 * Signs a user in with an account and a password, or with a code sent by SMS, and sends the user
 * on to the password reset and registration screens. The country calling code is kept in
 * mPhoneCode. It starts from the stored country key or the default one, can be replaced by the
 * country list's result, and goes into every SDK call and into the code screen's extras. The text
 * watcher enables the login button only while both fields hold text. The SDK's answer arrives in
 * mLoginCallback, and a success runs loginSuccess, which sets the "login" preference, starts the
 * SDK and push, posts LoginSuccessEvent and opens the home screen.
 */
package com.tuya.smart.android.demo.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.smart.android.common.utils.ValidatorUtil;
import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.app.Constant;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.CountryUtils;
import com.tuya.smart.android.demo.base.utils.LoginHelper;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.login.LoginSuccessEvent;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.utils.view.ClearEditText;

/**
 * Log in with a phone number or an e-mail address and the password, or (phone) with a code sent
 * by SMS (SmsInputActivity); leads to a forgotten password's reset (AccountInputActivity) and to
 * registering (RegistActivity).
 */
public class LoginWithPhoneActivity extends BaseActivity implements TextWatcher {
    /** Extras of the code screen: the country calling code and the account the code went to. */
    public static final String EXTRA_PHONE_CODE = "extra_phone_code";
    public static final String EXTRA_PHONE = "extra_phone";
    /** Verification code type of a login. */
    private static final int CODE_TYPE_LOGIN = 2;
    /**
     * Request code that onActivityResult matches to tell the country list's result apart from any
     * other.
     */
    private static final int REQUEST_COUNTRY = 1;

    private TextView mTvCountryCode;
    private ClearEditText mEdtAccount;
    private ClearEditText mEdtPwd;
    private ImageView mIvShowPwd;
    private Button mBtnLogin;
    /**
     * Shows SDK and validation errors; afterTextChanged clears it whenever either field changes.
     */
    private TextView mTvWaring;

    /**
     * Calling code digits without the "+", which is added only for display.
     */
    private String mPhoneCode;
    /**
     * Whether the password is shown in clear text; togglePassword flips it after switching the
     * input type.
     */
    private boolean mShowPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_phone);
        mTvCountryCode = findViewById(R.id.country_name);
        mEdtAccount = findViewById(R.id.user_name);
        mEdtPwd = findViewById(R.id.edt_pwd);
        mIvShowPwd = findViewById(R.id.iv_show_pwd);
        mBtnLogin = findViewById(R.id.bt_login);
        mTvWaring = findViewById(R.id.tv_waring);
        // An empty stored key falls back to CountryUtils' default, so mPhoneCode is always derived
        // from some key.
        String key = CountryUtils.getCountryKey(ThingSdk.getApplication());
        if (TextUtils.isEmpty(key)) {
            key = CountryUtils.getCountryDefault(ThingSdk.getApplication());
        }
        mPhoneCode = CountryUtils.getCountryNum(key);
        mTvCountryCode.setText(String.format("+%s", mPhoneCode));
        // Both fields share one watcher, and the button stays disabled until afterTextChanged
        // finds both non-empty.
        mEdtAccount.addTextChangedListener(this);
        mEdtPwd.addTextChangedListener(this);
        mBtnLogin.setEnabled(false);

        mTvCountryCode.setOnClickListener(v -> ActivityUtils.startActivityForResult(this,
                new Intent(this, CountryListActivity.class), REQUEST_COUNTRY, ActivityUtils.ANIMATE_FORWARD, false));
        mIvShowPwd.setOnClickListener(v -> togglePassword());
        mBtnLogin.setOnClickListener(v -> {
            hideIMM();
            login();
        });
        findViewById(R.id.tv_code_login).setOnClickListener(v -> {
            hideIMM();
            sendLoginCode();
        });
        findViewById(R.id.tv_forget_pwd).setOnClickListener(v -> {
            Intent intent = new Intent(this, AccountInputActivity.class);
            // Passes the normalised account so the reset screen can start from what was typed.
            intent.putExtra(AccountInputActivity.EXTRA_ACCOUNT, account());
            ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
        });
        findViewById(R.id.tv_regist).setOnClickListener(v -> ActivityUtils.startActivity(this,
                new Intent(this, RegistActivity.class), ActivityUtils.ANIMATE_FORWARD, false));
        findViewById(R.id.iv_back).setOnClickListener(v -> finishActivity());
    }

    /**
     * Trims and then removes every ordinary space, so " 138 0013 8000 " becomes "13800138000";
     * login, the code request, the reset screen and the button check all see this same value.
     */
    private String account() {
        return mEdtAccount.getText().toString().trim().replace(" ", "");
    }

    /**
     * Picks the icon and input type from the current state and only then flips mShowPwd.
     */
    private void togglePassword() {
        if (mShowPwd) {
            mIvShowPwd.setBackground(getDrawable(R.drawable.login_password_hid_n));
            mEdtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            mIvShowPwd.setBackground(getDrawable(R.drawable.login_password_show_n));
            mEdtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Puts the cursor back at the end of the text after the input type changes.
        mEdtPwd.setSelection(mEdtPwd.getText().length());
        mShowPwd = !mShowPwd;
    }

    /** E-mail address and password, or phone number and password. */
    private void login() {
        String account = account();
        // The password is trimmed, but the button check uses the untrimmed text, so a password of
        // only spaces enables the button and is sent empty.
        String password = mEdtPwd.getText().toString().trim();
        // This dialog is dismissed in both branches of mLoginCallback.
        showLoadingDialog();
        ((TuyaSmartApp) getApplicationContext()).preInitSdk();
        // Whether the account validates as an e-mail address picks the SDK call; the calling code
        // is passed either way.
        if (ValidatorUtil.isEmail(account)) {
            ThingHomeSdk.getUserInstance().loginWithEmail(mPhoneCode, account, password, mLoginCallback);
        } else {
            ThingHomeSdk.getUserInstance().loginWithPhonePassword(mPhoneCode, account, password, mLoginCallback);
        }
    }

    /** Sends a login code to the phone number and opens the code screen. */
    private void sendLoginCode() {
        // Final so the anonymous callback below can put it into the code screen's extras.
        final String account = account();
        // Code login is for phone numbers only: an empty account or an e-mail address shows a
        // warning, and no code is sent.
        if (TextUtils.isEmpty(account) || ValidatorUtil.isEmail(account)) {
            mTvWaring.setText(R.string.login_code_phone_only);
            return;
        }
        ((TuyaSmartApp) getApplicationContext()).preInitSdk();
        // No loading dialog is shown for this request; the result arrives only through the
        // callback below.
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(account, "", mPhoneCode, CODE_TYPE_LOGIN,
                new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        // The code screen receives the calling code, the account, platform 1 and
                        // login mode, and this screen stays open.
                        Intent intent = new Intent(LoginWithPhoneActivity.this, SmsInputActivity.class);
                        intent.putExtra(EXTRA_PHONE_CODE, mPhoneCode);
                        intent.putExtra(EXTRA_PHONE, account);
                        intent.putExtra(SmsInputActivity.EXTRA_PLATFORM, 1);
                        intent.putExtra(SmsInputActivity.EXTRA_MODE, SmsInputActivity.MODE_LOGIN);
                        ActivityUtils.startActivity(LoginWithPhoneActivity.this, intent,
                                ActivityUtils.ANIMATE_FORWARD, false);
                    }

                    @Override
                    public void onError(String code, String error) {
                        // Only the error text is shown; the user stays on this screen.
                        mTvWaring.setText(error);
                    }
                });
    }

    /**
     * Shared by both password login paths in login().
     */
    private final ILoginCallback mLoginCallback = new ILoginCallback() {
        @Override
        public void onSuccess(User user) {
            dismissLoadingDialog();
            loginSuccess();
        }

        @Override
        public void onError(String code, String error) {
            dismissLoadingDialog();
            mTvWaring.setText(error);
        }
    };

    /**
     * Persists the login flag, initialises the SDK and push, finishes activities through Constant,
     * runs LoginHelper.afterLogin, posts LoginSuccessEvent and opens the home screen, in that
     * order.
     */
    private void loginSuccess() {
        PreferenceUtils.putBoolean(this, "login", true);
        ((TuyaSmartApp) TuyaSmartApp.getAppContext()).initSdk();
        ((TuyaSmartApp) TuyaSmartApp.getAppContext()).registerPush();
        Constant.finishActivity();
        LoginHelper.afterLogin();
        RxBus.getIntanceBus().post(new LoginSuccessEvent());
        ActivityUtils.gotoHomeActivity(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit clears the previous error message.
        mTvWaring.setText("");
        // Uses account(), so an account of only spaces keeps the button disabled.
        mBtnLogin.setEnabled(!TextUtils.isEmpty(account()) && !TextUtils.isEmpty(mEdtPwd.getText().toString()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data keeps the previous calling code.
        if (requestCode == REQUEST_COUNTRY && resultCode == RESULT_OK && data != null) {
            mPhoneCode = data.getStringExtra("PHONE_CODE");
            mTvCountryCode.setText(String.format("+%s", mPhoneCode));
        }
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
