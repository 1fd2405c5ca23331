/*
 * Takes a new password for an account already verified by a message code and, depending on the
 * mode extra, either registers that account or resets its password through the user SDK, then
 * signs the user in. initData reads the account, platform (1 phone, otherwise email), code and
 * country code from intent extras. The submit click validates the two fields and calls confirm,
 * which dispatches to register or resetPassword. Register and reset callbacks, and login errors,
 * post numbered messages to mHandler, which updates the warning text, shows a dialog or starts a
 * login. Successful registration and successful login both end in loginSuccess, which records the
 * login and opens the home screen.
 */
package com.tuya.smart.android.demo.login.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.api.IResetPasswordCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.app.Constant;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.DialogUtil;
import com.tuya.smart.android.demo.base.utils.LoginHelper;
import com.tuya.smart.android.demo.base.utils.MessageUtil;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.login.LoginSuccessEvent;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.utils.SystemUtil;
import com.tuya.smart.android.demo.utils.view.ClearEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResetPasswordActivity extends BaseActivity {

    /**
     * Message codes for mHandler; 18, posted on login failure, is MSG_RESET_PASSWORD_FAIL + 3 and
     * has no constant of its own.
     */
    public static final int MSG_RESET_PASSWORD_SUCC = 14;
    public static final int MSG_RESET_PASSWORD_FAIL = 15;
    public static final int MSG_REGISTER_SUCC = 16;
    public static final int MSG_REGISTER_FAIL = 17;

    @BindView(R.id.tv_waring)
    TextView mTvWaring;
    @BindView(R.id.edt_password)
    ClearEditText mEdtPwd;
    @BindView(R.id.edt_confirm)
    ClearEditText mEdtConfirm;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.password_switch)
    ImageView mIvShowPwd;
    @BindView(R.id.tv_page_name)
    TextView mTvPageName;
    /**
     * True while both password fields show plain text; flipped on each password_switch click.
     */
    private boolean mShowPwd;
    private String mAccount;
    /**
     * 1 selects phone handling; initData stores the account as an email for any other value, while
     * register and resetPassword act only for 0 or 1.
     */
    private int mPlatform = 1;
    /**
     * 0 registers a new account, 1 and 2 reset a password; 2 also changes what happens after a
     * successful reset.
     */
    private int mMode = 0;
    /**
     * Verification code from the intent, sent with register, reset and phone-code login.
     */
    private String mCode;
    /**
     * When true, initView retitles the page as a password reset.
     */
    private boolean mIsChange;
    private String mEmail;
    private String mCountryCode;

    private Unbinder mBind;

    private String mPhoneNum;

    /**
     * Created on the main thread with the no-argument constructor, so its messages run on that
     * thread's looper and may touch views; the reset and register callbacks reach the UI only
     * through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Result result;

            switch (msg.what) {
                case MSG_RESET_PASSWORD_SUCC:
                    dismissLoadingDialog();
                    ToastUtil.shortToast(ResetPasswordActivity.this, getResources().getString(R.string.reset_password));
                    if (mMode == 2) {
                        LoginHelper.reLogin(ResetPasswordActivity.this, false);
                    } else if (mEdtPwd != null) {
                        // The views are null once onDestroy has unbound them: the reset stands,
                        // but the password to log in with is gone.
                        loginWithPassword();
                    }
                    break;
                case MSG_REGISTER_FAIL:
                    result = (Result) msg.obj;
                    // 手机号已注册：询问是否直接用验证码登录
                    if ("IS_EXISTS".equals(result.getErrorCode()) && 1 == mPlatform && mTvWaring != null) {
                        dismissLoadingDialog();
                        // The first listener handles both buttons: positive logs in with the code
                        // in mCode through loginWithPhoneCode, negative resets the password to the
                        // one typed; the second listener only dismisses.
                        DialogUtil.simpleConfirmDialog(ResetPasswordActivity.this, getString(R.string.user_exists),
                                getString(R.string.direct_login), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            loginWithPhoneCode();
                                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                            resetPassword();
                                        }
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        // Breaking here skips the generic error display below; every other
                        // register failure falls through to it.
                        break;
                    }
                    // fall through
                case MSG_RESET_PASSWORD_FAIL:
                // 18 comes from mILoginCallback.onError (15 + 3), so failed logins share the
                // reset-failure display.
                case 18:
                    dismissLoadingDialog();
                    // The loading dialog is dismissed even when the views are already unbound and
                    // null.
                    if (mTvWaring == null) {
                        break;
                    }

                    result = (Result) msg.obj;
                    String error = result.error;

                    // Replaces the raw message with a friendlier description when it contains one
                    // of four known phrases; checks run in order and the first match wins,
                    // otherwise the raw text stays. Example: text containing the timeout phrase
                    // becomes error_description_timeout.
                    if (error.contains(getString(R.string.error_timeout))) {
                        error = getString(R.string.error_description_timeout);
                    } else if (error.contains(getString(R.string.error_send))) {
                        error = getString(R.string.error_description_send);
                    } else if (error.contains(getString(R.string.error_network))) {
                        error = getString(R.string.error_description_network);
                    } else if (error.contains(getString(R.string.error_operation_failed))) {
                        error = getString(R.string.error_description_operation_failure);
                    }

                    mTvWaring.setText(error);
                    // For these two codes the screen closes right after the warning is set; other
                    // codes leave it open for another try.
                    if (result.errorCode.equals("IS_EXISTS") || result.errorCode.equals("NOT_EXISTS")) {
                        finish();
                    }
                    break;
                case MSG_REGISTER_SUCC:
                    dismissLoadingDialog();
                    // Goes straight to loginSuccess without a separate login call.
                    loginSuccess();
                    break;
                default:
                    break;
            }

            // Mode 2 signs the user in again through LoginHelper. Other modes log in straight away
            // with the new password while the screen is open.
            super.handleMessage(msg);
        }
    };

    /**
     * Reset result, forwarded to mHandler as 14 or 15, with code and error packed into the message
     * by MessageUtil.
     */
    private IResetPasswordCallback mIResetPasswordCallback = new IResetPasswordCallback() {

        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(MSG_RESET_PASSWORD_SUCC);
        }

        @Override
        public void onError(String code, String error) {
            Message message = MessageUtil.getCallFailMessage(MSG_RESET_PASSWORD_FAIL, code, error);
            mHandler.sendMessage(message);
        }
    };

    /**
     * Register result, forwarded as 16 or 17; the User passed in is not kept.
     */
    private IRegisterCallback mIRegisterCallback = new IRegisterCallback() {

        @Override
        public void onSuccess(User user) {
            mHandler.sendEmptyMessage(MSG_REGISTER_SUCC);
        }

        @Override
        public void onError(String code, String error) {
            Message message = MessageUtil.getCallFailMessage(MSG_REGISTER_FAIL, code, error);
            mHandler.sendMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Views must be bound before initData and initView, which both touch them; mBind is kept
        // so onDestroy can unbind.
        mBind = ButterKnife.bind(this);
        initData();
        initView();

    }

    private void initData() {
        // A missing confirm-mode extra defaults to 0 (register) and a missing platform extra to 1
        // (phone).
        mAccount = getIntent().getStringExtra("extra_account");
        mMode = getIntent().getIntExtra("extra_account_confirm_mode", 0);
        //发送注册验证码的平台  即 当前进行注册的账号类型:邮箱,国家代码+手机号      1是手机号，0是邮箱
        mPlatform = getIntent().getIntExtra("extra_account_platform", 1);
        mCode = getIntent().getStringExtra("extra_message_code");
        mCountryCode = getIntent().getStringExtra("extra_country_code");

        // The same account string goes to exactly one of mPhoneNum or mEmail; the other stays
        // null.
        if (mPlatform == 1) {
            mPhoneNum = mAccount;
        } else {
            mEmail = mAccount;
        }

        // Any edit in the password field clears the warning.
        mEdtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvWaring.setText("");
                // Submit is enabled when either field has text and disabled only when both are
                // empty; the full checks wait for the click.
                if (TextUtils.isEmpty(mEdtPwd.getText().toString()) && TextUtils.isEmpty(mEdtConfirm.getText().toString())) {
                    mBtnSubmit.setEnabled(false);
                } else {
                    mBtnSubmit.setEnabled(true);
                }
            }
        });

        mEdtConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the first watcher, this one clears the warning only when both fields are
                // empty.
                if (TextUtils.isEmpty(mEdtPwd.getText().toString()) && TextUtils.isEmpty(mEdtConfirm.getText().toString())) {
                    mTvWaring.setText("");
                    mBtnSubmit.setEnabled(false);
                } else {
                    mBtnSubmit.setEnabled(true);
                }
            }
        });
    }

    private void initView() {
        // Starts disabled until a watcher sees text in either field.
        mBtnSubmit.setEnabled(false);
        mEdtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        mEdtConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        mIsChange = getIntent().getBooleanExtra("isChange", false);
        if (mIsChange) {
            mTvPageName.setText(getString(R.string.tv_reset_password));
        }
        // Outside Chinese locales both hints get a fixed 16 dip size through a span covering the
        // whole hint text.
        if (!SystemUtil.isZh(this)) {
            SpannableString address = new SpannableString(getResources().getString(R.string.tv_input_pwd_again_new));
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
            address.setSpan(ass, 0, address.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEdtConfirm.setHint(new SpannedString(address));

            SpannableString pwdTip = new SpannableString(getResources().getString(R.string.tv_input_new_pwd));
            AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(16, true);
            pwdTip.setSpan(ass1, 0, pwdTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEdtPwd.setHint(new SpannedString(pwdTip));
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_submit, R.id.password_switch})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                this.finishActivity();
                break;
            }
            case R.id.btn_submit: {
                // Checks stop at the first failure: empty password, then empty confirmation, then
                // mismatch; only then does confirm apply the format rule.
                if (TextUtils.isEmpty(mEdtPwd.getText().toString())) {
                    mTvWaring.setText(this.getString(R.string.tv_input_pwd));
                    return;
                }
                if (TextUtils.isEmpty(mEdtConfirm.getText().toString())) {
                    mTvWaring.setText(this.getString(R.string.tv_input_pwd_again));
                    return;
                }
                if (!mEdtPwd.getText().toString().equals(mEdtConfirm.getText().toString())) {
                    mTvWaring.setText(this.getString(R.string.ty_gesture_not_correct));
                    return;
                }
                confirm();
                break;
            }
            case R.id.password_switch:
                // mShowPwd true means the text is currently visible, so this branch hides it
                // again.
                if (mShowPwd) {
                    mIvShowPwd.setBackground(this.getDrawable(R.drawable.login_password_hid_n));
                    mEdtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    // Each setSelection puts the cursor at the end of the current text after the
                    // input type changes.
                    mEdtPwd.setSelection(mEdtPwd.getText().length());
                    mEdtConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    mEdtConfirm.setSelection(mEdtConfirm.getText().length());
                } else {
                    mIvShowPwd.setBackground(this.getDrawable(R.drawable.login_password_show_n));
                    mEdtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    mEdtPwd.setSelection(mEdtPwd.getText().length());
                    mEdtConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    mEdtConfirm.setSelection(mEdtConfirm.getText().length());
                }
                mShowPwd = !mShowPwd;
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls every bound view field; callbacks that arrive later still reach
        // mHandler, which checks for those nulls.
        mBind.unbind();
    }

    public void confirm() {
        String pwd = mEdtPwd.getText().toString();
        // Length gets its own early exit even though the pattern enforces the same 6 to 20 bounds.
        if (pwd.length() < 6 || pwd.length() > 20) {
            mTvWaring.setText(getString(R.string.tv_pwd_rule));
            return;
        }
        // Needs at least one lowercase letter, one uppercase letter and one digit, with nothing
        // but ASCII letters and digits. Example: Abc123 passes; abc123 fails for lack of an
        // uppercase letter; Abc12! fails on the symbol.
        String patternStr = "^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])[A-Za-z0-9]{6,20}$";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(pwd);
        if (!matcher.matches()) {
            mTvWaring.setText(getString(R.string.tv_pwd_rule));
            return;
        }
        // Mode 0 registers; modes 1 and 2 show the loading dialog and reset; any other mode does
        // nothing.
        switch (mMode) {
            case 0: {
                register();
                break;
            }
            case 1:
            case 2: {
                showLoadingDialog();
                resetPassword();
                break;
            }
            default:
                break;
        }
    }

    private void resetPassword() {
        String str = mEdtPwd.getText().toString();

        // Platform 0 resets by email and 1 by phone, both with the code from the intent; other
        // values make no call.
        switch (mPlatform) {
            case 0:
                ThingHomeSdk.getUserInstance().resetEmailPassword(mCountryCode, mEmail, mCode, str, mIResetPasswordCallback);
                break;
            case 1:
                ThingHomeSdk.getUserInstance().resetPhonePassword(mCountryCode, mPhoneNum, mCode, str, mIResetPasswordCallback);
                break;
            default:
        }
    }

    private void register() {
        String password = mEdtPwd.getText().toString();

        switch (mPlatform) {
            // Same platform split as resetPassword, but the password comes before the code in the
            // argument order.
            case 1://手机
                //第三个参数是密码
                ThingHomeSdk.getUserInstance().registerAccountWithPhone(mCountryCode, mPhoneNum, password, mCode, mIRegisterCallback);
                break;
            case 0:
                ThingHomeSdk.getUserInstance().registerAccountWithEmail(mCountryCode, mEmail, password, mCode, mIRegisterCallback);
                break;
            default:
        }
    }

    /**
     * 输入密码登录
     */
    private void loginWithPassword() {
        String str = mEdtPwd.getText().toString();

        // Platform 1 logs in by phone; any other value logs in by email, both with the newly typed
        // password.
        switch (mPlatform) {
            case 1:
                if (mMode == 1) {
                    ThingHomeSdk.getUserInstance().loginWithPhonePassword(mCountryCode, mPhoneNum, str, mILoginCallback);
                } else {
                    ThingHomeSdk.getUserInstance().loginWithPhonePassword(mCountryCode, mPhoneNum, str, mILoginCallback);
                }
                break;
            default:
                ThingHomeSdk.getUserInstance().loginWithEmail(mCountryCode, mEmail, str, mILoginCallback);
                break;
        }
    }

    /**
     * 登录成功
     */
    private void loginSuccess() {
        //登录成功后,保存登录状态
        PreferenceUtils.putBoolean(this, "login", true);

        ((TuyaSmartApp) TuyaSmartApp.getAppContext()).initSdk();
        ((TuyaSmartApp) TuyaSmartApp.getAppContext()).registerPush();

        Constant.finishActivity();
        LoginHelper.afterLogin();

        // Subscribers to LoginSuccessEvent are told of the login before the home screen is
        // started.
        RxBus.getIntanceBus().post(new LoginSuccessEvent());
        ActivityUtils.gotoHomeActivity(ResetPasswordActivity.this);
    }

    /**
     * Used by both password login and phone-code login; success calls loginSuccess directly rather
     * than through mHandler, while failure posts 18.
     */
    private ILoginCallback mILoginCallback = new ILoginCallback() {

        @Override
        public void onSuccess(User user) {
            loginSuccess();
        }

        @Override
        public void onError(String s, String s1) {
            Message message = MessageUtil.getCallFailMessage(MSG_RESET_PASSWORD_FAIL + 3, s, s1);
            mHandler.sendMessage(message);
        }
    };

    private void loginWithPhoneCode() {
        // Logs in with the code from the intent instead of a password; called only from the
        // already-registered dialog.
        ThingHomeSdk.getUserInstance().loginWithPhone(mCountryCode, mPhoneNum, mCode, mILoginCallback);
    }

}
