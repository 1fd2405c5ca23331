/*
 * Guide screen that offers to create a family, skip, or log out, with every button handing its
 * click to FamilyGuidePresenter. The presenter calls back into showSkipTip and showExitText. The
 * whenFamilyRemove flag from the intent is passed on to skipTheGuide once the skip tip is
 * confirmed. Back is ignored, so the user must pick one of the buttons. The presenter is created
 * in initData, after initView, but the click handlers only read it when clicked.
 */
package com.calverex.smart.family.main.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.family.main.view.api.view.IFamilyGuideView;
import com.calverex.smart.family.presenter.FamilyGuidePresenter;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.uispecs.component.util.ViewUtil;
import com.calverex.stencil.base.activity.BaseActivity;

public class FamilyCreationGuideActivity extends BaseActivity implements IFamilyGuideView {

    public static final String TAG = FamilyCreationGuideActivity.class.getSimpleName();

    private FamilyGuidePresenter mFamilyGuidePresenter;

    private TextView mExitTextView;

    /**
     * Taken from the intent extra and defaults to false; its only use is being passed to
     * skipTheGuide.
     */
    private boolean whenFamilyRemove = false;

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_creation_guide);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Null-checked because the presenter is only assigned in initData.
        if (mFamilyGuidePresenter != null) {
            mFamilyGuidePresenter.onDestroy();
        }
        super.onDestroy();
    }

    private void initView() {
        mExitTextView = findViewById(R.id.family_guide_logout);
        // Each button is wrapped by preventRepeatedClick, and the presenter decides what happens
        // next, for example whether the skip tip is shown.
        ViewUtil.preventRepeatedClick(findViewById(R.id.family_guide_create_button), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFamilyGuidePresenter.toCreateFamily();
            }
        });
        ViewUtil.preventRepeatedClick(findViewById(R.id.family_guide_skip_button), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFamilyGuidePresenter.showTipBeforeSkip();
            }
        });
        ViewUtil.preventRepeatedClick(mExitTextView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFamilyGuidePresenter.logout();
            }
        });
    }

    private void initData() {
        whenFamilyRemove = getIntent().getBooleanExtra("whenFamilyRemove", false);
        L.d(TAG, "launch family guide  activity when family remove : " + whenFamilyRemove);
        mFamilyGuidePresenter = new FamilyGuidePresenter(this, this);

    }


    /**
     * Back is swallowed, so this screen can only be left through one of its three buttons.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    public void showSkipTip() {
        // Shows a single "got it" button, since the cancel text is empty. Confirming skips the
        // guide with whenFamilyRemove, while cancelling does nothing beyond returning true.
        FamilyDialogUtils.showConfirmAndCancelDialog(FamilyCreationGuideActivity.this, "", getString(R.string.thing_family_guide_skip_tip),
                getString(R.string.got_it), "", false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object obj) {
                mFamilyGuidePresenter.skipTheGuide(whenFamilyRemove);
                return true;
            }

            @Override
            public boolean onCancel(Object obj) {
                return true;
            }
        });
    }

    @Override
    public void showExitText(String showContent) {
        this.mExitTextView.setText(showContent);
    }


}
