/*
 * Invites another user, identified by country code and account, to share one camera device from
 * the current home. The device id comes from the intent and is wrapped in a one-element list for
 * the share call. Tapping the country label asks the presenter to pick a country; activity results
 * are forwarded to the presenter, and setCountry writes the chosen code into the label. Tapping
 * send first fetches the device's existing share users. It then adds the share only when the
 * account is non-empty and not already among them. On success the device id goes back to the
 * caller as RESULT_OK and the screen closes.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calverex.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.camera.presenter.NewSharePresenter;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.login.ILoginView;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.tuyasmart.camera.devicecontrol.ITuyaCameraDevice;
import com.tuyasmart.camera.devicecontrol.TuyaCameraDeviceControlSDK;

import java.util.ArrayList;
import java.util.List;

public class NewShareActivity extends BaseActivity implements View.OnClickListener, ILoginView, TextWatcher {
    private static final String DEV_ID = "devId";
    
    private TextView mCountryName;
    
    private NewSharePresenter mPresenter;
    private String mCountryCode;
    
    private Button mSendInvite;
    
    public TextView mUserName;
    private Unbinder unbinder;
    private String mUserId;

    private ITuyaCameraDevice mTuyaCameraDevice;
    private List<String> devIds;
    String devId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_share);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        initMenu();
        initDeviceControl();
        initView();
        mPresenter = new NewSharePresenter(this, this);
    }

    private void initTitle() {
        setLightStatusBarColor(this);
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.new_share));
        mToolBar.setTitleTextColor(Color.WHITE);
    }

    private void initMenu() {
        
    }
    /**
     * If the intent lacks the extra, devId is null. It is passed as-is to the camera instance, the
     * share query and the result intent.
     */
    private void initDeviceControl() {
        devId = getIntent().getStringExtra(DEV_ID);
        devIds = new ArrayList<>();
        devIds.add(devId);
        mTuyaCameraDevice = TuyaCameraDeviceControlSDK.getCameraDeviceInstance(devId);
    }
    private void initView() {
          mUserName = findViewById(R.id.user_name);
          mUserName.addTextChangedListener(this);

          mCountryName = (TextView) findViewById(R.id.country_name);
          mCountryName.setOnClickListener((View.OnClickListener) this);

          mSendInvite = (Button) findViewById(R.id.bt_send_invite);
          mSendInvite.setOnClickListener((View.OnClickListener) this);
      }

    @Override
    public void onClick(View v) {
                // Only the country label and the send button are handled; any other id falls
                // through the switch.
                switch (v.getId()) {
                    case R.id.country_name:
                        mPresenter.selectCountry();
                        break;
                    case R.id.bt_send_invite:
                        // The existing share list is fetched on every tap, so the duplicate check
                        // runs against the server's current state before anything is added.
                        ThingHomeSdk.getDeviceShareInstance().queryDevShareUserList(devId, new IThingResultCallback<List<SharedUserInfoBean>>() {
                            @Override
                            public void onSuccess(List<SharedUserInfoBean> result) {
                                Log.d("NewShare", "onSuccess: initView ");
                                // The account and country code are read when the share list
                                // arrives, not at the moment of the tap, so edits made in between
                                // are used.
                                mUserId = mUserName.getText().toString();
                                String nameText = mCountryName.getText().toString();
                                // Takes the code after the "+" of the country label, which
                                // setCountry writes as "+" plus the code ("+1", "+852").
                                mCountryCode = nameText.substring(1);
                                Log.d("NewShare", "mCountryCode " + mCountryCode);
                                // With an empty account neither branch runs and the tap does
                                // nothing. If the account is already shared, a toast is shown
                                // instead of adding.
                                if (!TextUtils.isEmpty(mUserId) && !isShared(result, mCountryCode, mUserId)) {
                                    // The share is tied to whichever home FamilyManager reports as
                                    // current when the list arrives.
                                    HomeBean currentHome = FamilyManager.getInstance().getCurrentHome();
                                    ThingHomeSdk.getDeviceShareInstance().addShareWithHomeId(currentHome.getHomeId(), mCountryCode, mUserId, devIds, new IThingResultCallback<SharedUserInfoBean>() {
                                        @Override
                                        public void onSuccess(SharedUserInfoBean result) {
                                            // Sets the result before finish() so the caller
                                            // receives the device id.
                                            gotoSharedActivity();
                                            finish();
                                        }

                                        @Override
                                        public void onError(String errorCode, String errorMessage) {
                                            // Add failures show the server's message as a toast
                                            // and leave the screen open.
                                            Log.d("NewShare", "onError: send error  errorMsg=" + errorCode + "  errorCode=" + errorMessage);
                                            ToastUtil.shortToast(NewShareActivity.this, errorMessage);
                                        }
                                    });
                                }
                                else if((!TextUtils.isEmpty(mUserId)) && isShared(result, mCountryCode, mUserId)){
                                    ToastUtil.shortToast(NewShareActivity.this, getString(R.string.user_is_shared));

                                }
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                            // A failure to fetch the share list is only logged. No share is
                            // attempted and the user sees no message.
                            Log.d("NewShare", "onError: initView +"+errorCode+"  errorMsg= "+errorMessage);
                            }
                        });
                        break;
                }
            }

    @Override
    public void setCountry(String name, String code) {
        // Only the code is written into the label; the name argument is not used.
        mCountryName.setText(String.format("+%s", code));
    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the presenter unchanged.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }
    public void gotoSharedActivity() {
        // Nothing is started here. The intent only carries devId back to the caller as the
        // RESULT_OK data.
        Intent intent = new Intent(this, SharedActivity.class);
        intent.putExtra(DEV_ID,devId);
        setResult(RESULT_OK, intent);
    }

    public void modelResult(int requestCode, Result result) {

    }
    /**
     * Compares each user's mobile field with "code-account". For example, code "86" and account
     * "12345" match a mobile of "86-12345". Returns true at the first match and false for an empty
     * list.
     */
    public boolean isShared(List<SharedUserInfoBean> shareUserList, String mCountryCode, String userId) {
        for (SharedUserInfoBean s : shareUserList) {
            if (s.getMobile().equals(mCountryCode + "-" + userId)) {
                Log.d("NewShare", "isShared: s.getMobile()= " + s.getMobile() + " userId =" + userId);
                return true;
            }
        }

        return false;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String accountStr = mUserName.getText().toString();
        if (!TextUtils.isEmpty(accountStr)) {
            if (!ValidatorUtil.isEmail(accountStr)) {
                try {
                    Long mUserAccount = Long.valueOf(accountStr);
                } catch (Exception e) {
                }
            }
        }

    }
}
