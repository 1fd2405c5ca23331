/*
 * Channel identifier strings. ChannelRegister switches on the fcm, oppo and vivo values; the
 * umeng, THING_PUSH and mi values match none of its cases.
 */
package com.calverex.smart.push.api;

public class PushProviders {

    public static final String PUSH_PROVIDER_UMENG = "umeng";
    public static final String PUSH_PROVIDER_FCM = "fcm";
    public static final String PUSH_PROVIDER_VIVO = "vivo";
    public static final String PUSH_PROVIDER_OPPO = "oppo";
    public static final String PUSH_PROVIDER_THING_PUSH = "tuya";
    public static final String PUSH_PROVIDER_MI = "mi";
}
