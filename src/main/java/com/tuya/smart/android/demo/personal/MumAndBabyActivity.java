/*
 * Reads the mode, due date and birthday from the starting intent, publishes the date the guide
 * counts from through the static field, sets the title by mode and puts MumFragment into
 * fl_mum_and_baby. The static field is set before the fragment transaction is committed, so a
 * fragment added here first reads this launch's value. The field keeps its value after the screen
 * closes, and the next launch overwrites it.
 */
package com.tuya.smart.android.demo.personal;

import android.os.Bundle;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.personal.fragment.MumFragment;
import com.tuya.smart.android.demo.utils.view.TitleBar;

/**
 * The mother-and-baby home of the pregnancy and parenting modes (opened after choosing the mode or
 * the babies): shows the mother's postpartum guide by week (MumFragment), counted from the birthday
 * of the youngest baby, given in the BABY_BIRTHDAY extra and kept in {@link #babyBirthday}, which
 * the guide reads. The USE_MODE and CONFINEMENT extras carry the chosen mode and the due date.
 */
public class MumAndBabyActivity extends BaseActivity {

    /** Birthday ("yyyy-MM-dd HH:mm:ss") of the baby the guide counts from. */
    public static String babyBirthday;

    private int mUseMode;
    private String mConfinement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_mum_and_baby);
        // A missing USE_MODE reads as 0. The title below treats that as parenting mode, because
        // only 3 selects the pregnancy title.
        mUseMode = getIntent().getIntExtra(ChildSelectModeActivity.USE_MODE, 0);
        mConfinement = getIntent().getStringExtra(ChildSelectModeActivity.CONFINEMENT);
        String birthday = getIntent().getStringExtra(ChildSelectModeActivity.BABY_BIRTHDAY);
        // Without a baby the guide counts from the due date.
        babyBirthday = birthday != null ? birthday : mConfinement;

        TitleBar titleBar = findViewById(R.id.action_bar_layout);
        titleBar.setTitleBarTextView(getString(mUseMode == 3 ? R.string.pregnancy_mode_tip : R.string.parenting_mode_tip));
        titleBar.setTitleBarListener(new TitleBar.TitleBarBtnClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        // On recreation the fragment manager restores MumFragment by itself; adding it again would
        // stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_mum_and_baby, MumFragment.newInstance())
                    .commit();
        }
    }
}
