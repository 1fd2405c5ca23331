/*
 * Lets the signed-in user request a verification code sent to their phone or, when no phone is
 * set, to their e-mail, then opens SmsInputActivity to enter it. initView picks the channel from
 * the SDK's current user and stores it in mSendType, which resetPwd reads when the button is
 * pressed. The button stays disabled while a request is pending, and either callback enables it
 * again. Send failures go as Messages to mHandler, which shows a toast, and a RESULT_OK return
 * under request code 999 closes this screen.
 */
package com.tuya.smart.android.demo.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.user.api.IValidateCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.MessageUtil;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.login.activity.LoginWithPhoneActivity;
import com.tuya.smart.android.demo.login.activity.SmsInputActivity;
import com.tuya.smart.android.demo.utils.view.TitleBar;

public class VerifyAccountActivity extends BaseActivity {
    /**
     * Message.what value for send failures; mHandler acts only on this value.
     */
    private static final int MSG_SEND_ERROR_MS = 1;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.action_bar_layout)
    TitleBar mTitleBar;
    @BindView(R.id.bt_next)
    Button mBtNext;
    private Unbinder mBind;

    /**
     * Set in initView and read by resetPwd for the phone code, mobile and e-mail.
     */
    private User user;
    // 1 = phone, 0 = e-mail
    private int mSendType = 1;

    @OnClick({R.id.bt_next})
    void onClick(View view) {
        if (view.getId() == R.id.bt_next) {
            // Disabling the button blocks repeat sends until a callback restores its text and
            // enables it again.
            mBtNext.setText(getResources().getString(R.string.tv_get_code));
            mBtNext.setEnabled(false);
            resetPwd();
        }
    }

    private void resetPwd() {

        if (mSendType == 1) {

            String mobile = user.getMobile();
            // Strips the "code-" prefix from the stored mobile: with phone code "1" and mobile
            // "1-5550100" this gives "5550100", and a mobile without that prefix passes through
            // unchanged.
            final String phoneFull = mobile.replace(user.getPhoneCode() + "-", "");
            // The result arrives in the callback below, which resets the button in both outcomes.
            ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(
                    phoneFull,
                    "", user.getPhoneCode(), 3,
                    new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            // The failure is wrapped in a Message whose what is MSG_SEND_ERROR_MS,
                            // so that mHandler shows the toast.
                            Message msg = MessageUtil.getCallFailMessage(MSG_SEND_ERROR_MS, code, error);
                            mHandler.sendMessage(msg);
                            mBtNext.setText(getResources().getString(R.string.get_validate_code));
                            mBtNext.setEnabled(true);
                        }

                        @Override
                        public void onSuccess() {
                            mBtNext.setText(getResources().getString(R.string.get_validate_code));
                            mBtNext.setEnabled(true);
                            Intent intent = new Intent(VerifyAccountActivity.this, SmsInputActivity.class);
                            intent.putExtra(LoginWithPhoneActivity.EXTRA_PHONE_CODE, user.getPhoneCode());
                            intent.putExtra(LoginWithPhoneActivity.EXTRA_PHONE, phoneFull);
                            intent.putExtra("extra_account_platform", mSendType);
                            intent.putExtra("extra_account_confirm_mode", 2);
                            // Request code 999 must match the check in onActivityResult, or this
                            // screen will not close after the code is confirmed.
                            ActivityUtils.startActivityForResult(VerifyAccountActivity.this, intent, 999, ActivityUtils.ANIMATE_FORWARD, false);
                        }
                    });

        } else {

            // E-mail branch: the same flow, but the code goes to the user's e-mail address.
            ThingHomeSdk.getUserInstance().getEmailValidateCode(user.getPhoneCode(), user.getEmail(), new IValidateCallback() {
                @Override
                public void onSuccess() {
                    mBtNext.setText(getResources().getString(R.string.get_validate_code));
                    mBtNext.setEnabled(true);
                    Intent intent = new Intent(VerifyAccountActivity.this, SmsInputActivity.class);
                    intent.putExtra(LoginWithPhoneActivity.EXTRA_PHONE_CODE, user.getPhoneCode());
                    // The e-mail travels under the EXTRA_PHONE key, with mSendType 0 passed as the
                    // platform extra.
                    intent.putExtra(LoginWithPhoneActivity.EXTRA_PHONE, user.getEmail());
                    intent.putExtra("extra_account_platform", mSendType);
                    intent.putExtra("extra_account_confirm_mode", 2);
                    ActivityUtils.startActivityForResult(VerifyAccountActivity.this, intent, 999, ActivityUtils.ANIMATE_FORWARD, false);

                }

                @Override
                public void onError(String code, String error) {
                    mBtNext.setText(getResources().getString(R.string.get_validate_code));
                    mBtNext.setEnabled(true);
                    Message msg = MessageUtil.getCallFailMessage(MSG_SEND_ERROR_MS, code, error);
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Turns send-failure Messages into toasts; any other what value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SEND_ERROR_MS:
                    // msg.obj must be the Result built by MessageUtil; errorCode "103" shows the
                    // generic network error string, and any other code shows the returned error
                    // text.
                    Result mResult = (Result) msg.obj;
                    if (mResult.errorCode.equals("103")) {
                        ToastUtil.shortToast(VerifyAccountActivity.this,
                                VerifyAccountActivity.this.getString(R.string.error_description_network));
                    } else {
                        ToastUtil.shortToast(VerifyAccountActivity.this, mResult.error);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_account);
        mBind = ButterKnife.bind(this);
        initView();
    }

    private void initView() {


        // A non-empty mobile always wins; only when it is empty or null does the e-mail become the
        // target, even if the e-mail is empty too.
        user = ThingHomeSdk.getUserInstance().getUser();
        if (!TextUtils.isEmpty(user.getMobile())) {
            mTvSend.setText(getString(R.string.tv_send_to_phone));
            mTvAccount.setText(user.getMobile());
            mSendType = 1;
        } else {
            mTvSend.setText(getString(R.string.tv_send_to_mail));
            mTvAccount.setText(user.getEmail());
            mSendType = 0;
        }


        mTitleBar.setTitleBarListener(new TitleBar.TitleBarBtnClickListener() {
            @Override
            public void leftClick() {
                // The left title-bar button closes the screen; the right one does nothing.
                finishActivity();
            }

            @Override
            public void rightClick() {

            }
        });
        mTitleBar.setTitleBackgroundColor(getResources().getColor(R.color.color_bg_login));

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings after the activity is torn down.
        mBind.unbind();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when the screen launched with 999 returns RESULT_OK; a cancel keeps this
        // screen open.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
