/*
 * Shows the signed-in user's account and opens the password-reset or account-cancellation screens.
 * On creation it binds the views, shows the mobile number if there is one and otherwise the email,
 * fills in the area by matching the user's phone code against the country list, then sets up the
 * toolbar. The reset path sends the same account value, plus a change flag, to the account input
 * screen. The view binding is released in onDestroy.
 */
package com.tuya.smart.android.demo.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.CountryUtils;
import com.tuya.smart.android.demo.base.widget.contact.ContactItemInterface;
import com.tuya.smart.android.demo.login.CountryViewBean;
import com.tuya.smart.android.demo.login.activity.AccountInputActivity;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import java.util.List;

public class AccountSecActivity extends BaseActivity {

    /**
     * Extra keys put on the reset intent: the account string and a flag marking the flow as a
     * change.
     */
    public static final String INTENT_ACCOUNT = "account";
    public static final String INTENT_IS_CHANGE = "isChange";
    private List<ContactItemInterface> contactList;
    private Unbinder mBind;

    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_account_type)
    TextView mTvAccountType;
    @BindView(R.id.tv_area)
    TextView mTvArea;

    @OnClick({R.id.rl_reset_pwd,R.id.rl_cancellation})
    void onClick(View view){
        switch (view.getId()){
            case R.id.rl_cancellation:
                startActivity(new Intent(this,AccountCancelActivity.class));
                break;
            case R.id.rl_reset_pwd:
                Intent intent = new Intent(this, AccountInputActivity.class);
                intent.putExtra(INTENT_IS_CHANGE, true);
                User user = ThingHomeSdk.getUserInstance().getUser();
                // Mobile wins over email, the same rule initView uses, so the value sent matches
                // the one shown.
                if (!TextUtils.isEmpty(user.getMobile())) {
                    // Removes the "code-" prefix of the user's country from the mobile.
                    intent.putExtra(INTENT_ACCOUNT, user.getMobile().replace(user.getPhoneCode() + "-", ""));
                } else {
                    intent.putExtra(INTENT_ACCOUNT, user.getEmail());
                }

                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_account_sec);
        // Must follow setContentView so the bound ids resolve in the inflated layout; initView
        // relies on these fields.
        mBind = ButterKnife.bind(this);
        initView();
        initToolbar();
        initTitle();
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.tv_account_sec));
        mToolBar.setTitleTextColor(Color.WHITE);
    }

    private void initView() {
        User user = ThingHomeSdk.getUserInstance().getUser();
        if (!TextUtils.isEmpty(user.getMobile())) {
            mTvAccountType.setText(getString(R.string.phone_number));
            mTvPhone.setText(user.getMobile());
        } else {
            mTvAccountType.setText(getString(R.string.tv_mail));
            mTvPhone.setText(user.getEmail());
        }
        // The area text is set only on a match; with no match it keeps its layout value.
        contactList = CountryUtils.getSampleContactList();
        try {

            for (ContactItemInterface contactItemInterface : contactList) {

                // The cast expects every item to be a CountryViewBean; any other item throws and
                // the catch ends the search.
                CountryViewBean countryViewBean = (CountryViewBean) contactItemInterface;
                // A phone code "86" matches the bean whose number is "86". A null phone code
                // throws here, the catch absorbs it, and the area is left unset.
                if (user.getPhoneCode().equals(countryViewBean.getNumber())) {
                    mTvArea.setText(countryViewBean.getCountryName());
                    // leaves the loop once the matching country is found
                    throw new Exception();
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreate so the destroyed activity's views are not held.
        mBind.unbind();
    }
}
