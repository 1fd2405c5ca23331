/*
 * Builds the settings screen reached from the personal area and routes each row tap to its own
 * screen or to sign-out. ButterKnife wires the rows to onClick in onCreate, and onDestroy releases
 * that wiring again. Sign-out first asks for confirmation through a dialog built in initView.
 * logout then clears the local login flag, unregisters push, and signs out of Facebook or Google
 * depending on the account's registration source. Last, it logs out through ThingHomeSdk, and that
 * call always ends on the login screen.
 */
package com.tuya.smart.android.demo.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.event.LogoutEvent;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.widget.AlertDialog;
import com.tuya.smart.android.demo.login.activity.LoginRegistActivity;
import com.tuya.smart.android.demo.login.activity.PolicyActivity;
import com.tuya.smart.android.demo.notification.NotificationSettingActivity;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.warmer.activity.AlarmClockListActivity;
import com.umeng.message.PushAgent;

/**
 * The activity's only state is the view-binding handle, the push agent field and the confirmation
 * dialog; the dialog is created once in initView and reused for every sign-out prompt.
 */
public class PersonalSettingActivity extends BaseActivity {


    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy, so the click wiring
     * lives exactly as long as the activity.
     */
    private Unbinder mBind;
    private PushAgent mPushAgent;
    /**
     * Built in initView before any click can arrive, so the tv_logout branch can rely on it being
     * non-null.
     */
    private AlertDialog mDialog;

    /**
     * ButterKnife attaches this one handler to every listed id, and the switch picks the action
     * from the clicked view's id. An id that matches no case does nothing.
     */
    @OnClick({R.id.rl_notification, R.id.rl_about, R.id.rl_account, R.id.rl_clean, R.id.tv_logout,R.id.rl_policy,R.id.rl_agree,R.id.rl_nurse_alarm,R.id.rl_intenet})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_account: {
                Intent intent = new Intent(this, AccountSecActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rl_notification: {
                Intent intent = new Intent(this, NotificationSettingActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rl_nurse_alarm: {
                Intent intent = new Intent(this, AlarmClockListActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.rl_about: {
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rl_intenet: {
                Intent intent = new Intent(this, NetworkStatusActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.rl_policy: {
                Intent intent = new Intent(this, PolicyActivity.class);
                // Both policy rows open the same PolicyActivity and differ only in the "type"
                // extra: 1 here, 0 for rl_agree.
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            }
            case R.id.rl_agree: {
                Intent intent = new Intent(this, PolicyActivity.class);
                intent.putExtra("type",0);
                startActivity(intent);
                break;
            }
            case R.id.tv_logout: {
                // Sign-out never starts directly. It runs only from the positive button of this
                // confirmation dialog.
                mDialog.setMsg(getString(R.string.tv_sure_logout))
                        .setNegativeButton(getString(R.string.cancel), R.color.black, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setPositiveButton(getString(R.string.confirm), R.color.black, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PersonalSettingActivity.this.logout();

                            }
                        })
                        .show();
                break;
            }
        }
    }


    /**
     * Local state is cleared before the remote logout: the "login" preference is set to false and
     * push is unregistered. If the server call later fails, the device is therefore already
     * treated as signed out.
     */
    private void logout() {
        PreferenceUtils.putBoolean(PersonalSettingActivity.this, "login", false);
        ((TuyaSmartApp) (TuyaSmartApp.getAppContext())).unregisterPush();

        // Accounts whose getRegFrom() is 5 are also signed out of the Facebook LoginManager, so
        // the next Facebook login does not silently reuse the old session.
        if (ThingHomeSdk.getUserInstance().getUser().getRegFrom() == 5) {
            LoginManager.getInstance().logOut();
        }

        // Accounts whose getRegFrom() is 10 get a Google client built with the same email and
        // ID-token options, and then its signOut() is called. The completion listener is empty, so
        // the sign-out result is ignored and the SDK logout below is not delayed by it.
        if (ThingHomeSdk.getUserInstance().getUser().getRegFrom() == 10) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                    .build();
            GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this, gso);
            googleSignInClient.signOut()
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {

                        }
                    });
        }
        // Both callbacks post LogoutEvent on RxBus, open LoginRegistActivity and finish this
        // screen.
        ThingHomeSdk.getUserInstance().logout(new ILogoutCallback() {


            @Override
            public void onSuccess() {
                RxBus.getIntanceBus().post(new LogoutEvent());
                Intent intent = new Intent(PersonalSettingActivity.this, LoginRegistActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String code, String error) {
                // A failed server logout is handled exactly like success, so the user always
                // reaches the login screen once local state has been cleared.
                onSuccess();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_personal_setting);
        // Binding must happen after setContentView, because it looks the bound views up in the
        // inflated layout.
        mBind = ButterKnife.bind(this);
        initView();
        initToolbar();
        initTitle();
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.action_settings));
        // Runs after initToolbar so that mToolBar is already set up when its title color is
        // changed to white.
        mToolBar.setTitleTextColor(Color.WHITE);

    }


    private void initView() {
        mDialog = new AlertDialog(this).builder();
        // The account row is made visible only when getRegFrom() is 0 or 1. For any other source
        // it keeps the visibility set in the layout.
        if (ThingHomeSdk.getUserInstance().getUser().getRegFrom() == 0 || ThingHomeSdk.getUserInstance().getUser().getRegFrom() == 1) {
            findViewById(R.id.rl_account).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the click listeners set at bind time. Calling unbind a second time would throw.
        mBind.unbind();
    }

}
