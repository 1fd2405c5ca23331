/*
 * String identifiers for push back ends; PUSH_FACTORY_UMENG equals
 * PushProviders.PUSH_PROVIDER_UMENG.
 */
package com.calverex.smart.push.api;

public class PushFactory {

    public static final String PUSH_FACTORY_UMENG = "umeng";
    public static final String PUSH_FACTORY_THING_PUSH = "typush";
    public static final String PUSH_FACTORY_XG = "xg";
}
