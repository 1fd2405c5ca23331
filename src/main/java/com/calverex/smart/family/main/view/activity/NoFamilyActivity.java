/*
 * Entry page for a user without any family. Clicks either ask NoFamilyPresenter to create the
 * default family, or route to the "add_family" or "join_family" pages. The presenter reports back
 * through the INoFamilyView callbacks. A created family ends the page with RESULT_OK and the
 * FamilyBean as an extra, while failures and pending invitations are shown as toasts. On destroy
 * the presenter is released and the family business service is told the page is no longer on top.
 */
package com.calverex.smart.family.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.main.view.api.view.INoFamilyView;
import com.calverex.smart.family.presenter.NoFamilyPresenter;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.stencil.base.activity.BaseActivity;

/**
 * Shown when the user belongs to no family: create a family (the default one at once, or one with
 * details), or join one by its invitation code. Pending invitations are offered one by one.
 */
public class NoFamilyActivity extends BaseActivity implements INoFamilyView {

    public static final String TAG = "NoFamilyActivity";

    private NoFamilyPresenter mPresenter;

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_no_family);
        // Creation goes through the presenter. Its outcome arrives later in createSuc, createFail
        // or onFamilyCreateFailed.
        findViewById(R.id.family_no_family_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.createDefaultFamily();
            }
        });
        findViewById(R.id.family_no_family_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty Bundle is passed, so the add-family page starts with no prefilled data.
                UrlRouter.execute(UrlRouter.makeBuilder(NoFamilyActivity.this, "add_family", new Bundle()));
            }
        });
        findViewById(R.id.family_no_family_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.execute(UrlRouter.makeBuilder(NoFamilyActivity.this, "join_family", new Bundle()));
            }
        });
        // The presenter is built after the listeners are set. Clicks can only come after onCreate
        // returns, by which time mPresenter exists.
        mPresenter = new NoFamilyPresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        // mPresenter is null when onCreate did not finish, for example if setContentView threw.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        // The page is gone: the next "no_family" route may open it again.
        AbsFamilyBusinessService service = MicroContext.findServiceByInterface(AbsFamilyBusinessService.class.getName());
        // The service may not be registered; without it nothing is reset.
        if (service != null) {
            service.setFamilyActivityInTop(false);
        }
        super.onDestroy();
    }

    @Override
    public void createSuc(FamilyBean familyBean) {
        // The caller reads the new family from the "familybean" extra of the RESULT_OK intent.
        Intent data = new Intent();
        data.putExtra("familybean", familyBean);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void createFail(String errorCode, String errorMsg) {
        // Only a null message falls back to family_create_fail. An empty string is shown as an
        // empty toast.
        ThingToast.show(this, errorMsg == null ? getString(R.string.family_create_fail) : errorMsg);
    }

    @Override
    public void showInvitationDialog(FamilyBean familyBean) {
        // The toast names the inviting family, then the presenter is asked to go on showing
        // invitation dialogs (true).
        ThingToast.show(this, getString(R.string.family_invitation_waiting, familyBean.getFamilyName()));
        mPresenter.showInvitationDialog(true);
    }

    @Override
    public void onFamilyCreateFailed() {
        ThingToast.show(this, getString(R.string.family_create_fail));
    }
}
