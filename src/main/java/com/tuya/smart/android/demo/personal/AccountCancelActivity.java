/*
 * Guides the user through account cancellation with three panels on one screen: an intro, a panel
 * for sending a verification code, and a final confirm panel. Only one panel is visible at a time.
 * The submit button moves from the first panel to the second, a CheckCancelEvent moves to the
 * third, and the title bar's back button steps back one panel or closes the screen. The SDK's
 * code-sending callback posts to mHandler, and on success the handler opens SmsInputActivity.
 */
package com.tuya.smart.android.demo.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calverex.smart.android.common.utils.ValidatorUtil;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.LoginHelper;
import com.tuya.smart.android.demo.base.utils.MessageUtil;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.CircleImageView;
import com.tuya.smart.android.demo.login.activity.LoginWithPhoneActivity;
import com.tuya.smart.android.demo.login.activity.SmsInputActivity;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.utils.view.TitleBar;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AccountCancelActivity extends BaseActivity {


    /**
     * Message codes for mHandler: success opens the SMS input screen, and MSG_SEND_CODE_FAILURE
     * shows the error as a toast.
     */
    private static final int MSG_SEND_CODE_SUCCESS = 1;

    /**
     * Passed to SmsInputActivity as extra_account_confirm_mode.
     */
    public static final int MSG_CODE_CANCEL = 8;
    @BindView(R.id.action_bar_layout)
    TitleBar mTitleBar;

    @BindView(R.id.tv_cancel_time)
    TextView mTvTime;

    @BindView(R.id.tv_phone)
    TextView mTvPhone;

    @BindView(R.id.iv_head)
    CircleImageView mHead;

    @BindView(R.id.rl_cancel_account)
    RelativeLayout mRlAccount;

    @BindView(R.id.rl_get_code)
    RelativeLayout mRlCode;

    @BindView(R.id.rl_finish_cancel)
    RelativeLayout mRlCancelAccount;

    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;

    private static final int MSG_SEND_CODE_FAILURE = 2;

    /**
     * Request code used when starting SmsInputActivity; onActivityResult does no more than the
     * superclass.
     */
    public static final int RESULT_CODE = 0x01;

    /**
     * Unbinder
     */
    private Unbinder mBind;

    @OnClick({R.id.bt_submit, R.id.bt_send_code, R.id.bt_cancel_account})
    void onClick(View v) {
        switch (v.getId()) {
            // Shows only the code panel. The back button set up in initView undoes this by
            // restoring the intro panel.
            case R.id.bt_submit:
                mRlAccount.setVisibility(View.GONE);
                mRlCode.setVisibility(View.VISIBLE);
                mRlCancelAccount.setVisibility(View.GONE);
                break;
            case R.id.bt_send_code:
                getValidateCode();
                break;
            case R.id.bt_cancel_account:
                cancelAccount();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the SDK to cancel the account, reopening login on success and only logging on error.
     * Push unregistration and clearing the stored login flag run right after the request is sent,
     * not in the callback, so they happen whatever the result.
     */
    private void cancelAccount(){
        ThingHomeSdk.getUserInstance().cancelAccount(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.d("AccountCancelActivity", "code:"+code+"error:"+error);
            }

            @Override
            public void onSuccess() {
                LoginHelper.reLogin(AccountCancelActivity.this,false);
            }
        });
        ((TuyaSmartApp) TuyaSmartApp.getAppContext()).unregisterPush();
        PreferenceUtils.putBoolean(AccountCancelActivity.this,"login",false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_account_cancel);
        mBind = ButterKnife.bind(this);
        initView();
    }

    /**
     * Sets up the title bar, works out the cancellation time shown to the user, subscribes to the
     * event that reveals the confirm panel, and fills in the avatar and the account identifier.
     */
    private void initView(){
        mTitleBar.setTitleBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setTitleBarTextView(getString(R.string.tv_cancellation));
        mTitleBar.setTitleBarListener(new TitleBar.TitleBarBtnClickListener() {
            @Override
            public void leftClick() {
                // Back steps through the panels in reverse: code panel to intro, and confirm panel
                // to code panel. Any other combination of visibilities, including the intro alone,
                // closes the screen.
                if ((mRlAccount.getVisibility() == View.GONE)&&(mRlCode.getVisibility() == View.VISIBLE)&&(mRlCancelAccount.getVisibility() == View.GONE)){
                    mRlAccount.setVisibility(View.VISIBLE);
                    mRlCode.setVisibility(View.GONE);
                    mRlCancelAccount.setVisibility(View.GONE);
                }else if ((mRlAccount.getVisibility() == View.GONE)&&(mRlCode.getVisibility() == View.GONE)&&(mRlCancelAccount.getVisibility() == View.VISIBLE)){
                    mRlAccount.setVisibility(View.GONE);
                    mRlCode.setVisibility(View.VISIBLE);
                    mRlCancelAccount.setVisibility(View.GONE);
                }else {
                    finishActivity();
                }
            }

            @Override
            public void rightClick() {


            }
        });
        // Builds local midnight eight days from today as text; the plus one on the month is needed
        // because Calendar.MONTH counts from zero. The day can run past the month's end, for
        // example 27 plus 8 gives 35, and SimpleDateFormat, which is lenient by default, parses
        // this by rolling into the next month.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DATE)+8;
        StringBuffer sb = new StringBuffer();
        sb.append(year).append("-").append(month).append("-").append(day).append(" ").append("00:00:00");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d;
        try {
            d = sdf.parse(sb.toString());

        } catch (ParseException e) {
            e.printStackTrace();
            d = null;

        }
        long ms = d.getTime();
        // A CheckCancelEvent from elsewhere shows only the confirm panel, the third step.
        registerRxBus(CheckCancelEvent.class, new Consumer<CheckCancelEvent>() {
            @Override
            public void accept(CheckCancelEvent checkCancelEvent) throws Exception {
                mRlAccount.setVisibility(View.GONE);
                mRlCode.setVisibility(View.GONE);
                mRlCancelAccount.setVisibility(View.VISIBLE);
            }
        });
        SimpleDateFormat format=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // Formats the millisecond value back into text with slashes and inserts it into the
        // tv_third_cancellation string.
        String timeStr =format.format(ms);
        mTvTime.setText(String.format(getString(R.string.tv_third_cancellation),timeStr));
        // The avatar is center-cropped and shows the placeholder while loading, and both the
        // source and the transformed image are cached on disk.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_profilepicture)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(ThingHomeSdk.getUserInstance().getUser().getHeadPic()).apply(requestOptions).into(mHead);
        // The mobile number is preferred. An email is shown only when no mobile is set, and then
        // the code button text says the code goes to mail. If both are empty, mTvPhone keeps its
        // layout text.
        if (!TextUtils.isEmpty(ThingHomeSdk.getUserInstance().getUser().getMobile())){
            mTvPhone.setText(ThingHomeSdk.getUserInstance().getUser().getMobile());
        }else if (!TextUtils.isEmpty(ThingHomeSdk.getUserInstance().getUser().getEmail())){
            mTvPhone.setText(ThingHomeSdk.getUserInstance().getUser().getEmail());
            mTvGetCode.setText(getString(R.string.tv_send_to_mail));
        }



    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mBind.unbind();
    }

    /**
     * Reads the account back from mTvPhone rather than from the user object, so the identifier
     * chosen in initView decides between sending by email and by phone.
     */
    public void getValidateCode() {
        String user;
        if (ValidatorUtil.isEmail(mTvPhone.getText().toString())){
            user = mTvPhone.getText().toString();
        }else {
            // Drops the "code-" prefix in front of the phone number ("86-13800000000").
            user = mTvPhone.getText().toString().replace(ThingHomeSdk.getUserInstance().getUser().getPhoneCode() + "-", "");
        }
        // The result arrives through the callback and is passed on to mHandler as a message
        // instead of touching views directly.
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(user, "", ThingHomeSdk.getUserInstance().getUser().getPhoneCode(),8, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // The failure message holds the SDK code and error text in a Result object, which
                // handleMessage casts back from msg.obj.
                Message msg = MessageUtil.getCallFailMessage(MSG_SEND_CODE_FAILURE, code, error);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(MSG_SEND_CODE_SUCCESS);
            }
        });
    }




    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SEND_CODE_SUCCESS:
                    Intent intent = new Intent(AccountCancelActivity.this, SmsInputActivity.class);
                    intent.putExtra(LoginWithPhoneActivity.EXTRA_PHONE_CODE, ThingHomeSdk.getUserInstance().getUser().getPhoneCode());
                    if (ValidatorUtil.isEmail(mTvPhone.getText().toString())){
                        intent.putExtra(LoginWithPhoneActivity.EXTRA_PHONE,mTvPhone.getText().toString());
                        // The extra marks the account as 0 for email here and 1 for phone in the
                        // other branch.
                        intent.putExtra("extra_account_platform", 0);
                    }else {
                        // Must strip the same "code-" prefix as getValidateCode so the code is
                        // checked against the same number.
                        intent.putExtra(LoginWithPhoneActivity.EXTRA_PHONE, mTvPhone.getText().toString().replace(ThingHomeSdk.getUserInstance().getUser().getPhoneCode() + "-", ""));
                        intent.putExtra("extra_account_platform", 1);
                    }

                    intent.putExtra("extra_account_confirm_mode", MSG_CODE_CANCEL);
                    startActivityForResult(intent,RESULT_CODE);
                    break;
                case MSG_SEND_CODE_FAILURE:
                    Result responseBean = (Result) msg.obj;
                    ToastUtil.shortToast(AccountCancelActivity.this, responseBean.error);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
