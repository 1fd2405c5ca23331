/*
 * Maps one channel identifier string to the matching RegisterChannels registration call, so a
 * caller turns on a push channel by passing a single string. The value is compared with constants
 * from PushProviders and OSPlatform and with a few literals; a value that matches nothing is only
 * logged on entry.
 */
package com.calverex.smart.push.api;

import com.calverex.smart.android.common.utils.L;

/**
 * 注册push通道
 */
public class ChannelRegister {

    private static final String TAG = ChannelRegister.class.getSimpleName();

    /**
     * 注册Push通道方法
     * @param selectedChannel 选择的通道ID
     */
    public static void registChannel(String selectedChannel) {
        L.i(TAG,"registChannel: " +selectedChannel);
        // A String switch throws NullPointerException for a null selectedChannel, after the log
        // line above prints "null". Matching is exact and case-sensitive, so "FCM" falls through
        // to default and registers nothing.
        switch (selectedChannel){
            case PushProviders.PUSH_PROVIDER_FCM:
                RegisterChannels.registFCM();
                break;
            case PushProviders.PUSH_PROVIDER_OPPO:
                RegisterChannels.registOppo();
                break;
            case PushProviders.PUSH_PROVIDER_VIVO:
                RegisterChannels.registVivo();
                break;
            case "ThingPush":
                RegisterChannels.registerThingPush();
                break;
            case "ThingPushAggregation":
                RegisterChannels.registThingPushAggregation();
                break;
            case OSPlatform.PLATFORM_XIAOMI:
                RegisterChannels.registMiPush();
                break;
            case OSPlatform.PLATFORM_HW:
                RegisterChannels.registHwPush();
                break;
            // "NONE" logs at error level but registers no channel, the same outcome as an
            // unmatched value except for the log level.
            case "NONE":
                L.e(TAG,"registChannel: " +selectedChannel);
                break;
            default:
                break;
        }
    }
}
