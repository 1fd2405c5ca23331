/*
 * Collects an invitation code, hands it to JoinFamilyViewMode, and reacts to the
 * JoinFamilyResultBean the view model publishes. Success ends the page with RESULT_OK. Failure
 * keeps the page open and toasts the returned message, or a stock text when none came back.
 */
package com.calverex.smart.family.main.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.calverex.smart.family.bean.JoinFamilyResultBean;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.family.vm.JoinFamilyViewMode;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.stencil.base.activity.BaseActivity;

/**
 * Joins a family by the invitation code the user types in.
 */
public class JoinFamilyActivity extends BaseActivity {

    public static final String TAG = "JoinFamilyActivity";

    private JoinFamilyViewMode mViewModel;
    private EditText mCodeView;

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_join_family);
        mCodeView = findViewById(R.id.family_join_code);
        // The AndroidViewModelFactory is given the Application so that a JoinFamilyViewMode with
        // an application constructor can be built. The instance is scoped to this activity.
        mViewModel = new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(JoinFamilyViewMode.class);
        mViewModel.getAddFamilyObserver().observe(this, new Observer<JoinFamilyResultBean>() {
            @Override
            public void onChanged(JoinFamilyResultBean result) {
                // Only this branch ends the page; the caller learns of the join solely through
                // RESULT_OK, with no extras.
                if (result.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // An error with a null or empty message shows family_join_fail instead. This
                    // is the case when the repository finds no family service.
                    ThingToast.show(JoinFamilyActivity.this, TextUtils.isEmpty(result.getErrorMsg())
                            ? getString(R.string.family_join_fail) : result.getErrorMsg());
                }
            }
        });
        findViewById(R.id.family_join_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a code typed with surrounding spaces is sent without
                // them, and an all-space entry counts as empty.
                String code = mCodeView.getText().toString().trim();
                // An empty code never reaches the view model: it only raises a toast and returns.
                if (TextUtils.isEmpty(code)) {
                    ThingToast.show(JoinFamilyActivity.this, getString(R.string.family_join_code_empty));
                    return;
                }
                mViewModel.onJoinFamilyByCode(JoinFamilyActivity.this, code);
            }
        });
    }
}
