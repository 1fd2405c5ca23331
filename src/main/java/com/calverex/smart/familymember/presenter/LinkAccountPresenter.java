/*
 * Presenter for linking an account to a family member. It reads homeId and memberId from the
 * launching Activity's intent, tracks the chosen country, and sends link, family-name and
 * editor-info requests to LinkAccountModel. Country data comes first from CountrySelectService in
 * initCountryInfo, and can later be replaced by a picker result in onActivityResult. Model results
 * come back through mHandler to handleMessage, then go on to RightSettingPresenter for permission
 * counts.
 */
package com.calverex.smart.familymember.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.country.select.api.bean.CountryData;
import com.calverex.smart.country.select.api.service.CountrySelectService;
import com.calverex.smart.family.base.api.bean.MemberBean;
import com.calverex.smart.family.base.api.bean.RoomAuthBean;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.familymember.model.ILinkAccountModel;
import com.calverex.smart.familymember.model.IRightSettingModel;
import com.calverex.smart.familymember.model.impl.LinkAccountModel;
import com.calverex.smart.familymember.view.ILinkAccountView;
import com.calverex.smart.utils.ToastUtil;

import java.util.List;

public class LinkAccountPresenter extends RightSettingPresenter {

    public static final String KEY_HOME_ID = "homeId";
    public static final String KEY_MEMBER_ID = "memberId";
    private ILinkAccountModel mModel;
    private ILinkAccountView mView;
    private String mCountryName;
    private String mCountryCode;
    private long homeId;
    private long memberId;
    private Context mContext;

    /**
     * A missing extra leaves homeId or memberId at -1. queryMemberInfo checks for this value
     * before querying.
     */
    public LinkAccountPresenter(Activity context, ILinkAccountView view) {
        super(context, view);
        mContext = context;
        Intent intent = context.getIntent();
        homeId = intent.getLongExtra(KEY_HOME_ID, -1);
        memberId = intent.getLongExtra(KEY_MEMBER_ID, -1);
        mModel = new LinkAccountModel(context, mHandler);
        mView = view;
    }

    public void initCountryInfo() {
        // The service is looked up by interface name. If none is registered, the country fields
        // stay null, and onLinkAccount later falls back to its default code.
        CountrySelectService service = (CountrySelectService) MicroContext.getServiceManager().
                findServiceByInterface(CountrySelectService.class.getName());
        if (service != null) {
            CountryData countryData = service.getCountryData(mContext);
            this.mCountryName = countryData.getCountryName();
            mCountryCode = countryData.getCountryCode();
            // The true flag here and the false flag in onActivityResult let the view tell the
            // initial default apart from a user pick.
            mView.setCountry(mCountryName, mCountryCode, true);
        }
    }


    public void onLinkAccount(String account, int role, List<RoomAuthBean> roomAuthBeanList, List<String> sceneList) {
        // An empty account stops here with a toast, before any loading state starts.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.shortToast(mContext, mContext.getString(R.string.account_not_empty));
            return;
        }
        String countryCode;
        if (!TextUtils.isEmpty(mCountryCode)) {
            countryCode = mCountryCode;
        } else {
            // When no country code was ever set, "86" is sent in its place.
            countryCode = "86";
        }

        if (role == -1) {
            if (TextUtils.isEmpty(account)) {
                mView.linkAccountFail(mContext.getString(R.string.family_custom_member_account_empty), "");
                return;
            }
        }
        // loadStart is paired with loadFinish in handleMessage codes 1 and 0, which cover both the
        // success and the failure of the link request.
        mView.loadStart();
        mModel.linkAccount(homeId, memberId, countryCode, account, role, roomAuthBeanList, sceneList);
    }



    public void requestFamilyName(long homeId) {
        mModel.requestFamilyName(homeId);
    }

    @Override
    protected IRightSettingModel getModel() {
        return mModel;
    }

    public void queryMemberInfo() {
        if (homeId != -1) {
            mModel.queryEditorInfo(homeId);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled. The picker's extras "COUNTRY_NAME" and
        // "PHONE_CODE" replace the stored country.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mCountryName = data.getStringExtra("COUNTRY_NAME");
            mCountryCode = data.getStringExtra("PHONE_CODE");
            mView.setCountry(mCountryName, mCountryCode, false);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                mView.loadFinish();
                // On success the payload is a String, which is handed straight to the view.
                mView.linkAccountSuc((String) ((Result) msg.obj).obj);
                break;
            case 0:
                mView.loadFinish();
                Result result = (Result) msg.obj;
                mView.linkAccountFail(result.error, result.errorCode);
                break;

            case 2:
                mView.onGetFamilyName((String) ((Result) msg.obj).obj);
                break;

            case 4:
                // Reply to queryMemberInfo. The payload is the editor's MemberBean.
                mView.onGetEditorInfo((MemberBean) ((Result) msg.obj).obj);
        }
        return super.handleMessage(msg);
    }
}
