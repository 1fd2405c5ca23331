/*
 * Sets the layout, stores the home id from the intent in a static field, and places one pump
 * fragment for the device id from the intent.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.os.Bundle;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.bluetooth.fragment.JRDB301BreastPumpFragment;

/**
 * The screen of a JRDB301 breast pump: shows the pump's control page (JRDB301BreastPumpFragment)
 * for the device of the intent ("intent_devId"); homeId (intent extra "homeId") is the pump's home,
 * read by the pump presenters.
 */
public class JRDB301BreastPumpActivity extends BaseActivity {
    public static final String TAG = "JRDB301BreastPumpActivity";
    /**
     * Static and overwritten on every onCreate; it is 0 when the intent has no homeId.
     */
    public static long homeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_jrdb301_breast_pump);
        homeId = getIntent().getLongExtra("homeId", 0);
        // Runs only on a fresh start. After recreation the fragment manager restores the fragment
        // itself, so replacing again would build a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.home_fragment_container,
                            new JRDB301BreastPumpFragment(getIntent().getStringExtra("intent_devId")))
                    .commit();
        }
    }
}
