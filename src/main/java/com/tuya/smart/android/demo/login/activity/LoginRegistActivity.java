package com.tuya.smart.android.demo.login.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.smart.android.demo.R;

/**
 * The first screen that a new user sees: it leads to logging in or to registering.
 */
public class LoginRegistActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_regist);
    }
}
