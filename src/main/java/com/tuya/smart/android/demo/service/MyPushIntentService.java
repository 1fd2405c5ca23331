/*
 * Receives Umeng push messages, parses the intent's "body" extra as JSON into a UMessage and hands
 * its custom field to PushBean.formatMessage.
 */
package com.tuya.smart.android.demo.service;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.sdk.bean.PushBean;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengMessageService {
    @Override
    public void onMessage(Context context, Intent intent) {
        String message = "";
        // Any exception while reading, parsing or formatting is caught, so a malformed message is
        // dropped.
        try {
            message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            PushBean.formatMessage(msg.custom);
        } catch (Exception e) {
        }
    }
}
